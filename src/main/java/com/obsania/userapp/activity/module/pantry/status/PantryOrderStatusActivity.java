/*
 * Shows the order id passed in the launching Intent under a fixed title, and routes both the
 * toolbar back icon and the Okay button through onBackPressed, which starts the home screen and
 * then order history before closing this screen.
 */
package com.obsania.userapp.activity.module.pantry.status;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.pantry.orderhistory.PantryOrderHistoryActivity;
import com.obsania.userapp.util.Constants;

public class PantryOrderStatusActivity extends BaseActivity {

    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantry_order_status);

        // A missing extra leaves orderId null and the label reads "Order Id: null"; an extra that
        // is not a String throws ClassCastException here.
        orderId = (String) getIntent().getSerializableExtra(Constants.ORDERID);
        initViews();
    }

    private void initViews() {
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Payment Status");

        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> {
            onBackPressed();
        });

        TextView txtOrderId = findViewById(R.id.txtOrderId);
        txtOrderId.setText("Order Id: " + orderId);

        findViewById(R.id.btnOkay).setOnClickListener(view -> {onBackPressed();});
    }

    @Override
    public void onBackPressed() {
        // Overridden so system back takes the same route as the two buttons instead of the default
        // back behaviour.
        Intent intent = new Intent(PantryOrderStatusActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Started after the home screen so order history is launched last, on top of the cleared
        // home activity.
        startActivity(new Intent(PantryOrderStatusActivity.this, PantryOrderHistoryActivity.class));
        finish();
    }
}
