/*
 * Gson request model for a check of existing bookings on one campus: the campus id plus lists of
 * user ids and visitor ids. UserVisitorExistingBookingModel carries the same two keys.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body asking which of the given users and visitors already hold a cafeteria booking.
 */
public class ExistingBookingModel {

    @SerializedName("campus")
    @Expose
    private Integer campus;
    /**
     * Gson leaves out a null field unless serializeNulls is set, so an unset list sends no key at
     * all, while an empty list sends [].
     */
    @SerializedName("users")
    @Expose
    private List<Integer> users;
    @SerializedName("visitors")
    @Expose
    private List<Integer> visitors;

    public Integer getCampus() {
        return campus;
    }

    public void setCampus(Integer campus) {
        this.campus = campus;
    }

    public List<Integer> getUsers() {
        return users;
    }

    public void setUsers(List<Integer> users) {
        this.users = users;
    }

    public List<Integer> getVisitors() {
        return visitors;
    }

    public void setVisitors(List<Integer> visitors) {
        this.visitors = visitors;
    }
}
