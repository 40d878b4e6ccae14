/*
 * Describes one cart line as read through Gson and saved in the stored cart: the item and its
 * pantry, requested and limit quantities, stock state and chosen options. Items built on the
 * device use the three-argument constructor, which sets only id, quantity and options. The stock
 * getters turn a missing flag into false, and compareTo sorts lines by itemId.
 */
package com.obsania.userapp.activity.module.pantry.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PantryCartItemModel implements Serializable, Comparable<PantryCartItemModel> {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("maxQuantity")
    @Expose
    private Integer maxQuantity;
    @SerializedName("processedQuantity")
    @Expose
    private Integer processedQuantity;
    @SerializedName("itemId")
    @Expose
    private Integer itemId;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    /**
     * Boxed so the JSON can omit it; read it through getOutOfStock rather than the field.
     */
    @SerializedName("outOfStock")
    @Expose
    private Boolean outOfStock;

    @SerializedName("orderItemOptions")
    @Expose
    private List<OrderItemOptions> orderItemOptions;
    @SerializedName("pantryId")
    @Expose
    private Integer pantryId;
    @SerializedName("pantryName")
    @Expose
    private String pantryName;

    public Integer getPantryId() {
        return pantryId;
    }

    public void setPantryId(Integer pantryId) {
        this.pantryId = pantryId;
    }

    public String getPantryName() {
        return pantryName;
    }

    public void setPantryName(String pantryName) {
        this.pantryName = pantryName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(Integer maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public Integer getProcessedQuantity() {
        return processedQuantity;
    }

    public void setProcessedQuantity(Integer processedQuantity) {
        this.processedQuantity = processedQuantity;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public List<OrderItemOptions> getOrderItemOptions() {
        return orderItemOptions;
    }

    public void setOrderItemOptions(List<OrderItemOptions> orderItemOptions) {
        this.orderItemOptions = orderItemOptions;
    }

    public Boolean getOutOfStock() {
        // Maps null to false, so callers such as the adapter can test it without a null check.
        return outOfStock == null ? false : outOfStock;
    }

    public void setOutOfStock(Boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    /**
     * Leaves name, pantryName, maxQuantity and outOfStock null; getOutOfStock still returns false
     * for such an item.
     */
    public PantryCartItemModel(Integer itemId, Integer quantity, List<OrderItemOptions> orderItemOptions) {
        this.itemId = itemId;
        this.quantity = quantity;
        this.orderItemOptions = orderItemOptions;
    }

    public PantryCartItemModel() {
    }

    @Override
    public int compareTo(PantryCartItemModel o) {
        // Orders by itemId ascending, so 3 comes before 7; both items need a non-null itemId or
        // this throws NullPointerException.
        return this.getItemId().compareTo(o.getItemId());
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing item, as in item.new
     * OrderItemOptions(id).
     */
    public class OrderItemOptions implements Serializable {
        @SerializedName("itemOptionId")
        @Expose
        private Integer itemOptionId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("outOfStock")
        @Expose
        private Boolean outOfStock;

        public OrderItemOptions(Integer itemOptionId) {
            this.itemOptionId = itemOptionId;
        }

        public Integer getItemOptionId() {
            return itemOptionId;
        }

        public void setItemOptionId(Integer itemOptionId) {
            this.itemOptionId = itemOptionId;
        }

        public Boolean getOutOfStock() {
            // Same null-to-false rule as the item's own stock flag; the adapter checks it to
            // disable plus.
            return outOfStock == null ? false : outOfStock;
        }

        public void setOutOfStock(Boolean outOfStock) {
            this.outOfStock = outOfStock;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns only the name, which is what the adapter's TextUtils.join prints between commas.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
