/*
 * Sends payment confirmation and online-payment verification requests through the Retrofit
 * interface, and reports each outcome to the PaymentView it was built with. Both calls are queued
 * asynchronously. Each branch of their callbacks calls exactly one view method.
 */
package com.obsania.userapp.activity.module.cafeteria.payment.mvp;

import android.os.Bundle;

import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentPresenter {
    private final PaymentView view;
    private final RetrofitInterface instance;

    public PaymentPresenter(PaymentView paymentView, RetrofitInterface instance) {
        this.view = paymentView;
        this.instance = instance;
    }

    /**
     * The param map is sent as given. Retrofit leaves body() null on non-2xx replies, so those
     * replies reach showError, just as transport failures do.
     */
    public void confirmFoodCartPayment(HashMap<String, Object> param) {
        Call<PaymentConfirmResponse> confirmFoodCartPaymentBy = instance.confirmFoodCartPaymentBy(param);
        confirmFoodCartPaymentBy.enqueue(new Callback<PaymentConfirmResponse>() {
            @Override
            public void onResponse(Call<PaymentConfirmResponse> call, Response<PaymentConfirmResponse> response) {
            if (response.body() != null)
                view.handleConfirmation(response.body());
            else view.showError();
            }
            @Override
            public void onFailure(Call<PaymentConfirmResponse> call, Throwable t) {
                view.showError();
            }
        });
    }


    /**
     * Reads the "ORDERID" value from the bundle, of whatever type it holds, and sends it as
     * masterOrderId to verifyOnlinePayment.
     */
    public void verifyPaytmTransaction(Bundle bundle) {
        Object orderId = bundle.get("ORDERID");
        HashMap<String, Object> verifyContentParameter = new HashMap<>();
        verifyContentParameter.put("masterOrderId",orderId);
        Call<PaymentConfirmResponse> verifyOnlinePayment = instance.verifyOnlinePayment(verifyContentParameter);
        verifyOnlinePayment.enqueue(new Callback<PaymentConfirmResponse>() {
            @Override
            public void onResponse(Call<PaymentConfirmResponse> call, Response<PaymentConfirmResponse> response) {
                // HTTP success alone is not enough to reach the status screen: the body must be
                // present and its response status must equal 0.
                if (response.isSuccessful()){
                    PaymentConfirmResponse paymentConfirmResponse = response.body();
                    // The second else below pairs with this null check, so a null body shows the
                    // generic error. A non-zero status instead shows the server's msg text.
                    if (paymentConfirmResponse !=null)
                    if (paymentConfirmResponse.getResponse().getStatus().equals(0))
                    view.sendToStatusScreen(paymentConfirmResponse);
                    else{
                    view.showPaymentError(paymentConfirmResponse.getResponse().getMsg());
                    }
                    else{
                    view.showError();
                    }
                }else view.showError();
            }

            @Override
            public void onFailure(Call<PaymentConfirmResponse> call, Throwable throwable) {
                view.showError();
            }
        });
    }
}
