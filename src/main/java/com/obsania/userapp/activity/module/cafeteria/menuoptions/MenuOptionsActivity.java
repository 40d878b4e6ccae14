/*
 * Lets the user pick extra options for one menu item, then hands the item back to the calling
 * screen. The item comes in under "Serilisable_extra" and a cart item under "Vendor". Both go back
 * under the same keys in a RESULT_OK intent. The Add button only finishes the screen when every
 * option type's minimum is met, and the choices themselves are written by MenuOptionAdapter into
 * the item.
 */
package com.obsania.userapp.activity.module.cafeteria.menuoptions;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.cafeteria.menu.MenuActivity;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.VendorMenu;

public class MenuOptionsActivity extends BaseActivity {

    private String TAG = "MenuOptionsActivity";
    private MenuOptionAdapter adapter;
    private VendorMenu.CurrentItem item;
    private FoodCartResponse.CartItem presentItem;

    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu_options);
        // The extras must be read before initViews, because the adapter is built from item there.
        item = (VendorMenu.CurrentItem) getIntent().getSerializableExtra("Serilisable_extra");
        presentItem = (FoodCartResponse.CartItem) getIntent().getSerializableExtra("Vendor");

        initViews();

    }

    private void initViews() {
        ((TextView)findViewById(R.id.txtActivityName)).setText("Select Extra Options");
        findViewById(R.id.imgToolbarBack).setOnClickListener(v-> onBackPressed());
        adapter = new MenuOptionAdapter(this, item);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btnAdd).setOnClickListener(view -> {
            if (validateItemOptions()) {
                // The item returned is the adapter's data, the same object the rows wrote their
                // selections into. The cart item is passed through unchanged.
                setResult(RESULT_OK, new Intent(MenuOptionsActivity.this, MenuActivity.class).putExtra("Serilisable_extra", adapter.getData()).putExtra("Vendor", presentItem));
                finish();
            }
        });
    }

    // Checks that every option type with a minimum has at least that many options selected
    private boolean validateItemOptions() {
        boolean isValidOptions = true;
        VendorMenu.CurrentItem data = adapter.getData();
        for (VendorMenu.ItemOptionTypeConfig option : data.getItemOptionTypeConfigs()) {

            int selectedOptionsCount = data.getSelectedItemOptionsCountCount(option.getItemOptionTypeId());

            // Types with a null or non-positive minimum are skipped.
            if (option.getMin()!=null && option.getMin() > 0){

                // This passes when the count is at least the minimum. With a minimum of 1 and a
                // count of 0 the toast is shown and the loop stops, so only the first failing type
                // is reported.
                if (selectedOptionsCount > option.getMin() || option.getMin() == selectedOptionsCount) {

                } else {
                    Toast.makeText(MenuOptionsActivity.this, "You have to select minimum " + option.getMin() + " options from " + option.getItemOptionTypeName(), Toast.LENGTH_SHORT).show();
                    isValidOptions = false;
                    break;
                }
            }
        }

        return isValidOptions;
    }

}
