/*
 * Holds one campus cafeteria and its seat booking limits as Gson reads them from the backend.
 * Serializable lets a list of them travel as an intent extra, as the home screen sends it to the
 * seat booking screen.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A cafeteria of the campus with its seat booking limits.
 */
public class CafeteriaModel implements Serializable {

    /**
     * Boxed types stay null when the JSON leaves a field out, so readers must handle null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("cafeteriaBookingDisable")
    @Expose
    private Boolean cafeteriaBookingDisable;
    @SerializedName("cafeteriaBookingMaxPeopleAllowed")
    @Expose
    private Integer cafeteriaBookingMaxPeopleAllowed;
    @SerializedName("cafeteriaBookingMinGap")
    @Expose
    private Integer cafeteriaBookingMinGap;
    @SerializedName("cafeteriaBookingMaxDuration")
    @Expose
    private Integer cafeteriaBookingMaxDuration;
    @SerializedName("cafeteriaBookingNotAllowedBefore")
    @Expose
    private Integer cafeteriaBookingNotAllowedBefore;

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

    public Boolean getCafeteriaBookingDisable() {
        return cafeteriaBookingDisable;
    }

    public void setCafeteriaBookingDisable(Boolean cafeteriaBookingDisable) {
        this.cafeteriaBookingDisable = cafeteriaBookingDisable;
    }

    public Integer getCafeteriaBookingMaxPeopleAllowed() {
        return cafeteriaBookingMaxPeopleAllowed;
    }

    public void setCafeteriaBookingMaxPeopleAllowed(Integer cafeteriaBookingMaxPeopleAllowed) {
        this.cafeteriaBookingMaxPeopleAllowed = cafeteriaBookingMaxPeopleAllowed;
    }

    public Integer getCafeteriaBookingMinGap() {
        return cafeteriaBookingMinGap;
    }

    public void setCafeteriaBookingMinGap(Integer cafeteriaBookingMinGap) {
        this.cafeteriaBookingMinGap = cafeteriaBookingMinGap;
    }

    public Integer getCafeteriaBookingMaxDuration() {
        return cafeteriaBookingMaxDuration;
    }

    public void setCafeteriaBookingMaxDuration(Integer cafeteriaBookingMaxDuration) {
        this.cafeteriaBookingMaxDuration = cafeteriaBookingMaxDuration;
    }

    public Integer getCafeteriaBookingNotAllowedBefore() {
        return cafeteriaBookingNotAllowedBefore;
    }

    public void setCafeteriaBookingNotAllowedBefore(Integer cafeteriaBookingNotAllowedBefore) {
        this.cafeteriaBookingNotAllowedBefore = cafeteriaBookingNotAllowedBefore;
    }

    /**
     * Returns just the name, so anything that shows the object as text shows the cafeteria's name,
     * or "null" when it is missing.
     */
    @Override
    public String toString() {
        return name;
    }
}
