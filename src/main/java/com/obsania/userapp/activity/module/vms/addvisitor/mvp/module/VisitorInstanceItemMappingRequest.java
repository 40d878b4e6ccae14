/*
 * Gson request model that pairs a serial number with a visitor item id, both sent as strings under
 * their own JSON keys and exposed to Gson serialization.
 */
package com.obsania.userapp.activity.module.vms.addvisitor.mvp.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitorInstanceItemMappingRequest {
    @SerializedName("serialNo")
    @Expose
    private String serialNo;
    @SerializedName("visitorItemId")
    @Expose
    private String visitorItemId;

    public String getVisitorItemId() {
        return visitorItemId;
    }

    public void setVisitorItemId(String visitorItemId) {
        this.visitorItemId = visitorItemId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
