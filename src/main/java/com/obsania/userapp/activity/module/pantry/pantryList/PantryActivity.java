/*
 * Lists the pantries for a resource, loaded through PantryPresenter, above a cart bar whose count
 * comes from the cart list saved in SharedUtils. The adapter shares this activity's list object,
 * so renderPantrys refills that same list and then notifies the adapter. Tapping an available
 * pantry calls onCheckForPantry. If the cart already holds items from a different pantry, a
 * confirm dialog opens, and onDialogButtonClick clears the saved cart before opening the menu;
 * otherwise the menu opens directly. onResume rereads the cart so the bar reflects changes made on
 * other screens.
 */
package com.obsania.userapp.activity.module.pantry.pantryList;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.pantry.cart.PantryCartActivity;
import com.obsania.userapp.activity.module.pantry.cart.PantryCartItemModel;
import com.obsania.userapp.activity.module.pantry.menu.PantryMenuActivity;
import com.obsania.userapp.activity.module.pantry.pantryList.mvp.PantryModel;
import com.obsania.userapp.activity.module.pantry.pantryList.mvp.PantryPresenter;
import com.obsania.userapp.activity.module.pantry.pantryList.mvp.PantryView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PantryActivity extends BaseActivity implements PantryView, PantryAdapter.CheckForPantry, DialogUtil.OnDialogButtonClick {
    private RecyclerView recyclerView;
    private PantryPresenter presenter;
    private PantryAdapter adapter;
    private ImageView imgNoVendor;
    private SharedUtils utils;
    private LinearLayout llViewCart;
    private TextView txtCartItemCount;
    private int selectedCafeteria = 0;
    private int resourceId = 0;
    private int resourceType = 0;
    private String locationName = "";
    /**
     * Handed to the adapter by reference, so it must be changed in place with clear and addAll,
     * never reassigned, or the adapter would keep showing the old object.
     */
    private List<PantryModel> list = new ArrayList<>();
    /**
     * Checked for null before use; onDialogButtonClick clears it without a check, because the
     * dialog only opens when this list is non-empty.
     */
    private List<PantryCartItemModel> foodCartItemList;
    /**
     * Holds the tapped pantry while the dialog is open, since onDialogButtonClick receives only
     * the button choice.
     */
    private PantryModel selectedPantry;
    private FoodCartResponse foodCartResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantry_list);
        utils = new SharedUtils(this);
        presenter = new PantryPresenter(this, RetrofitClass.getInstance(this));
        selectedCafeteria = getIntent().getIntExtra("User App Notification", 0);
        resourceId = getIntent().getIntExtra(Constants.RESOURCEID, 0);
        resourceType = getIntent().getIntExtra(Constants.RESOURCETYPE, 0);
        // getStringExtra returns null when the extra is absent, replacing the "" default.
        locationName = getIntent().getStringExtra(Constants.LOCATIONNAME);
        // Loaded before setRecyclerView because the adapter receives this list there.
        foodCartItemList = utils.getFoodCartList();
        Log.d(TAG, "onCreate: resourceID " + resourceId);
        Log.d(TAG, "onCreate: resourceType " + resourceType);
        // Order matters: initViews finds the cart bar views that enableFoodCartView uses, and
        // setRecyclerView creates the adapter that requestAllPantryList notifies.
        initViews();
        setRecyclerView();
        enableFoodCartView();
        requestAllPantryList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume because the cart may have changed on the menu or cart screens.
        foodCartItemList = utils.getFoodCartList();
        enableFoodCartView();
    }

    private void initViews() {
        TextView txtName = findViewById(R.id.txtActivityName);
        txtName.setText("Select Pantry");
        TextView txtCampusName = findViewById(R.id.txtActivityName2);
        txtCampusName.setText(locationName);
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());
        imgNoVendor = findViewById(R.id.imgNoVendor);
        txtCartItemCount = findViewById(R.id.txtCartItemCount);
        llViewCart = findViewById(R.id.llViewCart);
        llViewCart.setOnClickListener(view ->
        {
            // The cast succeeds only if the stored list's runtime class is Serializable.
            startActivity(new Intent(this, PantryCartActivity.class)
                    .putExtra("Pantry", (Serializable) foodCartItemList)
                    .putExtra("resourceTypeId", resourceType)
                    .putExtra(Constants.RESOURCEID, resourceId)
            );
        });
    }

    private void setRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new PantryAdapter(list, this, resourceType, resourceId);
        adapter.updatePantryCartItems(foodCartItemList);
        recyclerView.setAdapter(adapter);
    }

    private void requestAllPantryList() {
        // Empties the visible list while the request is in flight, so stale rows are not shown.
        list.clear();
        adapter.notifyDataSetChanged();
        presenter.getAllPantrys(new SharedUtils(this).getDefaultCampus(), resourceType, resourceId);
    }


    @Override
    public void renderPantrys(List<PantryModel> list) {
        // This is the adapter's list, so it is cleared and refilled in place; an empty result
        // shows the no-vendor image instead.
        this.list.clear();
        if (!list.isEmpty()) {
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
            imgNoVendor.setVisibility(View.GONE);
        } else {
            adapter.notifyDataSetChanged();
            imgNoVendor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApiFail() {
        Toast.makeText(this, "Api fail", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("SetTextI18n")
    public void enableFoodCartView() {
        // A null cart leaves the bar at whatever visibility it already has. For example, a size of
        // 1 gives "1 Item Added", a size of 3 gives "3 Items Added", and 0 hides the bar.
        if (foodCartItemList != null) {
            int cartSize = foodCartItemList.size();
            if (cartSize > 0) {
                String item;
                if (cartSize == 1) {
                    item = "1 Item Added";
                } else {
                    item = cartSize + " Items Added";
                }
                txtCartItemCount.setText(item);
                llViewCart.setVisibility(View.VISIBLE);
            } else {
                llViewCart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCheckForPantry(PantryModel pantry) {
        // The first item's pantry id stands for the whole cart. For example, with a cart from
        // pantry 4, tapping pantry 7 shows the dialog, while tapping pantry 4, or any pantry when
        // the cart is empty, opens the menu directly.
        if (foodCartItemList != null && foodCartItemList.size() > 0 && pantry.getId() != foodCartItemList.get(0).getPantryId()) {
            selectedPantry = pantry;
            DialogUtil.showTwoButtonDialogWithCallback(this, "The added items in cart  will get discarded, Do you want to continue", true);
        } else {
            startActivity(new Intent(this, PantryMenuActivity.class).putExtra("Pantry", pantry).putExtra(Constants.RESOURCEID, resourceId).putExtra("resourceTypeId", resourceType));
        }
    }

    @Override
    public void onDialogButtonClick(boolean okClick) {
        // Cancel does nothing, keeping the cart and staying on this list. On OK the cleared list
        // is saved and the bar is hidden before navigating, so coming back shows an empty cart.
        if (okClick) {
            foodCartItemList.clear();
            utils.setFoodCartList(foodCartItemList);
            enableFoodCartView();
            startActivity(new Intent(this, PantryMenuActivity.class).putExtra("Pantry", selectedPantry).putExtra(Constants.RESOURCEID, resourceId).putExtra("resourceTypeId", resourceType));
        }
    }
}
