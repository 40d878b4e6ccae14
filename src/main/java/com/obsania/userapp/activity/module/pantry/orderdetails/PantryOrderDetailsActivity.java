/*
 * Shows one pantry order fetched by id and lets the user cancel it. onCreate reads the id, builds
 * the presenter and requests details only when the id is nonzero; the presenter answers through
 * the PantryOrderDetailsView callbacks, each of which hides the progress bar started before its
 * request. onGettingOrderDetails fills the header, decides whether the bottom button cancels or
 * just closes, and rebuilds the item rows with their extras. Cancelling passes through a bottom
 * confirmation panel before cancelFoodOrder is called with the same id.
 */
package com.obsania.userapp.activity.module.pantry.orderdetails;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.pantry.orderdetails.mvp.PantryOrderDetails;
import com.obsania.userapp.activity.module.pantry.orderdetails.mvp.PantryOrderDetailsPresenter;
import com.obsania.userapp.activity.module.pantry.orderdetails.mvp.PantryOrderDetailsView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

public class PantryOrderDetailsActivity extends BaseActivity implements PantryOrderDetailsView {

    private TextView txtActivityName;

    private TextView txtOrderId,txtLocation,txtPantryName,txtStatus;

    private Button btnCancel,btnSaveAndNext;
    private int orderId;

    private PantryOrderDetailsPresenter orderDetailsPresenter;

    private LinearLayout llOrderItems;

