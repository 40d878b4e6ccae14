/*
 * Shows the cafeteria cart and lets the user change quantities or place the order. The cart passed
 * in the intent goes to the presenter, and each result comes back through CartView. renderFoodCart
 * replaces the shared item list and the total. onCreateOrderSuccess opens payment with the master
 * order id. Failures show a toast or a dialog. Every presenter call starts a progress bar, which
 * the callbacks hide.
 */
package com.obsania.userapp.activity.module.cafeteria.cart;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.cafeteria.cart.mvp.CartPresenter;
import com.obsania.userapp.activity.module.cafeteria.cart.mvp.CartView;
import com.obsania.userapp.activity.module.cafeteria.cart.mvp.model.CartOrder;
import com.obsania.userapp.activity.module.cafeteria.cart.mvp.model.CreateOrderResonse;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.cafeteria.payment.PaymentActivity;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends BaseActivity implements CartView, CartAdapter.ItemChange {
    private List<FoodCartResponse.CartItem> cartItems = new ArrayList<>();
    private CartAdapter adapter;
    private TextView tvTotalCost;

    /**
     * Replaced on every render, so later createOrder and handleItemChange calls send the latest
     * cart state rather than the intent copy.
     */
    private FoodCartResponse response;
    private CartPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        response = (FoodCartResponse) getIntent().getSerializableExtra("Serilisable_extra");

        presenter = new CartPresenter(this, RetrofitClass.getInstance(this));

        // Views and the adapter must exist before the fetch starts, because renderFoodCart writes
        // to tvTotalCost and the adapter.
        initViews();
        showProgressBar("Getting cart details...");
        presenter.getCartItems(response);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.txtActivityName)).setText("Your Cart");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> {
                    onBackPressed();
                }
        );

        tvTotalCost = findViewById(R.id.tvTotalCost);
        findViewById(R.id.btnProceed).setOnClickListener(view -> {

            showProgressBar("Creating your order...");
            presenter.createOrder(response);

        });

        adapter = new CartAdapter(this, cartItems);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void renderFoodCart(FoodCartResponse response, List<FoodCartResponse.CartItem> cartItemList) {
        hideProgressBar();
        this.response = response;
        // cartItems is the list object the adapter holds, so it is refilled in place before the
        // adapter is told to redraw.
        cartItems.clear();
        cartItems.addAll(cartItemList);
        adapter.notifyDataSetChanged();
        tvTotalCost.setText("₹" + response.getTotalCost());

        // An empty cart still updates the total, then closes the screen.
        if (cartItemList.isEmpty()) {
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
    public void onCreateOrderSuccess(List<CartOrder> response) {
        hideProgressBar();

        // Only the first order's master order id is forwarded; an empty list just hides the
        // progress bar.
        if (!response.isEmpty()) {
            String masterOrderId = response.get(0).getMasterOrderId();
            startActivity(new Intent(this, PaymentActivity.class)
                    .putExtra("User App Notification", masterOrderId));
        }
    }

    @Override
    public void handleCartFailure(CreateOrderResonse createOrderResonse) {
        hideProgressBar();
        DialogUtil.showErrorDialog(this, createOrderResonse.getResponse().getMsg());

    }

    @Override
    public void onItemChange(FoodCartResponse.CartItem cartItem, boolean isPlus) {
        showProgressBar("Updating item...");
        // Passes the current cart response along with the tapped item; the progress bar stays
        // until a callback hides it.
        presenter.handleItemChange(cartItem, isPlus, response);
    }
}
