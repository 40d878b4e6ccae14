/*
 * Gson model of the ids that already hold a cafeteria booking, under the same users and visitors
 * keys that ExistingBookingModel sends.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ids of the users and visitors that already hold a cafeteria booking.
 */
public class UserVisitorExistingBookingModel {

    /**
     * Null when the key is absent, so test for null as well as emptiness before looping.
     */
    @SerializedName("users")
    @Expose
    private List<Integer> users;
    @SerializedName("visitors")
    @Expose
    private List<Integer> visitors;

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
