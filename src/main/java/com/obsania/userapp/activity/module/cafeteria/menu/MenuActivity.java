/*
 * Shows one vendor's menu grouped by category and keeps a "view cart" bar in step with the food
 * cart that MenuPresenter works on. Each onResume, unless a menu-options result has just been
 * handled, shows a progress bar and asks the presenter either to create a cart session or to load
 * the existing one. The MenuView callbacks implemented here carry results back. Row taps arrive
 * through selectedItem and are passed on with the latest cached FoodCartResponse. The options
 * screen is opened with request code 100, and its result goes back to the presenter in
 * onActivityResult.
 */
package com.obsania.userapp.activity.module.cafeteria.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.cafeteria.cart.CartActivity;
import com.obsania.userapp.activity.module.cafeteria.menu.adapter.CategoryItemsChildAdapter;
import com.obsania.userapp.activity.module.cafeteria.menu.adapter.CategoryNameParentAdapter;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.MenuPresenter;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.MenuView;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.VendorMenu;
import com.obsania.userapp.activity.module.cafeteria.menuoptions.MenuOptionsActivity;
import com.obsania.userapp.activity.module.cafeteria.vendor.mvp.Vendors;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseActivity implements MenuView, CategoryItemsChildAdapter.OnMenuItemSelection {
    private SharedUtils utils;
    private Vendors.Vendor vendor;
    private CategoryNameParentAdapter adapter;
    private List<VendorMenu> menuList = new ArrayList<>();
    private LinearLayout llBottomAlert;
    private MenuPresenter presenter;
    /**
     * An empty value means no session was stored, which makes getVendorMenuWithQuantity create
     * one. It is read from SharedUtils only in onCreate; renderVendorMenu saves the new session to
     * SharedUtils but does not change this field.
     */
    private String foodCartSession = "";
    /**
     * Latest cart copy, assigned only in handleBottomCartView. It stays null until the first cart
     * callback, and it is what presenter calls and CartActivity receive.
     */
    private FoodCartResponse foodCartResponse;
    private LinearLayout llViewCart;
    private TextView txtCartItemCount;
    /**
     * When true, every onResume reloads menu and cart. onActivityResult runs before onResume when
     * returning from the options screen, so it clears this flag to skip the reload while its own
     * cart update is in flight. renderVendorMenu sets it back to true.
     */
    private boolean needToRefreshFoodCart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dish);
        utils = new SharedUtils(this);
        // initViews and every presenter call dereference vendor, so the launching intent must
        // carry a "Vendor" extra.
        vendor = (Vendors.Vendor) getIntent().getSerializableExtra("Vendor");
        foodCartSession = utils.getFoodCartSession();
        presenter = new MenuPresenter(this, RetrofitClass.getInstance(this));
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first menu load happens here and not in
        // onCreate.
        if (needToRefreshFoodCart) getVendorMenuWithQuantity();
    }

    private void getVendorMenuWithQuantity() {
        showProgressBar("Please wait...");
        if (foodCartSession.equals("")) {
            presenter.createSessionAndGetVendorMenu(vendor);
        } else {
            presenter.getExistingFoodCart(vendor, foodCartSession);
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.txtActivityName)).setText(vendor.getShortName());
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryNameParentAdapter(this, menuList);
        recyclerView.setAdapter(adapter);
        llBottomAlert = findViewById(R.id.llBottomAlert);
        // Tapping the bottom alert's background only hides it; neither button's action runs.
        findViewById(R.id.bottomAlertView).setOnClickListener(view -> llBottomAlert.setVisibility(View.GONE));

        txtCartItemCount = findViewById(R.id.txtCartItemCount);
        llViewCart = findViewById(R.id.llViewCart);
        llViewCart.setOnClickListener(view -> {
            // Hands CartActivity the cached cart as it stood at the last callback.
            startActivity(new Intent(MenuActivity.this, CartActivity.class)
                    .putExtra("Serilisable_extra", foodCartResponse));
        });
    }

    @Override
    public void renderVendorMenu(List<VendorMenu> items, FoodCartResponse foodCartResponse) {
        hideProgressBar();
        // Stores the session so that the next creation of this activity loads the existing cart
        // instead of opening a new one.
        utils.setFoodCartSession(foodCartResponse.getSession());
        handleBottomCartView(foodCartResponse);
        // The adapter holds this same list instance, so it is cleared and refilled in place rather
        // than replaced.
        menuList.clear();
        menuList.addAll(items);
        adapter.notifyDataSetChanged();
        needToRefreshFoodCart = true;
    }

    @Override
    public void onApiFail() {
        hideProgressBar();
        Toast.makeText(this, "Something went wrong. Please try again latter.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendToMenuOptionActivity(VendorMenu.CurrentItem item, FoodCartResponse.CartItem cartItem) {
        hideProgressBar();
        Intent intent = new Intent(MenuActivity.this, MenuOptionsActivity.class);
        // The menu item goes under "Serilisable_extra" and the cart item under "Vendor".
        // onActivityResult reads them back under the same keys.
        intent.putExtra("Serilisable_extra", item);
        intent.putExtra("Vendor", cartItem);
        startActivityForResult(intent, 100);
    }

    @Override
    public void askUserToAddSameItem(VendorMenu.CurrentItem item, FoodCartResponse.CartItem cartItem) {
        hideProgressBar();
        TextView tvChangeConfirmMsg = findViewById(R.id.tvChangeConfirmMsg);
        ((TextView) findViewById(R.id.tvTitle)).setText(item.getName());
        // Listeners are set again on every call so that each button captures the current item and
        // cart item. No reopens the options screen. Yes raises the existing line's quantity by one
        // (2 becomes 3) and sends it through updateCartFromFoodCartResponse.
        tvChangeConfirmMsg.setText(item.getName() + " is already added. Do you want to continue with same option?");
        findViewById(R.id.btnBottomAlertNo).setOnClickListener(view -> {
            Constants.hideBottomDialog(llBottomAlert, this);
            sendToMenuOptionActivity(item, cartItem);
        });

        findViewById(R.id.btnBottomAlertYes).setOnClickListener(view -> {
            Constants.hideBottomDialog(llBottomAlert, this);
            showProgressBar("Updating cart...");
            cartItem.setQuantity(cartItem.getQuantity() + 1);
            presenter.updateCartFromFoodCartResponse(vendor, cartItem, foodCartResponse);
        });
        Constants.showBottomDialog(llBottomAlert, this);
    }

    @Override
    public void refreshFoodCart(FoodCartResponse foodCartResponse) {
        // Updates only the cart bar and the cached response; the menu list and the quantities
        // shown in the rows stay as they are.
        handleBottomCartView(foodCartResponse);
    }

    private void handleBottomCartView(FoodCartResponse foodCartResponse) {
        this.foodCartResponse = foodCartResponse;
        // With a null cart list, the cached response is still replaced, but the bar keeps whatever
        // visibility it had.
        if (foodCartResponse.getCartItems() != null) {
            int itemCount = foodCartResponse.getCartItems().size();
            if (itemCount > 0) {
                // One item gives "1 Item Added", three give "3 Items Added"; the count is cart
                // lines, not the sum of quantities.
                String items = itemCount == 1 ? "1 Item Added" : itemCount + " Items Added";
                txtCartItemCount.setText(items);
                llViewCart.setVisibility(View.VISIBLE);
            } else {
                llViewCart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Without a selected item the flag stays true, so the next onResume reloads the menu.
            if (data.getSerializableExtra("Serilisable_extra") != null) {
                needToRefreshFoodCart = false;
                FoodCartResponse.CartItem cartItem = (FoodCartResponse.CartItem) data.getSerializableExtra("Vendor");
                VendorMenu.CurrentItem item = (VendorMenu.CurrentItem) data.getSerializableExtra("Serilisable_extra");
                showProgressBar("Updating cart...");
                // A null cart item is handled by resetting the item's quantity to "0" and then
                // calling updateCart. Otherwise the presenter compares the chosen options with the
                // existing cart line.
                if (cartItem == null) {
                    item.setQuantity("0");
                    presenter.updateCart(item, foodCartResponse, vendor, true);
                } else {
                    presenter.checkItemOptionsAndUpdate(cartItem, item, foodCartResponse, vendor);
                }
            } else {
                Toast.makeText(this, "Not getting extra selected option. Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void selectedItem(VendorMenu.CurrentItem item, boolean isAddItem) {
        // The progress bar stays up until one of the presenter callbacks hides it.
        showProgressBar("Updating Cart...");
        presenter.handleSelectedItem(item, isAddItem, vendor, foodCartResponse);
    }
}
