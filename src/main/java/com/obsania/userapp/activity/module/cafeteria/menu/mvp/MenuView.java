/*
 * Screen callbacks for MenuPresenter: rendering the merged menu and cart, reporting failed or
 * error responses, and handing back items with options so the user can repeat a cart line or pick
 * options.
 */
package com.obsania.userapp.activity.module.cafeteria.menu.mvp;

import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.VendorMenu;

import java.util.List;

public interface MenuView {

    void renderVendorMenu(List<VendorMenu> vendorMenu, FoodCartResponse foodCartResponse);

    void onApiFail();

    void askUserToAddSameItem(VendorMenu.CurrentItem currentMenuItem, FoodCartResponse.CartItem cartItem);

    void sendToMenuOptionActivity(VendorMenu.CurrentItem currentMenuItem, FoodCartResponse.CartItem cartItem);

    void refreshFoodCart(FoodCartResponse foodCartResponse);
}
