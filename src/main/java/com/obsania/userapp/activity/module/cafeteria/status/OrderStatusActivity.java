/*
 * Confirmation screen shown after an order is placed. It reads a list of Order objects from the
 * intent, shows the first order's master id and status, and picks a message from that order's
 * payment mode. The toolbar arrow, the Okay button and the back key all go through onBackPressed.
 * That method reopens the home screen and puts the order history on top of it.
 */
package com.obsania.userapp.activity.module.cafeteria.status;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.OrderHistoryActivity;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.model.Order;
import com.obsania.userapp.util.Constants;

import java.util.List;

public class OrderStatusActivity extends BaseActivity {
    private List<Order> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        // The caller must put a List of Order under this key; initViews reads index 0, so the list
        // needs at least one element.
        orders = (List<Order>) getIntent().getSerializableExtra("Serilisable_extra");
        initViews();
    }

    private void initViews() {
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Payment Status");
        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener((v) -> onBackPressed());
        TextView txtOrderId = findViewById(R.id.txtOrderId);
        TextView txtMessage = findViewById(R.id.txtMessage);
        TextView txtStatus=findViewById(R.id.txtStatus);

        txtOrderId.setText("Order Id: " + orders.get(0).getMasterOrderId());

        txtStatus.setText(Constants.getOrderStatus(orders.get(0).getStatus()));

        // Collects each order's counter followed by ", "; counters 3 and 5 give "3, 5, ".
        StringBuilder counterNo = new StringBuilder();
        for (Order order : orders) {
            counterNo.append(order.getCounter()).append(", ");

        }
        String message = "Thank you for your order.\n" +
                "Make payment at counter " +counterNo.toString()+ "\n" +
                "Your order would be processed only after payment. \n" +
                "Please check status of your order on the cafeteria app home screen";

        String messageBulk = "Thank you for your order. Vendor shall respond to your order shortly. " +
                "Please check status of your order on the cafeteria app home screen";

        // Payment mode 1 gets the pay-at-counter text with the counter list; any other mode gets
        // the generic text.
        if (orders.get(0).getPaymentMode() == 1) {
            txtMessage.setText(message);
        } else {
            txtMessage.setText(messageBulk);
        }
        findViewById(R.id.btnOkay).setOnClickListener((v) -> {
            onBackPressed();
        });
    }

    @Override
    public void onBackPressed() {
        // Home starts first with CLEAR_TOP, so activities above an existing home instance are
        // removed, then order history opens above it; finish keeps this screen out of the back
        // stack.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        startActivity(new Intent(OrderStatusActivity.this, OrderHistoryActivity.class));
        finish();
    }
}
