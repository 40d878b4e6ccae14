/*
 * Gson model of a food cart: the session string, cafeteria id, total cost, an error message and
 * the cart lines, each line with its chosen options. The nested CartItem shadows the top-level
 * CartItem of the same package, so inside this file CartItem means the full line received from the
 * server, not the request line that carries only ids, quantity, parcel flag and options. Every
 * type here is Serializable, so a whole cart can go through Java serialization when its lists are
 * Serializable too.
 */
package com.obsania.userapp.activity.module.cafeteria.menu.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A food cart session for one cafeteria with its lines; errorMsg is set when the server refused.
 */
public class FoodCartResponse implements Serializable {

    @SerializedName("session")
    @Expose
    private String session;
    @SerializedName("cafeteria")
    @Expose
    private Integer cafeteria;
    /**
     * Double, so sums carry binary rounding; format it for display rather than testing it for
     * exact equality.
     */
    @SerializedName("totalCost")
    @Expose
    private Double totalCost;
    /**
     * Check this before reading totals or lines, since the class itself does not tell an error
     * reply from a normal one.
     */
    @SerializedName("errorMsg")
    @Expose
    private String errorMsg;
    /**
     * Sorting this list with Collections.sort orders the lines by itemId through
     * CartItem.compareTo.
     */
    @SerializedName("cartItems")
    @Expose
    private List<CartItem> cartItems;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public Integer getCafeteria() {
        return cafeteria;
    }

    public void setCafeteria(Integer cafeteria) {
        this.cafeteria = cafeteria;
    }

    public Double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    /**
     * One cart line. Lines sort by itemId.
     */
    public static class CartItem implements Serializable, Comparable<CartItem> {

        @SerializedName("itemId")
        @Expose
        private Integer itemId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("quantity")
        @Expose
        private Integer quantity;
        @SerializedName("vendorId")
        @Expose
        private Integer vendorId;
        @SerializedName("vendorName")
        @Expose
        private String vendorName;
        /**
         * Cost of the line including tax as received; the cart's totalCost is not recomputed from
         * these lines here.
         */
        @SerializedName("totalCostWithTax")
        @Expose
        private Double totalCostWithTax;
        /**
         * Upper limit for quantity as received; nothing in this class enforces quantity <=
         * maxQuantity.
         */
        @SerializedName("maxQuantity")
        @Expose
        private Integer maxQuantity;
        @SerializedName("outOfStock")
        @Expose
        private Boolean outOfStock;
        @SerializedName("cartItemOptions")
        @Expose
        private List<CartItemOption> cartItemOptions;

        public Integer getItemId() {
            return itemId;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public Integer getVendorId() {
            return vendorId;
        }

        public void setVendorId(Integer vendorId) {
            this.vendorId = vendorId;
        }

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public Double getTotalCostWithTax() {
            return totalCostWithTax;
        }

        public void setTotalCostWithTax(Double totalCostWithTax) {
            this.totalCostWithTax = totalCostWithTax;
        }

        public Integer getMaxQuantity() {
            return maxQuantity;
        }

        public void setMaxQuantity(Integer maxQuantity) {
            this.maxQuantity = maxQuantity;
        }

        /**
         * A missing value reads as false.
         */
        public Boolean getOutOfStock() {
            // The literal false is boxed to Boolean.FALSE, so callers can unbox the result without
            // a null check.
            return outOfStock == null ? false : outOfStock;
        }

        public void setOutOfStock(Boolean outOfStock) {
            this.outOfStock = outOfStock;
        }

        public List<CartItemOption> getCartItemOptions() {
            return cartItemOptions;
        }

        public void setCartItemOptions(List<CartItemOption> cartItemOptions) {
            this.cartItemOptions = cartItemOptions;
        }

        @Override
        public int compareTo(CartItem o) {
            // Both items need a non-null itemId, or this throws NullPointerException; for ids 7
            // and 3 it returns a positive number, so the line with id 3 sorts first. Lines sharing
            // an itemId compare as equal, and the stable Collections.sort keeps their existing
            // order.
            return this.getItemId().compareTo(o.getItemId());
        }
    }

    /**
     * An option chosen for a cart line; toString gives its name for joined display.
     */
    public static class CartItemOption implements Serializable {

        @SerializedName("itemOptionId")
        @Expose
        private Integer itemOptionId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("outOfStock")
        @Expose
        private Boolean outOfStock;

        public Integer getItemOptionId() {
            return itemOptionId;
        }

        public void setItemOptionId(Integer itemOptionId) {
            this.itemOptionId = itemOptionId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * A missing value reads as false.
         */
        public Boolean getOutOfStock() {
            // Same null-to-false rule as for cart lines, so an option without the key counts as in
            // stock.
            return outOfStock == null ? false : outOfStock;
        }

        public void setOutOfStock(Boolean outOfStock) {
            this.outOfStock = outOfStock;
        }

        @Override
        public String toString() {
            // Returns null when the name key was missing, and String.join then inserts the text
            // null for that option.
            return name;
        }
    }
}
