/*
 * Callbacks the cart presenter drives: one redraws the cart after each change or reload, and three
 * report the order result as a success message, a non-zero status or a failed request.
 */
package com.obsania.userapp.activity.module.pantry.cart.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.pantry.cart.PantryCartItemModel;

import java.util.List;

public interface PantryCartView {

  void renderPantryCart(List<PantryCartItemModel> pantryCartItemModelList);

  void onCreateOrderSuccess(String message);

  void handleCartFailure(DefaultStatusModel responseModel);

  void onApiFail();
}
