/*
 * Receives the presenter's result: the parsed orders on success, or a bare failure signal.
 */
package com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp;

import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.model.UsersOrder;

public interface OrderHistoryView {

    public void onGetUserOrders(UsersOrder usersOrder);

    public void onApiFail();

}
