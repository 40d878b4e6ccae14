/*
 * Gson model of one order returned when a cart is ordered, with its items and nested option
 * entries; the getters and setters only read and write fields. Every field is boxed, so a key
 * missing from the JSON leaves the field null rather than 0 or false, and callers must check
 * before unboxing.
 */
package com.obsania.userapp.activity.module.cafeteria.cart.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class CartOrder {

    /**
     * SerializedName gives the JSON key each field reads, so a field can be renamed freely, but
     * changing the annotation value stops that key from being parsed. Expose has an effect only
     * when the Gson instance is built to exclude fields without it.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("masterOrderId")
    @Expose
    private String masterOrderId;
    /**
     * orderId and masterOrderId are strings while id is an integer; this class enforces no link
     * between them.
     */
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("vendor")
    @Expose
    private Integer vendor;
    @SerializedName("cafeteria")
    @Expose
    private Integer cafeteria;
    /**
     * Timestamps stay as the server's strings; nothing here parses them.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * client and parcel use the same key names the cart presenter sends when changing items, where
     * it fixes them to 1 and false.
     */
    @SerializedName("client")
    @Expose
    private Integer client;
    @SerializedName("parcel")
    @Expose
    private Boolean parcel;
    @SerializedName("userComment")
    @Expose
    private String userComment;
    /**
     * Kept as a raw integer; no status value is interpreted in this class.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Held as a Float, so any sums of it carry binary floating-point rounding.
     */
    @SerializedName("totalBill")
    @Expose
    private Float totalBill;
    /**
     * Starts null and stays null when the response has no orderItems key, so callers must check it
     * before iterating.
     */
    @SerializedName("orderItems")
    @Expose
    private List<OrderItem> orderItems = null;
    @SerializedName("counter")
    @Expose
    private String counter;

    @SerializedName("vendorName")
    @Expose
    private String vendorName;

    @SerializedName("cafeteriaName")
    @Expose
    private String cafeteriaName;

    @SerializedName("cartId")
    @Expose
    private Integer cartId;


    /**
     * None of the setters check their argument, so null is stored as given.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMasterOrderId() {
        return masterOrderId;
    }

    public void setMasterOrderId(String masterOrderId) {
        this.masterOrderId = masterOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getVendor() {
        return vendor;
    }

    public void setVendor(Integer vendor) {
        this.vendor = vendor;
    }

    public Integer getCafeteria() {
        return cafeteria;
    }

    public void setCafeteria(Integer cafeteria) {
        this.cafeteria = cafeteria;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getClient() {
        return client;
    }

    public void setClient(Integer client) {
        this.client = client;
    }

    public Boolean getParcel() {
        return parcel;
    }

    public void setParcel(Boolean parcel) {
        this.parcel = parcel;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Float getTotalBill() {
        return totalBill;
    }

    public void setTotalBill(Float totalBill) {
        this.totalBill = totalBill;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getCafeteriaName() {
        return cafeteriaName;
    }

    public void setCafeteriaName(String cafeteriaName) {
        this.cafeteriaName = cafeteriaName;
    }

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    /**
     * Non-static inner class for one chosen option of an ordered item, with its keys mapped the
     * same way as the outer class. Its cost is an Integer, while the order's totalBill is a Float.
     * The position fields are plain integers, and any ordering by them is left to callers.
     */
    public class OrderItemOption implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("itemOptionId")
        @Expose
        private Integer itemOptionId;
        @SerializedName("itemOptionName")
        @Expose
        private String itemOptionName;
        @SerializedName("cost")
        @Expose
        private Integer cost;
        @SerializedName("position")
        @Expose
        private Integer position;
        /**
         * The option's type is carried as three flat fields on the option itself rather than as a
         * nested object.
         */
        @SerializedName("itemOptionTypeId")
        @Expose
        private Integer itemOptionTypeId;
        @SerializedName("itemOptionTypeName")
        @Expose
        private String itemOptionTypeName;
        @SerializedName("itemOptionTypePosition")
        @Expose
        private Integer itemOptionTypePosition;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getItemOptionId() {
            return itemOptionId;
        }

        public void setItemOptionId(Integer itemOptionId) {
            this.itemOptionId = itemOptionId;
        }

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

        public Integer getPosition() {
            return position;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        public Integer getItemOptionTypeId() {
            return itemOptionTypeId;
        }

        public void setItemOptionTypeId(Integer itemOptionTypeId) {
            this.itemOptionTypeId = itemOptionTypeId;
        }

        public String getItemOptionTypeName() {
            return itemOptionTypeName;
        }

        public void setItemOptionTypeName(String itemOptionTypeName) {
            this.itemOptionTypeName = itemOptionTypeName;
        }

        public Integer getItemOptionTypePosition() {
            return itemOptionTypePosition;
        }

        public void setItemOptionTypePosition(Integer itemOptionTypePosition) {
            this.itemOptionTypePosition = itemOptionTypePosition;
        }

    }
}
