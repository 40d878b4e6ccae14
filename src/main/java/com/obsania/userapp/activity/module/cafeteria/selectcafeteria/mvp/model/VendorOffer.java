/*
 * Maps one JSON offer into a description, a numeric value under vendor, and the vendor's display
 * name. Each field is nullable because Gson leaves absent keys null.
 */
package com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An offer of one vendor.
 */
public class VendorOffer {

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Holds a plain number, not a nested object; the readable name travels separately in
     * vendorName.
     */
    @SerializedName("vendor")
    @Expose
    private Integer vendor;
    @SerializedName("vendorName")
    @Expose
    private String vendorName;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getVendor() {
        return vendor;
    }

    public void setVendor(Integer vendor) {
        this.vendor = vendor;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
