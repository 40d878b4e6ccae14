/*
 * Gson model for an order-creation reply that pairs a cart payload under the key "cart" with a
 * status payload under "response". The getters and setters only read and write those two fields,
 * and @Expose matters only when Gson is built to skip unannotated fields.
 */
package com.obsania.userapp.activity.module.pantry.cart.model;

import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatePantryOrderResonse {


  @SerializedName("cart")
  @Expose
  private FoodCartResponse cart;

  @SerializedName("response")
  @Expose
  private DefaultStatusModel response;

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
}
