/*
 * Keeps the pantry cart for a view, redraws it after every change, and turns it into an order
 * request. getCartItems must run first, because it installs the list that handleItemChange edits
 * and createOrder reads. createOrder builds a nested map of facility, location, pantry and items.
 * It posts that map through Retrofit and routes the reply to one of the view's three result
 * callbacks.
 */
package com.obsania.userapp.activity.module.pantry.cart.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.pantry.cart.PantryCartItemModel;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PantryCartPresenter {

  private final PantryCartView view;
  private final Integer campusId;
  private final RetrofitInterface instance;
  /**
   * Shared by reference with whoever passed it to getCartItems, so a removal here also changes
   * that caller's list.
   */
  private List<PantryCartItemModel> cartItems = new ArrayList<>();

  public PantryCartPresenter(PantryCartView view, RetrofitInterface retrofitInterface, Integer campusId) {
    this.view = view;
    instance = retrofitInterface;
    this.campusId = campusId;
  }


  /**
   * Steps the item's quantity by one and removes the item only when the quantity lands exactly on
   * zero. For example, quantity 1 with increase false becomes 0, and the item leaves the cart
   * before the redraw.
   */
  public void handleItemChange(PantryCartItemModel pantryItem, boolean increase) {
    Integer quantity = pantryItem.getQuantity();
    if (increase) {
      quantity += 1;
    } else {
      quantity -= 1;
    }
    pantryItem.setQuantity(quantity);
    if (quantity == 0) {
      cartItems.remove(pantryItem);
    }
    view.renderPantryCart(cartItems);
  }

  public void getCartItems(List<PantryCartItemModel> cartItems) {
    this.cartItems = cartItems;
    view.renderPantryCart(cartItems);
  }

  /**
   * Needs a non-empty cart, because the pantry id is read from the first item alone and get(0)
   * throws on an empty list.
   */
  public void createOrder(Integer resourceId, Integer resourceTypeId) {

    Map<String, Object> pantry = new HashMap<>();
    pantry.put("id", cartItems.get(0).getPantryId());
    List<Map<String, Object>> orderItemsList = new ArrayList<>();
    for (PantryCartItemModel pantryItemModel : cartItems) {
      Map<String, Object> mapItem = new HashMap<>();
      mapItem.put("itemId", pantryItemModel.getItemId());
      mapItem.put("quantity", pantryItemModel.getQuantity());
      List<Map<String, Object>> listItemOption = new ArrayList<>();
      for (PantryCartItemModel.OrderItemOptions option : pantryItemModel.getOrderItemOptions()) {
        Map<String, Object> mapItemOption = new HashMap<>();
        mapItemOption.put("itemOptionId", option.getItemOptionId());
        listItemOption.add(mapItemOption);
      }
      mapItem.put("orderItemOptions", listItemOption);
      orderItemsList.add(mapItem);
    }

    // Fixed fields: status is always 1 and description is empty, while facilityId is the campus
    // given to the constructor.
    HashMap<String, Object> map = new HashMap<>();
    map.put("facilityId", campusId);
    map.put("resourceTypeId", resourceTypeId);
    map.put("resourceId", resourceId);
    map.put("status", 1);
    map.put("description", "");
    map.put("pantry", pantry);
    map.put("orderItems", orderItemsList);

    Call<DefaultStatusModel> call = instance.createPantryFoodCartOrder(map);
    call.enqueue(new Callback<DefaultStatusModel>() {
      @Override
      public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
        // A 2xx reply with status 0 counts as success. Any other status goes to handleCartFailure
        // with the full model. A missing body, a non-2xx code or a transport failure all end in
        // onApiFail.
        if (response.isSuccessful()) {
          DefaultStatusModel responseModel = response.body();
          if (responseModel != null) {
            if (responseModel.getStatus().equals(0)) {
              view.onCreateOrderSuccess(responseModel.getMsg());
            } else {

              view.handleCartFailure(responseModel);
            }
          } else {
            view.onApiFail();
          }
        } else {
          view.onApiFail();
        }
      }

      @Override
      public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
        view.onApiFail();
      }
    });
  }
}
