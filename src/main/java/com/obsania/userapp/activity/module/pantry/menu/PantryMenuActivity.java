/*
 * Shows one pantry's menu grouped by category and keeps a food cart in step with it. The cart list
 * is read from SharedUtils storage and handed to the presenter. It is written back when the
 * presenter reports a new cart, when the cart screen is opened, and on back. Item taps from the
 * child adapter go to the presenter, which answers through the PantryMenuView methods: render the
 * menu, open the options screen, ask about repeating an item, or fail. The needToRefreshFoodCart
 * flag decides whether onResume reloads the cart and menu, so a result returned from the options
 * screen is not overwritten by a reload.
 */
package com.obsania.userapp.activity.module.pantry.menu;

import android.app.Activity;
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
import com.obsania.userapp.activity.module.pantry.cart.PantryCartActivity;
import com.obsania.userapp.activity.module.pantry.cart.PantryCartItemModel;
import com.obsania.userapp.activity.module.pantry.menu.adapter.PantryCategoryItemsChildAdapter;
import com.obsania.userapp.activity.module.pantry.menu.adapter.PantryCategoryNameParentAdapter;
import com.obsania.userapp.activity.module.pantry.menu.mvp.PantryMenuPresenter;
import com.obsania.userapp.activity.module.pantry.menu.mvp.PantryMenuView;
import com.obsania.userapp.activity.module.pantry.menu.mvp.model.PantryMenu;
import com.obsania.userapp.activity.module.pantry.menuoptions.PantryMenuOptionsActivity;
import com.obsania.userapp.activity.module.pantry.pantryList.mvp.PantryModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PantryMenuActivity extends BaseActivity implements PantryMenuView, PantryCategoryItemsChildAdapter.OnMenuItemSelection {
    private PantryCategoryNameParentAdapter adapter;
    private PantryMenuPresenter presenter;
    private LinearLayout llViewCart;
    private TextView txtCartItemCount;
    private PantryModel pantry;
    private Integer resourceId, resourceTypeId;
    private LinearLayout llBottomAlert;
    private List<PantryMenu> menuList = new ArrayList<>();
    private List<PantryCartItemModel> foodCartItemList;
    private SharedUtils utils;
    private boolean needToRefreshFoodCart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantry_select_dish);
        utils = new SharedUtils(PantryMenuActivity.this);
        // The pantry from the intent is passed to every presenter call that loads the menu or
        // changes the cart.
        pantry = (PantryModel) getIntent().getSerializableExtra("Pantry");
        foodCartItemList = utils.getFoodCartList();
        resourceId = (Integer) getIntent().getSerializableExtra(Constants.RESOURCEID);
        resourceTypeId = (Integer) getIntent().getSerializableExtra("resourceTypeId");
        // The presenter starts with the cart read just above; onResume later replaces it through
        // updatePantryCartItemList.
        presenter = new PantryMenuPresenter(this, RetrofitClass.getInstance(this), foodCartItemList, pantry);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag starts true, so the first onResume loads the cart and menu; onActivityResult
        // clears it to skip one reload.
        if (needToRefreshFoodCart) {
            foodCartItemList = utils.getFoodCartList();
            presenter.updatePantryCartItemList(foodCartItemList);
            getPantryMenuWithQuantity();
        }
    }

    @Override
    public void onBackPressed() {
        // The cart is saved before leaving so the previous screen reads the latest list from
        // storage.
        utils.setFoodCartList(foodCartItemList);
        super.onBackPressed();
    }

    private void getPantryMenuWithQuantity() {
        // The progress bar stays up until renderPantryMenu or onApiFail hides it.
        showProgressBar("Please wait...");
        presenter.getPantryMenu(pantry);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.txtActivityName)).setText(pantry.getName());
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(PantryMenuActivity.this));
        // The adapter holds menuList itself, and renderPantryMenu refills that same list in place,
        // so the field must never be reassigned.
        adapter = new PantryCategoryNameParentAdapter(PantryMenuActivity.this, menuList);
        recyclerView.setAdapter(adapter);


        llBottomAlert = (LinearLayout) findViewById(R.id.llBottomAlert);
        findViewById(R.id.bottomAlertView).setOnClickListener(view -> {
            llBottomAlert.setVisibility(View.GONE);
        });

        txtCartItemCount = (TextView) findViewById(R.id.txtCartItemCount);
        llViewCart = (LinearLayout) findViewById(R.id.llViewCart);
        llViewCart.setOnClickListener(view -> {
            // Saving first lets the cart screen read current storage, and the flag makes this
            // screen reload the cart and menu when it returns.
            needToRefreshFoodCart = true;
            utils.setFoodCartList(foodCartItemList);
            startActivity(new Intent(PantryMenuActivity.this, PantryCartActivity.class)
                    .putExtra("Pantry", (Serializable) foodCartItemList)
                    .putExtra(Constants.RESOURCEID, resourceId)
                    .putExtra("resourceTypeId", resourceTypeId));
        });
    }

    @Override
    public void refreshFoodCart(List<PantryCartItemModel> list) {
        // Replacing both the field and storage makes the bottom bar, the next save and the next
        // cart screen all use the presenter's list.
        this.foodCartItemList = list;
        utils.setFoodCartList(foodCartItemList);
        handleBottomCartView();
    }

    @Override
    public void renderPantryMenu(List<PantryMenu> list) {
        hideProgressBar();
        handleBottomCartView();
        menuList.clear();
        menuList.addAll(list);
        adapter.notifyDataSetChanged();
        // Setting the flag back to true after a render lets the next onResume reload again, ending
        // the single skip requested in onActivityResult.
        needToRefreshFoodCart = true;
    }

    @Override
    public void onApiFail() {
        hideProgressBar();
        Toast.makeText(PantryMenuActivity.this, "Something went wrong. Please try again latter.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendToMenuOptionActivity(PantryMenu.Item itemSelected, PantryCartItemModel pantry) {
        hideProgressBar();
        Intent intent = new Intent(PantryMenuActivity.this, PantryMenuOptionsActivity.class);
        intent.putExtra("Serilisable_extra", itemSelected);
        intent.putExtra("Pantry", pantry);
        // Request code 100 is the one onActivityResult matches; the item and the cart entry, which
        // may be null, travel under the same keys the result is read from.
        startActivityForResult(intent, 100);
    }

    @Override
    public void askUserToAddSameItem(PantryMenu.Item itemSelected, final PantryCartItemModel pantryCartItemModel) {
        hideProgressBar();
        TextView tvChangeConfirmMsg = (TextView) findViewById(R.id.tvChangeConfirmMsg);
        ((TextView) findViewById(R.id.tvTitle)).setText(itemSelected.getName());
        tvChangeConfirmMsg.setText(itemSelected.getName() + " is already added. Do you want to continue with same option?");

        findViewById(R.id.btnBottomAlertNo).setOnClickListener(view -> {
            Constants.hideBottomDialog(llBottomAlert, PantryMenuActivity.this);
            sendToMenuOptionActivity(itemSelected, pantryCartItemModel);
        });
        findViewById(R.id.btnBottomAlertYes).setOnClickListener(view -> {
            Constants.hideBottomDialog(llBottomAlert, PantryMenuActivity.this);
            showProgressBar("Updating cart...");
            pantryCartItemModel.setQuantity(pantryCartItemModel.getQuantity() + 1);
            presenter.updateCartFromFoodCartResponse(pantry, pantryCartItemModel);
        });
        Constants.showBottomDialog(llBottomAlert, PantryMenuActivity.this);
    }

    private void handleBottomCartView() {
        // A null list leaves the bar as it was. The text counts cart entries, not summed
        // quantities: two entries of quantity 3 show "2 Items Added".
        if (foodCartItemList != null) {
            int count = foodCartItemList.size();
            if (count > 0) {
                String itemName = count + " Items Added";
                if (count == 1) itemName = "1 Item Added";
                txtCartItemCount.setText(itemName);
                llViewCart.setVisibility(View.VISIBLE);
            } else {
                llViewCart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so clearing the flag below keeps onResume from
        // reloading the menu over the cart update started here.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data.getSerializableExtra("Serilisable_extra") != null) {
                needToRefreshFoodCart = false;
                PantryCartItemModel foodCartModel = (PantryCartItemModel) data.getSerializableExtra("Pantry");
                PantryMenu.Item itemSelectedInOptionActivity = (PantryMenu.Item) data.getSerializableExtra("Serilisable_extra");
                showProgressBar("Updating cart...");
                // A null cart entry means the chosen item is not yet in the cart. Its quantity is
                // set to "0" and it goes to updateCart with true. An existing entry instead goes
                // to checkItemOptionsAndUpdate with the item as configured on the options screen.
                if (foodCartModel == null) itemSelectedInOptionActivity.setQuantity("0"); //addNewItem to cart
                if (foodCartModel == null){
                    presenter.updateCart(itemSelectedInOptionActivity, pantry,true);
                }else {
                    presenter.checkItemOptionsAndUpdate(foodCartModel, itemSelectedInOptionActivity, pantry);
                }
            } else {
                Toast.makeText(PantryMenuActivity.this, "Not getting extra selected option. Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void selectedItem(PantryMenu.Item item, boolean isAdd) {
        // The progress bar shown here is hidden by whichever view callback the presenter fires
        // next, such as renderPantryMenu, onApiFail or one of the dialog or options callbacks.
        showProgressBar("Updating Cart...");
        presenter.handleSelectedItem(item, isAdd, pantry);
    }
}
