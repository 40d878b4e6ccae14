/*
 * Gson model of a campus time slot. Unlike the other models, its id and flag are primitives, so a
 * missing key leaves 0 and false rather than null.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Booking time slot of a campus, shown by name as a shift choice.
 */
public class TimeSlot {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("noDefaultTimeSlot")
    @Expose
    private boolean noDefaultTimeSlot;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNoDefaultTimeSlot() {
        return noDefaultTimeSlot;
    }

    public void setNoDefaultTimeSlot(boolean noDefaultTimeSlot) {
        this.noDefaultTimeSlot = noDefaultTimeSlot;
    }

    /**
     * Returns an empty string for a null name, so a slot shown through toString never reads as the
     * text null.
     */
    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
