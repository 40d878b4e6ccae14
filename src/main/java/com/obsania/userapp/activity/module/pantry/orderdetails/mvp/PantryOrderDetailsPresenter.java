/*
 * Fetches one pantry order's details and sends a request to cancel an order, both through
 * Retrofit, and reports each outcome to the PantryOrderDetailsView given at construction. Both
 * calls use enqueue, so each method returns at once and the view is called later from the
 * callback. HTTP errors, empty bodies and transport failures all end in onApiFails, so the view
 * cannot tell them apart. Only the cancel path separates a refusal reported in the reply body,
 * whose message goes to onCancelFails. The presenter keeps no state besides the view and the
 * Retrofit interface.
 */
package com.obsania.userapp.activity.module.pantry.orderdetails.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.Constants;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PantryOrderDetailsPresenter {

  private PantryOrderDetailsView orderDetailsView;
  private RetrofitInterface retrofitInterface;
  private String TAG = PantryOrderDetailsPresenter.class.getSimpleName();

  public PantryOrderDetailsPresenter(PantryOrderDetailsView orderDetailsView, RetrofitInterface retrofitInterface) {
    this.orderDetailsView = orderDetailsView;
    this.retrofitInterface = retrofitInterface;
  }

  /**
   * Retrofit calls either onResponse or onFailure once per enqueued call, and each branch below
   * calls one view method, so every call leads to exactly one of onGettingOrderDetails or
   * onApiFails.
   */
  public void getOrderDetails(int orderId) {
    retrofitInterface.getPantryOrderDetails(orderId).enqueue(new Callback<PantryOrderDetails>() {
      @Override
      public void onResponse(Call<PantryOrderDetails> call, Response<PantryOrderDetails> response) {
        // isSuccessful covers only HTTP 2xx codes, and a 2xx reply without a body is still treated
        // as a failure.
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
      public void onFailure(Call<PantryOrderDetails> call, Throwable t) {
        Constants.printLog(TAG, "getOrderDetails() fails to get Order details : " + t.getMessage());
        orderDetailsView.onApiFails();
      }
    });
  }

  /**
   * Success is decided by the status field in the reply body, not by the HTTP code alone. For
   * example, a 200 reply with status 0 calls onCancelOrderSuccess. A 200 reply with any other
   * status passes the server's msg to onCancelFails.
   */
  public void cancelFoodOrder(int id) {
    HashMap<String, Object> v = new HashMap<>();
    v.put("id", id);
    // status 6 is sent to cancel the order
    v.put("status", 6);
    retrofitInterface.cancelPantryOrder(v).enqueue(new Callback<DefaultStatusModel>() {
      @Override
      public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
        if (response.isSuccessful()) {
          if (response.body() != null) {
            // Only a status equal to 0 counts as cancelled. Every other value is treated as a
            // refusal.
            if (response.body().getStatus().equals(0)) {
              orderDetailsView.onCancelOrderSuccess();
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
        Constants.printLog(TAG, "cancelFoodOrder() fails to cancel Order: " + t.getMessage());
        orderDetailsView.onApiFails();
      }
    });

  }
}
