/*
 * Loads one cafeteria order by the id passed in the intent and shows its QR code, header fields,
 * totals and item rows with their extras. It also lets the user cancel the order. Requests go
 * through OrderDetailsPresenter, which answers through the OrderDetailsView callbacks, and each
 * callback hides the progress bar shown before its request. One bottom button serves as either
 * Cancel Order or Back: the details callback sets the label, and the click handler branches on it.
 * Cancelling asks for confirmation in a bottom alert before the presenter is called.
 */
package com.obsania.userapp.activity.module.cafeteria.orderdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.cafeteria.orderdetails.mvp.OrderDetails;
import com.obsania.userapp.activity.module.cafeteria.orderdetails.mvp.OrderDetailsPresenter;
import com.obsania.userapp.activity.module.cafeteria.orderdetails.mvp.OrderDetailsView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

public class OrderDetailsActivity extends BaseActivity implements OrderDetailsView {

    private TextView txtOrderId, txtCafeteriaName, txtVendorName, txtOrderCode, txtCounter, txtPaymentMode, txtTotalBill, txtToken, txtRefundAmount, txtTotal, txtSubTotal, txtTax;
    private LinearLayout llOrderItems, llRefundAmount, llBottomAlert;
    private TextView tvTitle, txtActivityName, tvChangeConfirmMsg;
    private ImageView ivQrCode;
    private Button btnBottomAlertNo, btnBottomAlertYes, btnCancel, btnSaveAndNext;
    private int orderId;
    private OrderDetailsPresenter orderDetailsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // A missing id falls back to 0, and no request is sent for it, so the screen keeps its
        // empty fields.
        orderId = getIntent().getIntExtra(Constants.ORDERID, 0);
        orderDetailsPresenter = new OrderDetailsPresenter(this, RetrofitClass.getInstance(this));
        initViews();
        if (orderId != 0) {
            showProgressBar("Getting order details please wait");
            orderDetailsPresenter.getOrderDetails(orderId);
        }
    }

    private void initViews() {
        txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Order Details");
        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());
        ivQrCode = findViewById(R.id.ivQrCode);
        txtOrderId = findViewById(R.id.txtOrderId);
        txtCafeteriaName = findViewById(R.id.txtCafeteriaName);
        txtVendorName = findViewById(R.id.txtVendorName);
        txtOrderCode = findViewById(R.id.txtOrderCode);
        txtCounter = findViewById(R.id.txtCounter);
        txtPaymentMode = findViewById(R.id.txtPaymentMode);
        txtTotalBill = findViewById(R.id.txtTotalBill);
        txtToken = findViewById(R.id.txtToken);
        txtRefundAmount = findViewById(R.id.txtRefundAmmount);
        llRefundAmount = findViewById(R.id.llRefundAmmount);
        txtSubTotal = findViewById(R.id.txtSubTotal);
        txtTotal = findViewById(R.id.txtTotal);
        txtTax = findViewById(R.id.txtTax);
        btnCancel = findViewById(R.id.btnCancel);
        // The screen uses a single bottom button: Cancel gets the single-button background and the
        // second button is hidden.
        btnCancel.setBackground(getDrawable(R.drawable.single_button));
        btnCancel.setText("Cancel Order");
        btnSaveAndNext = findViewById(R.id.btnSaveAndNext);
        btnSaveAndNext.setVisibility(View.GONE);
        llOrderItems = findViewById(R.id.llOrderItems);
        llBottomAlert = findViewById(R.id.llBottomAlert);
        btnBottomAlertNo = findViewById(R.id.btnBottomAlertNo);
        btnBottomAlertYes = findViewById(R.id.btnBottomAlertYes);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("Cancel Order");
        tvChangeConfirmMsg = findViewById(R.id.tvChangeConfirmMsg);
        tvChangeConfirmMsg.setText("Are you sure?" + "\n" + "You want to cancel this order.");

        btnCancel.setOnClickListener(v -> {
            // The label decides the action. It reads "Back" only after onGettingOrderDetails has
            // seen a status other than 2; otherwise a tap opens the confirmation alert.
            if (btnCancel.getText().equals("Back")) {
                finish();
            } else {
                Constants.showBottomDialog(llBottomAlert, this);
            }
        });
        btnBottomAlertNo.setOnClickListener(v -> Constants.hideBottomDialog(llBottomAlert, this));
        btnBottomAlertYes.setOnClickListener(v -> {
            Constants.hideBottomDialog(llBottomAlert, this);
            // onCancelOrderSuccess or onCancelFails hides this progress bar.
            showProgressBar("Cancelling order please wait..");
            orderDetailsPresenter.cancelFoodOrder(orderId);
        });
    }

    @Override
    public void onApiFails() {
        // Hides the bar from either request before the generic error dialog is shown.
        hideProgressBar();
        DialogUtil.showErrorDialog(this, "Oops..Something went wrong.Please try again");
    }

    @Override
    public void onGettingOrderDetails(OrderDetails orderDetails) {
        hideProgressBar();
        // The QR code is drawn only when an order code is present, using its long value.
        if (orderDetails.getOrderCode() != null) {
            Constants.generateQRCode(orderDetails.getOrderCode().longValue(), ivQrCode);
        }
        txtOrderId.setText("" + orderDetails.getOrderId());
        txtCafeteriaName.setText("" + orderDetails.getCafeteriaName());
        txtVendorName.setText("" + orderDetails.getVendorName());
        txtOrderCode.setText("" + orderDetails.getOrderCode());
        txtCounter.setText("" + orderDetails.getCounter());
        if (orderDetails.getPaymentMode() != null) {
            // The numeric payment mode is turned into display text by Constants.getPaymentMode,
            // and only when it is non-null.
            txtPaymentMode.setText("" + Constants.getPaymentMode(orderDetails.getPaymentMode().intValue()));
        }
        txtTotalBill.setText("\u20B9" + orderDetails.getTotalBill());
        txtToken.setText("" + orderDetails.getTokenNo());
        txtSubTotal.setText("\u20B9" + orderDetails.getTotalCost());
        txtTax.setText("\u20B9" + orderDetails.getTotalTax());
        txtTotal.setText("\u20B9" + orderDetails.getTotalBill());
        // The refund row is made visible only when a refund amount exists. Otherwise it keeps the
        // visibility from the layout.
        if (orderDetails.getRefundAmount() != null) {
            llRefundAmount.setVisibility(View.VISIBLE);
            txtRefundAmount.setText("" + orderDetails.getRefundAmount());
        }
        // Only status 2 keeps the Cancel Order action. Any other status relabels the button to
        // Back.
        if (orderDetails.getStatus().equals(2)) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setText("Back");
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Old rows are removed first so a repeated details callback does not stack duplicate
        // items.
        if (llOrderItems.getChildCount() > 0) llOrderItems.removeAllViews();
        for (OrderDetails.OrderItem orderItem : orderDetails.getOrderItems()) {
            View view = layoutInflater.inflate(R.layout.dynamic_order_items, llOrderItems, false);
            ((TextView) view.findViewById(R.id.txtItemName)).setText(orderItem.getItemName());
            ((TextView) view.findViewById(R.id.txtQuantity)).setText("" + orderItem.getQuantity());
            ((TextView) view.findViewById(R.id.txtCost)).setText("\u20B9" + orderItem.getCost());

            LinearLayout llOrderExtraItems = view.findViewById(R.id.llOrderExtraItems);
            if (orderItem.getOrderItemOptions() != null && orderItem.getOrderItemOptions().size() > 0) {
                llOrderExtraItems.setVisibility(View.VISIBLE);
                // The counter labels the first extra with "Extra:" and indents the rest with
                // spaces so they line up beneath it. Two extras give "Extra: <first>" and then "
                // <second>".
                int count = 0;
                for (OrderDetails.ExtraItem extraItem : orderItem.getOrderItemOptions()) {
                    count++;
                    View view1 = layoutInflater.inflate(R.layout.extra_items, llOrderExtraItems, false);
                    TextView txtExtraItemNames = view1.findViewById(R.id.txtExtraItemNames);
                    if (count == 1) {
                        txtExtraItemNames.setText("Extra: " + extraItem.getItemOptionName());
                    } else {
                        txtExtraItemNames.setText("           " + extraItem.getItemOptionName());

                    }
                    ((TextView) view1.findViewById(R.id.txtExtraItemCost)).setText("\u20B9" + extraItem.getCost());
                    llOrderExtraItems.addView(view1);
                }
            } else {
                // Items with a null or empty options list hide the extras block.
                llOrderExtraItems.setVisibility(View.GONE);
            }
            llOrderItems.addView(view);
        }

    }

    @Override
    public void onCancelFails(String msg) {
        hideProgressBar();
        // Shows the message supplied by the presenter rather than a fixed text.
        DialogUtil.showErrorDialog(this, msg);
    }

    @Override
    public void onCancelOrderSuccess() {
        hideProgressBar();
        // Hides the bar shown by the Yes handler before the success dialog appears.
        DialogUtil.showSuccessDialog(this, "Cancel order", "Your order has been cancelled successfully", false);
    }
}
