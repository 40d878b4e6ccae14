/*
 * Lets the user pay for a cafeteria order in cash or through the Paytm SDK. Tapping either card
 * puts a payment mode into the shared params map and asks PaymentPresenter to confirm.
 * handleConfirmation then either starts a Paytm transaction from the returned init data or opens
 * OrderStatusActivity. A finished Paytm transaction goes back to the presenter for verification.
 * Every PaymentView method here hides the progress bar that is shown before each request.
 */
package com.obsania.userapp.activity.module.cafeteria.payment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.cafeteria.payment.mvp.PaymentConfirmResponse;
import com.obsania.userapp.activity.module.cafeteria.payment.mvp.PaymentPresenter;
import com.obsania.userapp.activity.module.cafeteria.payment.mvp.PaymentView;
import com.obsania.userapp.activity.module.cafeteria.status.OrderStatusActivity;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.Serializable;
import java.util.HashMap;

public class PaymentActivity extends BaseActivity implements PaymentView, DialogUtil.OnDialogButtonClick {

    private CardView cvCash, cvPaytm;
    private PaymentPresenter presenter;
    private SharedUtils utils;
    private RetrofitInterface instance;
    /**
     * Read from the launching intent's "User App Notification" extra. getStringExtra returns null
     * when that extra is absent, and the request then carries a null masterOrderId.
     */
    private String masterOrderId = "";
    /**
     * One request map is shared by both payment buttons. masterOrderId is put once in onCreate,
     * and paymentMode is overwritten on each tap, so a second tap resends the same map with the
     * newer mode.
     */
    private HashMap<String, Object> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        presenter = new PaymentPresenter(this, RetrofitClass.getInstance(this));
        utils = new SharedUtils(this);
        instance = RetrofitClass.getInstance(this);
        masterOrderId = getIntent().getStringExtra("User App Notification");
        params.put("masterOrderId", masterOrderId);
        initView();
    }

    private void initView() {
        TextView txtTitle = findViewById(R.id.txtActivityName);
        txtTitle.setText("Select Payment Mode");
        findViewById(R.id.imgToolbarBack).setOnClickListener((v) -> onBackPressed());

        cvCash = findViewById(R.id.cvCash);
        cvPaytm = findViewById(R.id.cvPaytm);

        cvCash.setOnClickListener((v) -> {
            params.put("paymentMode", 1);
            showProgressBar("Please wait...");
            presenter.confirmFoodCartPayment(params);
        });

        // Sends the same request as the cash card, except paymentMode is 2. Whether the gateway
        // opens is decided in handleConfirmation by whether the reply carries Paytm init data, not
        // by the mode sent here.
        cvPaytm.setOnClickListener((v) -> {
            showProgressBar("Please wait...");
            params.put("paymentMode", 2);
            presenter.confirmFoodCartPayment(params);
        });

        // Only READ_SMS is checked, but when it is missing both SMS permissions are requested
        // under request code 101. The request is asynchronous and does not block the rest of
        // initView.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS},
                    101);
        }
    }

    /**
     * Copies the server-supplied init data into the upper-case keys given to PaytmOrder, picks the
     * gateway environment and launches the payment screen. The caller must pass a response whose
     * getPaytmInitData() is non-null, which handleConfirmation checks before calling.
     */
    private void handlePaytmOrder(PaymentConfirmResponse response) {
        PaymentConfirmResponse.PaytmInitData paytm = response.getPaytmInitData();
        HashMap<String, String> paramMap = new HashMap<>();
        // String concatenation turns a null checksum into the text "null" rather than a null map
        // value. The other fields are put exactly as returned, nulls included.
        paramMap.put("CHECKSUMHASH", "" + paytm.getChecksumhash());
        paramMap.put("MID", paytm.getMid());
        paramMap.put("ORDER_ID", paytm.getOrderId());
        paramMap.put("CUST_ID", paytm.getCustId());
        paramMap.put("INDUSTRY_TYPE_ID", paytm.getIndustryTypeId());
        paramMap.put("CHANNEL_ID", paytm.getChannelId());
        paramMap.put("TXN_AMOUNT", paytm.getTxnAmount());
        paramMap.put("WEBSITE", paytm.getWebsite());
        paramMap.put("CALLBACK_URL", paytm.getCallbackUrl());
        paramMap.put("EMAIL", paytm.getEmail());
        paramMap.put("MOBILE_NO", paytm.getMobileNo());

        PaytmOrder Order = new PaytmOrder(paramMap);
        PaytmPGService Service;
        // A staging callback URL selects the Paytm staging environment
        if (paytm.getCallbackUrl().contains("stage"))
            Service = PaytmPGService.getStagingService();
        else {
            Service = PaytmPGService.getProductionService();
        }
        // initialize must run before startPaymentTransaction so that the service holds the order
        // it is about to send.
        Service.initialize(Order, null);
        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        // Each failure callback posts its dialog 500 ms later on a Handler tied to
                        // the calling thread's Looper. showDialogWithCallback receives this
                        // activity, whose onDialogButtonClick handles the answer.
                        new Handler().postDelayed(() -> {
                            DialogUtil.showDialogWithCallback(PaymentActivity.this, "Payment gateway error. Please try again", false);
                        }, 500);
                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        // The bundle is not inspected here; the presenter verifies it. The
                        // progress bar stays up until one of the PaymentView methods hides it.
                        showProgressBar("Verifying your payment...");
                        presenter.verifyPaytmTransaction(inResponse);
                    }

                    @Override
                    public void networkNotAvailable() {
                        new Handler().postDelayed(() -> {
                            DialogUtil.showDialogWithCallback(PaymentActivity.this, "Network not available. Please try again", false);
                        }, 500);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        new Handler().postDelayed(() -> {
                            DialogUtil.showDialogWithCallback(PaymentActivity.this, "Payment gateway error. Please try again", false);
                        }, 500);
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        new Handler().postDelayed(() -> {
                            DialogUtil.showDialogWithCallback(PaymentActivity.this, "Payment gateway error. Please try again", false);
                        }, 500);
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        new Handler().postDelayed(() -> {
                            DialogUtil.showDialogWithCallback(PaymentActivity.this, "Transaction cancelled due to back button pressed. Please try again", false);
                        }, 500);
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        new Handler().postDelayed(() -> {
                            DialogUtil.showDialogWithCallback(PaymentActivity.this, "Transaction cancelled. Please try again", false);
                        }, 500);
                    }
                });
    }

    @Override
    public void handleConfirmation(PaymentConfirmResponse paymentConfirmResponse) {
        // Status 0 is the only success value. For example, status 0 with init data calls
        // handlePaytmOrder, status 0 without init data calls sendToStatusScreen, and status 1
        // shows the server's msg text. getResponse() and getStatus() must both be non-null, or
        // this method throws.
        hideProgressBar();
        if (paymentConfirmResponse.getResponse().getStatus().equals(0)) {
            if (paymentConfirmResponse.getPaytmInitData() != null) {
                handlePaytmOrder(paymentConfirmResponse);
            } else {
                sendToStatusScreen(paymentConfirmResponse);
            }
        } else {
            DialogUtil.showErrorDialog(this, paymentConfirmResponse.getResponse().getMsg());
        }
    }

    @Override
    public void showError() {
        hideProgressBar();
        DialogUtil.showDialogWithCallback(this, "Something went wrong. Please try again.", false);
    }

    @Override
    public void sendToStatusScreen(PaymentConfirmResponse response) {
        hideProgressBar();
        utils.setFoodCartSession("");
        // The Serializable cast throws ClassCastException at runtime if getOrders() returns a type
        // that is not Serializable.
        startActivity(new Intent(this, OrderStatusActivity.class)
        .putExtra("User App Notification",true).
                putExtra("Serilisable_extra", (Serializable) response.getOrders()));
    }

    @Override
    public void showPaymentError(String response) {
        hideProgressBar();
        DialogUtil.showErrorDialog(this, response);
    }

    @Override
    public void onDialogButtonClick(boolean yes) {
        onBackPressed();
    }

}
