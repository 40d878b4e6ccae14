/*
 * Holds the body of a table listing request: campus, slot, start time, duration and cafeteria.
 * Gson serializes the fields under the names given in @SerializedName. The fields are public and
 * also have getters and setters, and Gson by default leaves any field that is still null out of
 * the JSON.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model;

import com.google.gson.annotations.SerializedName;

public class TableListRequestBody {

    @SerializedName("campus")
    public Integer campus;

    @SerializedName("slot")
    public Integer slot;
    /**
     * start is sent exactly as set; no format is checked or applied here.
     */
    @SerializedName("start")
    public String start;

    @SerializedName("duration")
    public Integer duration;

    @SerializedName("cafeteria")
    public Integer cafeteria;

    public Integer getCampus() {
        return campus;
    }

    public void setCampus(Integer campus) {
        this.campus = campus;
    }

    public Integer getSlot() {
        return slot;
    }

    public void setSlot(Integer slot) {
        this.slot = slot;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getCafeteria() {
        return cafeteria;
    }

    public void setCafeteria(Integer cafeteria) {
        this.cafeteria = cafeteria;
    }
}
