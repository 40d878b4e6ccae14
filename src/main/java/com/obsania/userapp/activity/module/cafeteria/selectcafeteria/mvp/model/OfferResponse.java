/*
 * Maps a JSON reply with the keys vendorOffers and total into a list of VendorOffer and a count.
 * Either one stays null when its key is missing.
 */
package com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of vendor offers with the total count.
 */
public class OfferResponse {

    @SerializedName("vendorOffers")
    @Expose
    private List<VendorOffer> vendorOffers;
    /**
     * Boxed Integer, so it is null when absent; unboxing it without a null check throws
     * NullPointerException.
     */
    @SerializedName("total")
    @Expose
    private Integer total;

    public List<VendorOffer> getVendorOffers() {
        return vendorOffers;
    }

    public void setVendorOffers(List<VendorOffer> vendorOffers) {
        this.vendorOffers = vendorOffers;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
