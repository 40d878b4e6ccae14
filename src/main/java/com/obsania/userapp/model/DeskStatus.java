/*
 * Represents one desk booking as Gson reads it from JSON. It records who booked which desk on
 * which campus and floor, the booking's times and slot, flags for how it was made and which
 * check-in or cancel actions it allows, and display names for the desk, building, floor and
 * campus. It also holds an OTP number and a pantry flag. It implements Serializable and
 * StatusModel, so the same object can be passed by Java serialization and handled wherever a
 * StatusModel is expected. Every getter returns its field unchanged except getEarlyCheckin, which
 * turns a missing value into false.
 */
package com.obsania.userapp.model;

import com.obsania.userapp.fragment.status.StatusModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeskStatus implements Serializable, StatusModel {

    /**
     * A Long, unlike the Integer ids below, and null when the reply has no id.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("deskId")
    @Expose
    private Integer deskId;
    @SerializedName("campus")
    @Expose
    private Integer campus;
    @SerializedName("floor")
    @Expose
    private Integer floor;
    /**
     * All time values are kept as the strings the JSON carries, with no parsing or time-zone
     * handling here. Any comparison or formatting is up to the caller.
     */
    @SerializedName("bookTime")
    @Expose
    private String bookTime;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("confirmTime")
    @Expose
    private String confirmTime;
    /**
     * These flags are boxed, so each is null when its key is missing. Unboxing one directly in a
     * condition throws a NullPointerException.
     */
    @SerializedName("autoAssigned")
    @Expose
    private Boolean autoAssigned;
    @SerializedName("deskSlotOverride")
    @Expose
    private Boolean deskSlotOverride;
    @SerializedName("forcedBooking")
    @Expose
    private Boolean forcedBooking;
    /**
     * A raw integer code, with no mapping to meaning in this class.
     */
    @SerializedName("confirmationType")
    @Expose
    private Integer confirmationType;
    /**
     * The slot bounds are strings like the other times. They sit alongside slotId, and this class
     * does not check that they agree with it.
     */
    @SerializedName("slotStart")
    @Expose
    private String slotStart;
    @SerializedName("slotEnd")
    @Expose
    private String slotEnd;
    @SerializedName("slotId")
    @Expose
    private Integer slotId;
    /**
     * Read through getEarlyCheckin, which never returns null.
     */
    @SerializedName("earlyCheckin")
    @Expose
    private Boolean earlyCheckin;
    @SerializedName("allowSelfCheckin")
    @Expose
    private Boolean allowSelfCheckin;
    @SerializedName("allowGroupCancel")
    @Expose
    private Boolean allowGroupCancel;

    /**
     * Can be null even when earlyCheckin is true. Callers combining the two must check both.
     */
    @SerializedName("maxEarlyCheckinTime")
    @Expose
    private Integer maxEarlyCheckinTime;
    /**
     * Display names are stored as received and may be null if the reply omits them.
     */
    @SerializedName("deskName")
    @Expose
    private String deskName;
    @SerializedName("defaultUserDesk")
    @Expose
    private Boolean defaultUserDesk;
    @SerializedName("buildingName")
    @Expose
    private String buildingName;
    @SerializedName("floorName")
    @Expose
    private String floorName;
    @SerializedName("campusName")
    @Expose
    private String campusName;
    /**
     * Held as an Integer, so leading zeros are lost. A code shown elsewhere as 0042 is held and
     * printed here as 42 unless the caller pads it.
     */
    @SerializedName("otp")
    @Expose
    private Integer otp;
    @SerializedName("pantry")
    @Expose
    private Boolean pantry;

    /**
     * Returns null, not false, when the key was missing.
     */
    public Boolean getAllowGroupCancel() {
        return allowGroupCancel;
    }

    public void setAllowGroupCancel(Boolean allowGroupCancel) {
        this.allowGroupCancel = allowGroupCancel;
    }

    public Boolean getAllowSelfCheckin() {
        return allowSelfCheckin;
    }

    public void setAllowSelfCheckin(Boolean allowSelfCheckin) {
        this.allowSelfCheckin = allowSelfCheckin;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getDeskId() {
        return deskId;
    }

    public void setDeskId(Integer deskId) {
        this.deskId = deskId;
    }

    public Integer getCampus() {
        return campus;
    }

    public void setCampus(Integer campus) {
        this.campus = campus;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public Boolean getAutoAssigned() {
        return autoAssigned;
    }

    public void setAutoAssigned(Boolean autoAssigned) {
        this.autoAssigned = autoAssigned;
    }

    public Boolean getDeskSlotOverride() {
        return deskSlotOverride;
    }

    public void setDeskSlotOverride(Boolean deskSlotOverride) {
        this.deskSlotOverride = deskSlotOverride;
    }

    public Boolean getForcedBooking() {
        return forcedBooking;
    }

    public void setForcedBooking(Boolean forcedBooking) {
        this.forcedBooking = forcedBooking;
    }

    public Integer getConfirmationType() {
        return confirmationType;
    }

    public void setConfirmationType(Integer confirmationType) {
        this.confirmationType = confirmationType;
    }

    public Integer getSlotId() {
        return slotId;
    }

    public void setSlotId(Integer slotId) {
        this.slotId = slotId;
    }

    public String getSlotStart() {
        return slotStart;
    }

    public void setSlotStart(String slotStart) {
        this.slotStart = slotStart;
    }

    public String getSlotEnd() {
        return slotEnd;
    }

    public void setSlotEnd(String slotEnd) {
        this.slotEnd = slotEnd;
    }

    /**
     * Unlike the other Boolean getters, a missing flag yields false, so if
     * (status.getEarlyCheckin()) cannot throw. setEarlyCheckin(null) still stores null, which this
     * getter then reports as false.
     */
    public Boolean getEarlyCheckin() {
        if (earlyCheckin == null)
            return false;
        return earlyCheckin;
    }

    public void setEarlyCheckin(Boolean earlyCheckin) {
        this.earlyCheckin = earlyCheckin;
    }

    /**
     * No default here: returns null when the key was absent, so unboxing it into an int without a
     * check throws.
     */
    public Integer getMaxEarlyCheckinTime() {
        return maxEarlyCheckinTime;
    }

    public void setMaxEarlyCheckinTime(Integer maxEarlyCheckinTime) {
        this.maxEarlyCheckinTime = maxEarlyCheckinTime;
    }

    /**
     * May be null, so comparing with Boolean.TRUE.equals(...) avoids unboxing a missing value.
     */
    public Boolean getDefaultUserDesk() {
        return defaultUserDesk;
    }

    public void setDefaultUserDesk(Boolean defaultUserDesk) {
        this.defaultUserDesk = defaultUserDesk;
    }

    public String getDeskName() {
        return deskName;
    }

    public void setDeskName(String deskName) {
        this.deskName = deskName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    /**
     * Null when the reply carried no OTP, so callers must check before formatting or comparing it.
     */
    public Integer getOtp() {
        return otp;
    }

    public void setOtp(Integer otp) {
        this.otp = otp;
    }

    /**
     * Null when the key is missing, like the other flags apart from earlyCheckin.
     */
    public Boolean getPantry() {
        return pantry;
    }

    public void setPantry(Boolean pantry) {
        this.pantry = pantry;
    }
}
