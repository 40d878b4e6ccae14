/*
 * Holds one cafeteria order as the server returns it, mapped by Gson and Serializable, with a
 * plain getter and setter per field and no logic of its own. Each field takes its JSON key from
 * @SerializedName. Every field has a wrapper type, so a key missing from the JSON leaves that
 * field null rather than zero or false. Because it is Serializable, an Order and its nested
 * orderItems can be carried in an Intent extra or a Bundle.
 */
package com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.model;

import com.obsania.userapp.activity.module.cafeteria.cart.mvp.model.OrderItem;
import com.obsania.userapp.fragment.status.StatusModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping a field changes that value, and an Order serialized before the change cannot be read
 * back by the changed class.
 */
public class Order implements Serializable, StatusModel {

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
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("cartId")
    @Expose
    private Integer cartId;
    @SerializedName("orderCode")
    @Expose
    private Integer orderCode;
    @SerializedName("vendor")
    @Expose
    private Integer vendor;
    @SerializedName("cafeteria")
    @Expose
    private Integer cafeteria;
    /**
     * Both timestamps stay as the raw JSON strings, and nothing here parses or checks them.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("client")
    @Expose
    private Integer client;
    /**
     * Because this is a Boolean, a missing key gives null, and using getParcel() directly as an if
     * condition then throws NullPointerException.
     */
    @SerializedName("parcel")
    @Expose
    private Boolean parcel;
    @SerializedName("userComment")
    @Expose
    private String userComment;
    @SerializedName("paymentMode")
    @Expose
    private Integer paymentMode;
    /**
     * Unboxing this field, as in status == 0, throws NullPointerException when the JSON had no
     * status key.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Arithmetic on a Double shows binary rounding: 0.1 + 0.2 gives 0.30000000000000004, so format
     * the value before display.
     */
    @SerializedName("totalBill")
    @Expose
    private Double totalBill;
    @SerializedName("tokenNo")
    @Expose
    private Integer tokenNo;
    @SerializedName("counter")
    @Expose
    private String counter;
    @SerializedName("vendorName")
    @Expose
    private String vendorName;
    @SerializedName("cafeteriaName")
    @Expose
    private String cafeteriaName;
    /**
     * When orderItems is absent, Gson leaves this null, so check it before iterating. Java
     * serialization succeeds only if the List and every OrderItem in it are Serializable,
     * otherwise it throws NotSerializableException.
     */
    @SerializedName("orderItems")
    @Expose
    private List<OrderItem> orderItems = null;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * Order.
     */
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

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

    public Integer getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(Integer orderCode) {
        this.orderCode = orderCode;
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

    public Integer getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(Integer paymentMode) {
        this.paymentMode = paymentMode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getTotalBill() {
        return totalBill;
    }

    public void setTotalBill(Double totalBill) {
        this.totalBill = totalBill;
    }

    public Integer getTokenNo() {
        return tokenNo;
    }

    public void setTokenNo(Integer tokenNo) {
        this.tokenNo = tokenNo;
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
}
