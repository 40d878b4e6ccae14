/*
 * Callbacks through which VendorPresenter hands the screen vendors, a food cart, or a
 * vendor-request failure.
 */
package com.obsania.userapp.activity.module.cafeteria.vendor.mvp;

import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;

public interface VendorView {

    void renderVendors(Vendors vendors);
    void onApiFail();
    void enableFoodCartView(FoodCartResponse foodCartResponse);
}
