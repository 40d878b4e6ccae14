/*
 * A single Gson-mapped field; the boxed Integer is null when the reply lacks "status", so callers
 * must null-check before comparing it with 0.
 */
package com.obsania.userapp.activity.module.ticket.assign_tickets.edit_assign_tickets.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to an admin ticket update; status 0 means accepted.
 */
public class UpdateTicketResponse {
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
