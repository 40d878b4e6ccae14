/*
 * Gson target for the save-meet reply: a status code, a message and a detail string as plain
 * fields.
 */
package com.obsania.userapp.activity.module.vms.createmeet.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to saving a visitor meet; on success detail holds the meet id.
 */
public class VisitorMeetResponse {
    /**
     * Boxed: compare it with equals or after a null check, because == on two Integer objects
     * compares references outside the small cached range.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * A String, so a numeric meet id in it must be parsed by the caller.
     */
    @SerializedName("detail")
    @Expose
    private String detail;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
