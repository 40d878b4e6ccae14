/*
 * Lets the user pick extra options for one pantry item and returns the edited item to the caller.
 * onCreate reads the item and a cart entry from the intent, the adapter edits selection flags on
 * that item, and the Add button runs validateItemOptions before passing both back with RESULT_OK
 * and closing. Validation checks each option type config's min and max against the selected count
 * for that type and stops at the first violation with a toast.
 */
package com.obsania.userapp.activity.module.pantry.menuoptions;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.pantry.cart.PantryCartItemModel;
import com.obsania.userapp.activity.module.pantry.menu.PantryMenuActivity;
import com.obsania.userapp.activity.module.pantry.menu.mvp.model.PantryMenu;
import com.obsania.userapp.util.SharedUtils;

public class PantryMenuOptionsActivity extends BaseActivity {

    private String TAG="MenuOptionsActivity";
    private SharedUtils utils;
    private PantryMenu.Item item;
    private RecyclerView recyclerView;
    private PantryMenuOptionAdapter adapter;
    private PantryCartItemModel presentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantry_menu_options);
        utils=new SharedUtils(this);

        // The extra keys must match what the caller sends; the result reuses the same keys.
        item=(PantryMenu.Item) getIntent().getSerializableExtra("Serilisable_extra");
        presentItem=(PantryCartItemModel) getIntent().getSerializableExtra("Pantry");

        // Runs after the extras are read because the adapter is built from item.
        initViews();
    }

    private void initViews() {

        TextView textView=(TextView) findViewById(R.id.txtActivityName);
        textView.setText("Select Extra Options");

        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> {
            onBackPressed();
        });

        adapter = new PantryMenuOptionAdapter(this, item);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btnAdd).setOnClickListener(view -> {
            if(validateItemOptions()){
                // Returns the same item object the adapter edited, plus the unchanged cart entry,
                // under the keys they arrived with.
                setResult(RESULT_OK,new Intent(this, PantryMenuActivity.class).putExtra("Serilisable_extra",adapter.getData()).putExtra("Pantry",presentItem));
                finish();
            }
        });

    }

    private boolean validateItemOptions() {

        PantryMenu.Item item=adapter.getData();
        boolean isValid=true;

        for(PantryMenu.OptionTypeConfig optionTypeConfig:item.getOptionTypeConfigs()){

            PantryMenu.Option option=item.getOptions().get(item.getOptionTypeConfigs().indexOf(optionTypeConfig));

            // A null or zero min or max means no limit for that bound.
            int optionCount=item.getSelectedItemOptionsCountCount(optionTypeConfig.getItemOptionTypeId());

            /*
             * ---CHECKING MINIMUM IS SELECTED---
             * */
            if(optionTypeConfig.getMin()!=null&&optionTypeConfig.getMin()>0) {

                // With min 1 and nothing selected, a toast is shown and false returned at once, so
                // later configs are not checked.
                if (optionCount < optionTypeConfig.getMin()) {
                    Toast.makeText(this, "You have to select minimum " + optionTypeConfig.getMin() + " options from "+option.getOptionType().getName(), Toast.LENGTH_SHORT).show();
                    isValid = false;
                    return isValid;
                }
            }

            /**
             * ---checking maximum is selected---
             * */

            if(optionTypeConfig.getMax()!=null&&optionTypeConfig.getMax()>0){
                // The adapter already refuses checks past the max; with max 2 and a count of 3
                // this still reports invalid.
                if(optionCount>optionTypeConfig.getMax()){
                    Toast.makeText(this, "You have to select maximum " + optionTypeConfig.getMax() + " options from "+option.getOptionType().getName(), Toast.LENGTH_SHORT).show();
                    isValid = false;
                    return isValid;
                }
            }

        }

        return isValid;
    }


}
