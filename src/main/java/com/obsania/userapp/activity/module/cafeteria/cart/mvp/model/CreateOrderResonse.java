/*
 * Gson model of the order-creation reply: a status block, the orders created, and the cart as the
 * server holds it. CartPresenter.createOrder reads the status first: 0 leads to getOrders, and any
 * other value leads to getCart, which is then regrouped and rendered.
 */
package com.obsania.userapp.activity.module.cafeteria.cart.mvp.model;

import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class CreateOrderResonse {

    @SerializedName("cart")
    @Expose
    private FoodCartResponse cart;

    @SerializedName("response")
    @Expose
    private DefaultStatusModel response;
    /**
     * Starts null and stays null when the reply has no orders key.
     */
    @SerializedName("orders")
    @Expose
    private List<CartOrder> orders = null;

    public FoodCartResponse getCart() {
        return cart;
    }

    public void setCart(FoodCartResponse cart) {
        this.cart = cart;
    }

    public DefaultStatusModel getResponse() {
        return response;
    }

    public void setResponse(DefaultStatusModel response) {
        this.response = response;
    }

    public List<CartOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<CartOrder> orders) {
        this.orders = orders;
    }

}
