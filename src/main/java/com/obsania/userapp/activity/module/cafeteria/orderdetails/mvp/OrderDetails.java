/*
 * Gson model of a single food order as read back: identifiers, cafeteria and vendor names, payment
 * and status codes, money totals, and a list of OrderItem lines, each holding ExtraItem options.
 * All data is kept as received; no total is derived from the lines, and none of these types is
 * Serializable.
 */
package com.obsania.userapp.activity.module.cafeteria.orderdetails.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Full details of one food order with its items and their extras.
 */
public class OrderDetails {

    /**
     * Two identifiers are kept, orderId as text and orderCode as a number, and their types are not
     * interchangeable.
     */
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("orderCode")
    @Expose
    private Integer orderCode;
    @SerializedName("cafeteriaName")
    @Expose
    private String cafeteriaName;
    @SerializedName("vendorName")
    @Expose
    private String vendorName;
    @SerializedName("counter")
    @Expose
    private String counter;
    /**
     * Numeric codes as received; this class gives them no meaning, and as boxed Integers they are
     * null when missing.
     */
    @SerializedName("paymentMode")
    @Expose
    private Integer paymentMode;
    @SerializedName("tokenNo")
    @Expose
    private Integer tokenNo;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Totals are Doubles while item and extra costs are Integers, so mixing them in arithmetic
     * promotes to double and brings binary rounding.
     */
    @SerializedName("totalCost")
    @Expose
    private Double totalCost;
    /**
     * Kept separate from totalCost; whether totalBill equals their sum is not checked here.
     */
    @SerializedName("totalTax")
    @Expose
    private Double totalTax;
    @SerializedName("totalBill")
    @Expose
    private Double totalBill;
    /**
     * Null when absent; unboxing it to double without a check throws NullPointerException.
     */
    @SerializedName("refundAmount")
    @Expose
    private Double refundAmount;
    /**
     * Refers to the nested OrderDetails.OrderItem, not the empty Serializable OrderItem of the
     * cart package, so imports elsewhere must pick the right one.
     */
    @SerializedName("orderItems")
    @Expose
    private List<OrderItem> orderItems;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(Integer orderCode) {
        this.orderCode = orderCode;
    }

    public String getCafeteriaName() {
        return cafeteriaName;
    }

    public void setCafeteriaName(String cafeteriaName) {
        this.cafeteriaName = cafeteriaName;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public Integer getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(Integer paymentMode) {
        this.paymentMode = paymentMode;
    }

    public Integer getTokenNo() {
        return tokenNo;
    }

    public void setTokenNo(Integer tokenNo) {
        this.tokenNo = tokenNo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }

    public Double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(Double totalTax) {
        this.totalTax = totalTax;
    }

    public Double getTotalBill() {
        return totalBill;
    }

    public void setTotalBill(Double totalBill) {
        this.totalBill = totalBill;
    }

    public Double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    /**
     * One ordered item with its extras.
     */
    public static class OrderItem {

        @SerializedName("itemName")
        @Expose
        private String itemName;
        /**
         * Both are kept as received; no line total is computed from them here.
         */
        @SerializedName("quantity")
        @Expose
        private Integer quantity;
        @SerializedName("cost")
        @Expose
        private Integer cost;
        /**
         * The JSON key is orderItemOptions but the element type is ExtraItem; Gson maps by key and
         * field, so the class name does not matter.
         */
        @SerializedName("orderItemOptions")
        @Expose
        private List<ExtraItem> orderItemOptions;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public Integer getCost() {
            return cost;
        }

        public void setCost(Integer cost) {
            this.cost = cost;
        }

        public List<ExtraItem> getOrderItemOptions() {
            return orderItemOptions;
        }

        public void setOrderItemOptions(List<ExtraItem> orderItemOptions) {
            this.orderItemOptions = orderItemOptions;
        }
    }

    /**
     * An extra option ordered with an item.
     */
    public static class ExtraItem {

        /**
         * Null when the key is missing, so text built from it may need a fallback.
         */
        @SerializedName("itemOptionName")
        @Expose
        private String itemOptionName;
        /**
         * Whole-number cost of the extra as received; it is not added into the item's cost here.
         */
        @SerializedName("cost")
        @Expose
        private Integer cost;

        public String getItemOptionName() {
            return itemOptionName;
        }

        public void setItemOptionName(String itemOptionName) {
            this.itemOptionName = itemOptionName;
        }

        public Integer getCost() {
            return cost;
        }

        public void setCost(Integer cost) {
            this.cost = cost;
        }
    }
}
