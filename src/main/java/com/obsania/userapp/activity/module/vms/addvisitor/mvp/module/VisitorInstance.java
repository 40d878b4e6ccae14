/*
 * Gson-serialised request body that names one visitor, a VIP flag and that visitor's item
 * mappings. It has no constructor, so each field is filled through its setter.
 */
package com.obsania.userapp.activity.module.vms.addvisitor.mvp.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request that adds a visitor to a meet, with VIP flag and carried items.
 */
public class VisitorInstance {
    /**
     * A String here, while a visitor search hit carries its id as an Integer, so the caller
     * converts between the two.
     */
    @SerializedName("visitorId")
    @Expose
    private String visitorId;
    /**
     * Raw flag code; with Gson's default settings a null field is left out of the JSON entirely.
     */
    @SerializedName("vipStatus")
    @Expose
    private Integer vipStatus;
    /**
     * The list is stored by reference, so changes the caller makes to it later end up in the body.
     */
    @SerializedName("visitorInstanceItemMappingRequests")
    @Expose
    private List<VisitorInstanceItemMappingRequest> visitorInstanceItemMappingRequests;

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public Integer getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(Integer vipStatus) {
        this.vipStatus = vipStatus;
    }

    public List<VisitorInstanceItemMappingRequest> getVisitorInstanceItemMappingRequests() {
        return visitorInstanceItemMappingRequests;
    }

    public void setVisitorInstanceItemMappingRequests(List<VisitorInstanceItemMappingRequest> visitorInstanceItemMappingRequests) {
        this.visitorInstanceItemMappingRequests = visitorInstanceItemMappingRequests;
    }
}
