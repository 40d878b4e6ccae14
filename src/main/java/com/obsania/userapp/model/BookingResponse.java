/*
 * Gson model of the desk booking reply, with the same status and msg pair as Response plus a
 * nested Detail for the booking just created. Detail stays null when the reply has no detail
 * object, so callers must check getDetail before reading the booking id.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a desk booking: status, message code and the created booking.
 */
public class BookingResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("detail")
    @Expose
    private Detail detail;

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

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    /**
     * Booking created by the request.
     */
    public static class Detail {
        /**
         * Boxed Integer, so a missing id reads as null rather than zero.
         */
        @SerializedName("id")
        @Expose
        private Integer id;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }
    }
}
