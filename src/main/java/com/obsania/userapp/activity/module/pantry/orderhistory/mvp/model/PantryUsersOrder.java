package com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to the user's pantry order filter: the matching orders.
 */
public class PantryUsersOrder {

    @SerializedName("orders")
    @Expose
    private List<PantryOrder> orders;

    public List<PantryOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<PantryOrder> orders) {
        this.orders = orders;
    }
}
