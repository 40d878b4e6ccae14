/*
 * Gson data holder for one cafeteria slot: its id and name, an active flag and a text saying how
 * available the slot is. Boxed fields stay null when the JSON lacks their key.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A booking slot of a cafeteria with its current availability label.
 */
public class CafeteriaSlot {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("availability")
    @Expose
    private String availability;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gson reads and writes the field itself, so this getter's name has no effect on the JSON key.
     */
    public Integer active() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    @Override
    public String toString() {
        // A null name gives an empty string, so concatenating or printing a slot never shows the
        // text null.
        return name == null ? "" : name;
    }
}