    private LinearLayout llBottomAlert;
    private Button btnBottomAlertNo, btnBottomAlertYes;
    private TextView tvTitle, tvChangeConfirmMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantry_order_details);

        // A missing extra gives 0, in which case no request is sent and the screen stays unfilled.
        orderId=getIntent().getIntExtra(Constants.ORDERID,0);

        orderDetailsPresenter=new PantryOrderDetailsPresenter(this, RetrofitClass.getInstance(this));
        initViews();

        if(orderId!=0){
            showProgressBar("Getting order details please wait");
            orderDetailsPresenter.getOrderDetails(orderId);
        }
    }

    private void initViews() {

        txtActivityName = (TextView) findViewById(R.id.txtActivityName);
        txtActivityName.setText("Order Details");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> {
            onBackPressed();
        });

        txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        txtLocation = (TextView) findViewById(R.id.txtCafeteriaName);
        txtPantryName = (TextView) findViewById(R.id.txtVendorName);
        txtStatus  = (TextView) findViewById(R.id.txtCounter);

        btnCancel=(Button) findViewById(R.id.btnCancel);
        // Restyled as a lone button because the second button in the layout is hidden below.
        btnCancel.setBackground(getDrawable(R.drawable.single_button));
        btnCancel.setText("Cancel Order");
        btnSaveAndNext=(Button) findViewById(R.id.btnSaveAndNext);
        btnSaveAndNext.setVisibility(View.GONE);

        llOrderItems=(LinearLayout) findViewById(R.id.llOrderItems);

        llBottomAlert = findViewById(R.id.llBottomAlert);
        btnBottomAlertNo = findViewById(R.id.btnBottomAlertNo);
        btnBottomAlertYes = findViewById(R.id.btnBottomAlertYes);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("Cancel Order");
        tvChangeConfirmMsg = findViewById(R.id.tvChangeConfirmMsg);
        tvChangeConfirmMsg.setText("Are you sure?\nYou want to cancel this order.");

        // The same button closes the screen once the order can no longer be cancelled
        btnCancel.setOnClickListener(view -> {
            // Relies on the label: "Back" is set only in onGettingOrderDetails for statuses that
            // cannot be cancelled, so until details arrive a tap opens the confirmation panel.
            if(btnCancel.getText().equals("Back")){
                finish();
            }
            else{
                Constants.showBottomDialog(llBottomAlert, PantryOrderDetailsActivity.this);
            }

        });

        btnBottomAlertNo.setOnClickListener(view -> {
            Constants.hideBottomDialog(llBottomAlert, PantryOrderDetailsActivity.this);
        });

        // The panel is hidden before the progress bar appears so the two do not overlap.
        btnBottomAlertYes.setOnClickListener(view -> {
            Constants.hideBottomDialog(llBottomAlert, PantryOrderDetailsActivity.this);
            showProgressBar("Cancelling order please wait..");
            orderDetailsPresenter.cancelFoodOrder(orderId);
        });
    }

    @Override
    public void onApiFails() {
        hideProgressBar();
        DialogUtil.showErrorDialog(this,"Oops..Something went wrong.Please try again");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onGettingOrderDetails(PantryOrderDetails pantryOrderDetails) {

        hideProgressBar();

        txtOrderId.setText(pantryOrderDetails.getId()+"");
        txtLocation.setText(pantryOrderDetails.getResourceName()+"");
        txtPantryName.setText(pantryOrderDetails.getPantry().getName()+"");
        txtStatus.setText(pantryOrderDetails.getStatusName()+"");


        // Only status codes 0, 1, 9 and 11 leave the button as Cancel Order; any other code
        // relabels it Back so a tap closes the screen.
        if(pantryOrderDetails.getStatus().equals(0)||pantryOrderDetails.getStatus().equals(1)||pantryOrderDetails.getStatus().equals(9)||pantryOrderDetails.getStatus().equals(11)){
            btnCancel.setVisibility(View.VISIBLE);
        }else {
            btnCancel.setText("Back");
        }

        LayoutInflater layoutInflater= LayoutInflater.from(this);

        // Clears rows from an earlier callback so a repeated response does not duplicate items.
        if(llOrderItems.getChildCount()>0){
            llOrderItems.removeAllViews();
        }

        for(PantryOrderDetails.OrderItem orderItem:pantryOrderDetails.getOrderItems()){

            // Inflated without attaching so the fields can be filled before addView at the end of
            // the loop.
            View orderItemView=layoutInflater.inflate(R.layout.dynamic_order_items,llOrderItems,false);

            TextView txtItemName=orderItemView.findViewById(R.id.txtItemName);
            txtItemName.setText(orderItem.getItem());

            TextView txtQuantity=orderItemView.findViewById(R.id.txtQuantity);
            txtQuantity.setText(orderItem.getQuantity()+"");

            TextView txtCost=orderItemView.findViewById(R.id.txtCost);
            // The cost field is reused for the item's status: codes 0, 1 and 2 get labels and any
            // other code leaves it blank.
            if(orderItem.getStatus() == 0){
                txtCost.setText("Status: Requested");
            }else if(orderItem.getStatus() == 1){
                txtCost.setText("Status: Accepted");
            }else if(orderItem.getStatus() == 2){
                txtCost.setText("Status: Rejected");
            }else{
                txtCost.setText("");
            }

            LinearLayout llOrderExtrasItems=orderItemView.findViewById(R.id.llOrderExtraItems);

            if(orderItem.getOrderItemOptions()!=null&&orderItem.getOrderItemOptions().size()>0){
                llOrderExtrasItems.setVisibility(View.VISIBLE);
                // The counter lets only the first extra carry the label; extras A and B become
                // "Extra: A" and a space-padded "B" lined up under it.
                int count=0;
                for(PantryOrderDetails.ExtraItem extraItem:orderItem.getOrderItemOptions()){
                    count++;

                    View extraItemView=layoutInflater.inflate(R.layout.extra_items,llOrderExtrasItems,false);
                    TextView txtItemsNames = extraItemView.findViewById(R.id.txtExtraItemNames);
                    if(count==1) {
                        txtItemsNames.setText("Extra: " + extraItem.getItemOption());
                    }else {
                        txtItemsNames.setText("           " + extraItem.getItemOption());
                    }

                    TextView txtItemsCost = extraItemView.findViewById(R.id.txtExtraItemCost);
                    // Extra costs are left blank.
                    txtItemsCost.setText("");

                    llOrderExtrasItems.addView(extraItemView);
                }

            }else {
                // The extras block is hidden when the options list is null or empty.
                llOrderExtrasItems.setVisibility(View.GONE);
            }
            llOrderItems.addView(orderItemView);
        }
    }

    @Override
    public void onCancelFails(String message) {
        hideProgressBar();
        DialogUtil.showErrorDialog(this,message);
    }

    @Override
    public void onCancelOrderSuccess() {
        hideProgressBar();
        DialogUtil.showSuccessDialog(this,"Cancel order","Your order has been cancelled successfully",true);
    }
}
