/*
 * Callbacks through which the order details presenter reports loaded details, cancel results and
 * failures.
 */
package com.obsania.userapp.activity.module.cafeteria.orderdetails.mvp;

public interface OrderDetailsView {
    void onGettingOrderDetails(OrderDetails orderDetails);

    void onApiFails();

    void onCancelOrderSuccess();

    void onCancelFails(String status);
}
