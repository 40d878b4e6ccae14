/*
 * Loads one cafeteria order and cancels it through the Retrofit API, reporting each outcome to an
 * OrderDetailsView. Both calls are asynchronous. getOrderDetails passes a non-null body to
 * onGettingOrderDetails. A non-2xx status, an empty body or a network failure each end in
 * onApiFails after a log line. cancelFoodOrder treats a body status of 0 as success: it tells the
 * view, then calls getOrderDetails again so the view receives the order's refreshed state. Any
 * other status passes the server message to onCancelFails.
 */
package com.obsania.userapp.activity.module.cafeteria.orderdetails.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsPresenter {

    private OrderDetailsView orderDetailsView;
    private RetrofitInterface retrofitInterface;
    private String TAG = OrderDetailsPresenter.class.getSimpleName();

    public OrderDetailsPresenter(OrderDetailsView orderDetailsView, RetrofitInterface retrofitInterface) {
        this.orderDetailsView = orderDetailsView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * The result reaches the caller only through the view callbacks, after the enqueued call
     * completes.
     */
    public void getOrderDetails(int orderId) {
        retrofitInterface.getOrderDetails(orderId).enqueue(new Callback<OrderDetails>() {

            @Override
            public void onResponse(Call<OrderDetails> call, Response<OrderDetails> response) {
                // isSuccessful covers HTTP codes 200 to 299; any other code goes to the failure
                // branch without reading the body.
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        orderDetailsView.onGettingOrderDetails(response.body());
                    } else {
                        Constants.printLog(TAG, "getOrderDetails() response is null");
                        orderDetailsView.onApiFails();

                    }
                } else {
                    Constants.printLog(TAG, "getOrderDetails() response is not successful");
                    orderDetailsView.onApiFails();
                }


            }

            @Override
            public void onFailure(Call<OrderDetails> call, Throwable t) {
                Constants.printLog(TAG, "getOrderDetails() fails to get Order details : " + t.getMessage() );
                orderDetailsView.onApiFails();
            }
        });
    }

    public void cancelFoodOrder(int orderId) {
        retrofitInterface.cancelFoodOrder(orderId).enqueue(new Callback<DefaultStatusModel>() {
            @Override
            public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Status 0 is the only value handled as a successful cancel; every other
                        // value is shown to the user through the server's msg text.
                        if (response.body().getStatus().equals(0)) {
                            orderDetailsView.onCancelOrderSuccess();
                          // Reloading after the success callback gives the view the order as
                          // stored after cancellation; that result arrives separately through
                          // onGettingOrderDetails or onApiFails.
                          getOrderDetails(orderId);
                        } else {
                            Constants.printLog(TAG, "cancelFoodOrder() response is non zero");
                            orderDetailsView.onCancelFails(response.body().getMsg());
                        }
                    } else {
                        Constants.printLog(TAG, "cancelFoodOrder() response is null ");
                        orderDetailsView.onApiFails();
                    }
                } else {
                    Constants.printLog(TAG, "cancelFoodOrder() response is not successful ");
                    orderDetailsView.onApiFails();
                }
            }

            @Override
            public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                Constants.printLog(TAG, "cancelFoodOrder() fails to cancel Order: " + t.getMessage() );
                orderDetailsView.onApiFails();
            }
        });
    }
}
