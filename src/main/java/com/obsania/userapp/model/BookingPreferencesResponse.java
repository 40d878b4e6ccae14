/*
 * Holds a user's stored booking defaults as Gson reads them from JSON: campus, slot, start,
 * duration and wanted desk amenities. Fields are private, and the accessors pass values through
 * unchanged.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingPreferencesResponse {
    /**
     * Every number is a boxed Integer, so any key missing from the reply comes back as null rather
     * than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("campus")
    @Expose
    private Integer campus;
    @SerializedName("slot")
    @Expose
    private Integer slot;
    @SerializedName("bookingDuration")
    @Expose
    private Integer bookingDuration;
    /**
     * The start is kept as the raw string from the JSON. No parsing or time-zone handling happens
     * here.
     */
    @SerializedName("bookingStart")
    @Expose
    private String bookingStart;
    /**
     * Starts null, and Gson leaves it null when the key is missing, so callers must check before
     * iterating.
     */
    @SerializedName("deskAmenities")
    @Expose
    private List<Amenities> deskAmenities = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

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

    public List<Amenities> getDeskAmenities() {
        return deskAmenities;
    }

    public void setDeskAmenities(List<Amenities> deskAmenities) {
        this.deskAmenities = deskAmenities;
    }

    public Integer getBookingDuration() {
        return bookingDuration;
    }

    public void setBookingDuration(Integer bookingDuration) {
        this.bookingDuration = bookingDuration;
    }

    public String getBookingStart() {
        return bookingStart;
    }

    public void setBookingStart(String bookingStart) {
        this.bookingStart = bookingStart;
    }
}
