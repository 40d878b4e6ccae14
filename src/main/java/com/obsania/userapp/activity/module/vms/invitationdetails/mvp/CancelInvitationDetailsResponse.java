/*
 * Gson target for the one-field cancel reply, holding only the status code.
 */
package com.obsania.userapp.activity.module.vms.invitationdetails.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to cancelling a visitor invitation; status 0 means cancelled.
 */
public class CancelInvitationDetailsResponse {
    /**
     * Null when the key is absent, so guard it before comparing it with 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
