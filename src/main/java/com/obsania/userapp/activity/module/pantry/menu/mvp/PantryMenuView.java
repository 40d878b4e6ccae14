/*
 * Callbacks the menu presenter drives: refreshFoodCart then renderPantryMenu after each successful
 * fetch, onApiFail on any failed fetch, and the last two to hand option-bearing items back for the
 * user's choice.
 */
package com.obsania.userapp.activity.module.pantry.menu.mvp;

import com.obsania.userapp.activity.module.pantry.cart.PantryCartItemModel;
import com.obsania.userapp.activity.module.pantry.menu.mvp.model.PantryMenu;

import java.util.List;

public interface PantryMenuView {

    void renderPantryMenu(List<PantryMenu> menuList);

    void refreshFoodCart(List<PantryCartItemModel> foodCartItemList);

    void onApiFail();

    void sendToMenuOptionActivity(PantryMenu.Item item, PantryCartItemModel cartItem);

    void askUserToAddSameItem(PantryMenu.Item item, PantryCartItemModel cartItem);
}
