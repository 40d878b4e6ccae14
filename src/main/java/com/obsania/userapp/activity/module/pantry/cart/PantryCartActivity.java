/*
 * Shows the food cart handed over by the caller, lets the user change quantities and places the
 * order. onCreate reads the resource ids and cart list from the Intent, builds the presenter and
 * asks it for cart details; the presenter answers through the callbacks below, each of which hides
 * the progress bar first. The adapter holds the same list object as cartItems, so changes to that
 * list appear after notifyDataSetChanged. The cart is written back through SharedUtils when
 * leaving via back and after a successful order, so the stored cart stays in step with the screen.
 */
package com.obsania.userapp.activity.module.pantry.cart;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.pantry.cart.mvp.PantryCartPresenter;
import com.obsania.userapp.activity.module.pantry.cart.mvp.PantryCartView;
import com.obsania.userapp.activity.module.pantry.status.PantryOrderStatusActivity;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class PantryCartActivity extends BaseActivity implements PantryCartView, PantryCartAdapter.ItemChange {
    private PantryCartPresenter presenter;
    private PantryCartAdapter adapter;
    private List<PantryCartItemModel> cartItems = new ArrayList<>();
    private Integer resourceId;
    private Integer resourceTypeId;
    private TextView tvTotalCost;
    private SharedUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantry_cart);

        utils = new SharedUtils(this);
        resourceId = (Integer) getIntent().getSerializableExtra(Constants.RESOURCEID);
        resourceTypeId = (Integer) getIntent().getSerializableExtra("resourceTypeId");
        // Unchecked cast of the caller's list; if the extra is missing, cartItems becomes null and
        // the adapter's item count treats that as zero rows.
        cartItems = (List<PantryCartItemModel>) getIntent().getSerializableExtra("Pantry");
        presenter = new PantryCartPresenter(this, RetrofitClass.getInstance(this), utils.getDefaultCampus());

        initViews();
        // Views are set up before the request so the adapter exists when a callback arrives.
        showProgressBar("Getting cart details...");
        presenter.getCartItems(cartItems);
    }

    @Override
    public void onBackPressed() {
        // Persists the current cart, including quantity changes, before the screen closes; this
        // also runs when the toolbar back icon is tapped.
        utils.setFoodCartList(cartItems);
        super.onBackPressed();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.txtActivityName)).setText("Your Cart");
        ((View) findViewById(R.id.imgToolbarBack)).setOnClickListener(v -> onBackPressed());

        tvTotalCost = (TextView) findViewById(R.id.tvTotalCost);
        findViewById(R.id.btnProceed).setOnClickListener(v -> {
            showProgressBar("Creating your order...");
            presenter.createOrder(resourceId, resourceTypeId);
        });

        adapter = new PantryCartAdapter(this, cartItems);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void renderPantryCart(List<PantryCartItemModel> pantryCartList) {
        hideProgressBar();
        // Rows come from cartItems, the list shared with the adapter; the argument is only checked
        // for emptiness, and an empty cart closes the screen through onBackPressed, which also
        // saves it.
        adapter.notifyDataSetChanged();
        if (pantryCartList.isEmpty()) {
            Toast.makeText(this, "Cart is empty. Add items to cart", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    @Override
    public void onApiFail() {
        hideProgressBar();
        Toast.makeText(this, "Api failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateOrderSuccess(String orderId) {
        hideProgressBar();
        Log.d(TAG, "onCreateOrderSuccess: " + orderId);
        // Clearing the shared list empties both the adapter and, through setFoodCartList, the
        // stored cart; the status screen opens only when an order id came back.
        cartItems.clear();
        adapter.notifyDataSetChanged();
        utils.setFoodCartList(cartItems);
        if (orderId != null) {
            startActivity(new Intent(this, PantryOrderStatusActivity.class)
                    .putExtra(Constants.ORDERID, orderId));
        }
    }

    @Override
    public void handleCartFailure(DefaultStatusModel statusModel) {
        hideProgressBar();
        DialogUtil.showErrorDialog(this, statusModel.getMsg());
    }

    @Override
    public void onItemChange(PantryCartItemModel item, boolean increase) {
        showProgressBar("Updating item...");
        presenter.handleItemChange(item, increase);
    }
}
