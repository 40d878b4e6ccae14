/*
 * One entry of a visitor meet's item list, carrying a single item id that Gson writes under the
 * key visitorItemId.
 */
package com.obsania.userapp.activity.module.vms.createmeet.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitorMeetItemMappingRequest {

    @SerializedName("visitorItemId")
    @Expose
    private String visitorItemId;

    public String getVisitorItemId() {
        return visitorItemId;
    }

    public void setVisitorItemId(String visitorItemId) {
        this.visitorItemId = visitorItemId;
    }

}
