/*
 * Fetches a user's order history through Retrofit and reports the outcome to an OrderHistoryView.
 * getUserOrders only enqueues the call and returns at once. Each request then ends in exactly one
 * view callback: onGetUserOrders with a non-null body, or onApiFail for an HTTP error, an empty
 * body or a transport failure.
 */
package com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp;

import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.model.UsersOrder;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.Constants;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryPresenter {

    private String TAG = OrderHistoryPresenter.class.getSimpleName();
    private OrderHistoryView orderHistoryView;
    private RetrofitInterface retrofitInterface;

    public OrderHistoryPresenter(OrderHistoryView orderHistoryView, RetrofitInterface retrofitInterface) {
        this.orderHistoryView = orderHistoryView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * params is passed through unchanged as the request parameters, and the result arrives later
     * in one of the callbacks below.
     */
    public void getUserOrders(HashMap<Object, Object> params) {
        retrofitInterface.getUsersOrder(params).enqueue(new Callback<UsersOrder>() {
            @Override
            public void onResponse(Call<UsersOrder> call, Response<UsersOrder> response) {
                // isSuccessful holds only for HTTP codes 200 to 299, so any other code counts as a
                // failure even if the server sent a body.
                if (response.isSuccessful()) {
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

            // Network errors, timeouts, cancellation and body conversion failures arrive here
            // rather than in onResponse.
            @Override
            public void onFailure(Call<UsersOrder> call, Throwable t) {
                Constants.printLog(TAG, "getUserOrders() fails to get users orders " + t.getMessage());
                orderHistoryView.onApiFail();
            }
        });
    }

}
