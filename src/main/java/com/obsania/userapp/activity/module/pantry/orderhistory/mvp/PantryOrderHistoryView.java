/*
 * Callbacks a screen implements to receive the user-order result, one for each outcome.
 */
package com.obsania.userapp.activity.module.pantry.orderhistory.mvp;

import com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model.PantryUsersOrder;

public interface PantryOrderHistoryView {

    void onGetUserOrders(PantryUsersOrder orderHistory);

    void onApiFail();
}
