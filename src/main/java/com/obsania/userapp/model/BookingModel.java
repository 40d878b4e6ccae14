/*
 * Wraps one string under the JSON key "booking"; being Serializable, it can also travel by Java
 * serialization.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingModel implements Serializable {
    @SerializedName("booking")
    private String booking;

    public String getBooking() {
        return booking;
    }

    public void setBooking(String booking) {
        this.booking = booking;
    }
}
