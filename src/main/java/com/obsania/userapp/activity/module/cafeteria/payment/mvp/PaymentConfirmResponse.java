/*
 * Holds the JSON reply to a cafeteria payment confirmation, split into three parts that Gson fills
 * independently: a DefaultStatusModel with the status code and message, a list of Order objects,
 * and a nested PaytmInitData block. PaytmInitData holds only strings, and each of them accepts
 * either an upper-case snake key or a camelCase key, so the same class reads both namings from the
 * server. A part that is absent from the reply stays null, so a reader must null-check orders and
 * paytmInitData before using them.
 */
package com.obsania.userapp.activity.module.cafeteria.payment.mvp;

import com.obsania.userapp.activity.module.cafeteria.orderhistory.mvp.model.Order;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to a payment confirmation or verification: status, confirmed orders and, for Paytm, the
 * checkout parameters.
 */
public class PaymentConfirmResponse {

    /**
     * Status of the request, taken from the object under the "response" key; it is null when that
     * key is missing.
     */
    @SerializedName("response")
    @Expose
    private DefaultStatusModel response;
    /**
     * Orders this reply reports; null rather than an empty list when the reply has no "orders"
     * key.
     */
    @SerializedName("orders")
    @Expose
    private List<Order> orders;
    /**
     * Checkout parameters; null when the reply carries no paytmInitData object.
     */
    @SerializedName("paytmInitData")
    @Expose
    private PaytmInitData paytmInitData;

    public DefaultStatusModel getResponse() {
        return response;
    }

    public void setResponse(DefaultStatusModel response) {
        this.response = response;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public PaytmInitData getPaytmInitData() {
        return paytmInitData;
    }

    public void setPaytmInitData(PaytmInitData paytmInitData) {
        this.paytmInitData = paytmInitData;
    }

    /**
     * Paytm checkout parameters, keyed by Paytm's own parameter names.
     */
    public static class PaytmInitData {

        /**
         * Each field in this class reads from either of its two keys through Gson's alternate
         * names, so "CHECKSUMHASH" and "checksumhash" fill the same field. When both keys appear
         * in one object, the one processed last wins. When writing JSON, only the first name is
         * used.
         */
        @SerializedName(value = "CHECKSUMHASH", alternate = {"checksumhash"})
        @Expose
        private String checksumhash;
        @SerializedName(value = "MID", alternate = {"mid"})
        @Expose
        private String mid;
        @SerializedName(value = "ORDER_ID", alternate = {"orderId"})
        @Expose
        private String orderId;
        @SerializedName(value = "CUST_ID", alternate = {"custId"})
        @Expose
        private String custId;
        @SerializedName(value = "INDUSTRY_TYPE_ID", alternate = {"industryTypeId"})
        @Expose
        private String industryTypeId;
        @SerializedName(value = "CHANNEL_ID", alternate = {"channelId"})
        @Expose
        private String channelId;
        /**
         * The amount is kept as a string, so it is passed on exactly as received, with no
         * floating-point rounding. Parse it before doing any arithmetic on it.
         */
        @SerializedName(value = "TXN_AMOUNT", alternate = {"txnAmount"})
        @Expose
        private String txnAmount;
        @SerializedName(value = "WEBSITE", alternate = {"website"})
        @Expose
        private String website;
        /**
         * Stored as received; nothing in this class checks or rewrites the URL.
         */
        @SerializedName(value = "CALLBACK_URL", alternate = {"callbackUrl"})
        @Expose
        private String callbackUrl;
        @SerializedName(value = "EMAIL", alternate = {"email"})
        @Expose
        private String email;
        @SerializedName(value = "MOBILE_NO", alternate = {"mobileNo"})
        @Expose
        private String mobileNo;

        public String getChecksumhash() {
            return checksumhash;
        }

        public void setChecksumhash(String checksumhash) {
            this.checksumhash = checksumhash;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public String getIndustryTypeId() {
            return industryTypeId;
        }

        public void setIndustryTypeId(String industryTypeId) {
            this.industryTypeId = industryTypeId;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getTxnAmount() {
            return txnAmount;
        }

        public void setTxnAmount(String txnAmount) {
            this.txnAmount = txnAmount;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public void setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }
    }
}
