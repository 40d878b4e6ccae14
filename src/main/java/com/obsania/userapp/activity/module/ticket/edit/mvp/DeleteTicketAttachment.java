package com.obsania.userapp.activity.module.ticket.edit.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to removing a ticket attachment; status 0 means removed.
 */
public class DeleteTicketAttachment {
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
