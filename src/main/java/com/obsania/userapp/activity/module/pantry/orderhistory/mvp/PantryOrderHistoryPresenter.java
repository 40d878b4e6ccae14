/*
 * Sends the pantry user-order request through the Retrofit interface without blocking and reports
 * the outcome to the view. A successful response with a body goes to onGetUserOrders. A
 * non-successful status, a missing body or a transport failure each logs a line and then calls
 * onApiFail, so the view always receives exactly one callback per request.
 */
package com.obsania.userapp.activity.module.pantry.orderhistory.mvp;

import com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model.PantryUsersOrder;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.Constants;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PantryOrderHistoryPresenter {
    private PantryOrderHistoryView orderHistoryView;
    private RetrofitInterface retrofitInterface;
    private String TAG =PantryOrderHistoryPresenter.class.getSimpleName();

    public PantryOrderHistoryPresenter(PantryOrderHistoryView orderHistoryView, RetrofitInterface retrofitInterface) {
        this.orderHistoryView = orderHistoryView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * The map is sent unchanged as the request body, and the method returns at once; the view
     * hears the result later, from the enqueued callback.
     */
    public void getUserOrders(HashMap<Object, Object> requestBody) {
        retrofitInterface.getPantryUsersOrder(requestBody).enqueue(new Callback<PantryUsersOrder>() {
            @Override
            public void onResponse(Call<PantryUsersOrder> call, Response<PantryUsersOrder> response) {
                if (response.isSuccessful()) {
                    // A successful status can still carry no body, so that case is reported as a
                    // failure rather than handing null to the view.
                    if (response.body() != null) {
                        orderHistoryView.onGetUserOrders(response.body());
                    } else {
                        Constants.printLog(TAG, "getUserOrders() response is null");
                        orderHistoryView.onApiFail();
                    }
                } else {
                    Constants.printLog(TAG, "getUserOrders() response is not successful");
                    orderHistoryView.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<PantryUsersOrder> call, Throwable t) {
                Constants.printLog(TAG, "getUserOrders() fails to get users orders " + t.getMessage());
                orderHistoryView.onApiFail();
            }
        });
    }

}
