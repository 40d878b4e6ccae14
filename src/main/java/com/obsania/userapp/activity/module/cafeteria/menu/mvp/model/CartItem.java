package com.obsania.userapp.activity.module.cafeteria.menu.mvp.model;

import com.obsania.userapp.activity.module.cafeteria.menuoptions.mvp.CartItemOption;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A cart line sent to the food cart change call: item, new quantity, parcel flag and chosen options.
 */
public class CartItem {

    @SerializedName("itemId")
    @Expose
    private Integer itemId;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("parcel")
    @Expose
    private Boolean parcel;
    @SerializedName("cartItemOptions")
    @Expose
    private List<CartItemOption> cartItemOptions;

    public CartItem(Integer itemId, Integer quantity, Boolean parcel, List<CartItemOption> cartItemOptions) {
        this.itemId = itemId;
        this.quantity = quantity;
        this.parcel = parcel;
        this.cartItemOptions = cartItemOptions;
    }
}
