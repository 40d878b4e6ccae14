/*
 * Holds one item option id, which Gson writes under the JSON key itemOptionId. The @Expose mark
 * keeps the field when Gson includes only exposed fields.
 */
package com.obsania.userapp.activity.module.cafeteria.menuoptions.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartItemOption {
    @Expose
    @SerializedName("itemOptionId")
    private Integer itemOptionId;

    public CartItemOption(Integer itemOptionId) {
        this.itemOptionId = itemOptionId;
    }

    public Integer getItemOptionId() {
        return itemOptionId;
    }

    public void setItemOptionId(Integer itemOptionId) {
        this.itemOptionId = itemOptionId;
    }
}
