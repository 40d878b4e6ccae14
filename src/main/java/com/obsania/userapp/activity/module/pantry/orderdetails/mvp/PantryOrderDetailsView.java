/*
 * Callbacks through which the order-details presenter delivers an order, a cancel outcome or a
 * failure.
 */
package com.obsania.userapp.activity.module.pantry.orderdetails.mvp;

public interface PantryOrderDetailsView {
  void onGettingOrderDetails(PantryOrderDetails orderDetails);

  void onApiFails();

  void onCancelOrderSuccess();

  void onCancelFails(String message);

}
