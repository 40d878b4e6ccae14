/*
 * Callbacks the cart presenter uses to report its results: a rendered cart, created orders, a
 * refused order, or a failed request.
 */
package com.obsania.userapp.activity.module.cafeteria.cart.mvp;

import com.obsania.userapp.activity.module.cafeteria.cart.mvp.model.CartOrder;
import com.obsania.userapp.activity.module.cafeteria.cart.mvp.model.CreateOrderResonse;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse.CartItem;

import java.util.List;

public interface CartView {
    void handleCartFailure(CreateOrderResonse createOrderResonse);

    void onApiFail();

    /**
     * cartItems is the presenter's own list, grouped by vendor, and its contents are replaced on
     * later renders.
     */
    void renderFoodCart(FoodCartResponse foodCartResponse, List<CartItem> cartItems);

    void onCreateOrderSuccess(List<CartOrder> orders);
}
