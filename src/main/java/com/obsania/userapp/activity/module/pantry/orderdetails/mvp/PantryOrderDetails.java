/*
 * Holds the full details of one pantry order, filled by Gson from the JSON keys named in each
 * @SerializedName. The data nests three levels deep: the order has a Pantry and a list of
 * OrderItem, and each OrderItem has its own list of ExtraItem options. Every field is a boxed
 * value or a reference, so a key missing from the reply leaves that field null rather than 0 or
 * empty. Setters store what they are given and getters return that same instance, so the lists are
 * not copied.
 */
package com.obsania.userapp.activity.module.pantry.orderdetails.mvp;

import com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model.Pantry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Full details of one pantry order with its items and their options.
 */
public class PantryOrderDetails {

    /**
     * Boxed, so a reply without "id" gives null; callers must check it before unboxing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("resourceName")
    @Expose
    private String resourceName;
    @SerializedName("pantry")
    @Expose
    private Pantry pantry;
    /**
     * The numeric order status. It arrives separately from statusName below, and nothing here
     * keeps the two in step.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("statusName")
    @Expose
    private String statusName;
    /**
     * Null when the reply has no "orderItems" key; no empty-list default is set.
     */
    @SerializedName("orderItems")
    @Expose
    private List<OrderItem> orderItems;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public Pantry getPantry() {
        return pantry;
    }

    public void setPantry(Pantry pantry) {
        this.pantry = pantry;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    /**
     * One ordered item with its own status (0 requested, 1 accepted, 2 rejected).
     */
    public static class OrderItem {

        @SerializedName("item")
        @Expose
        private String item;
        @SerializedName("quantity")
        @Expose
        private Integer quantity;
        /**
         * The item's own status, separate from the order-level status, so one order can hold items
         * in different states.
         */
        @SerializedName("status")
        @Expose
        private Integer status;
        /**
         * Null when the item has no "orderItemOptions" key, as with orderItems above.
         */
        @SerializedName("orderItemOptions")
        @Expose
        private List<ExtraItem> orderItemOptions;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public List<ExtraItem> getOrderItemOptions() {
            return orderItemOptions;
        }

        public void setOrderItemOptions(List<ExtraItem> orderItemOptions) {
            this.orderItemOptions = orderItemOptions;
        }
    }

    /**
     * An option ordered with an item.
     */
    public static class ExtraItem {

        @SerializedName("itemOption")
        @Expose
        private String itemOption;

        public String getItemOption() {
            return itemOption;
        }

        public void setItemOption(String itemOption) {
            this.itemOption = itemOption;
        }
    }
}
