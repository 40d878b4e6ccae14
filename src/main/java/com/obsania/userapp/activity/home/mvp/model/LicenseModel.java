/*
 * Holds feature switches that Gson decodes from JSON. Each field is bound to the JSON key named in
 * its @SerializedName, and a getter and setter per field are the only way to reach it. All fields
 * except deskGroupBookingMaxPeople are boxed Boolean, and that one is an Integer. A key missing
 * from the payload therefore leaves its field null rather than false or zero. The class does no
 * validation, defaulting or combining of flags, and no field depends on another, so accessors may
 * be called in any order.
 */
package com.obsania.userapp.activity.home.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain data holder with only the implicit no-argument constructor, which Gson uses before it
 * fills the fields by reflection.
 */
public class LicenseModel{

    /**
     * The key strings must match the payload exactly. Renaming a Java field does not affect
     * decoding, but editing a key string leaves that field null with no error.
     */
    @SerializedName("deskGroupBookingAllow")
    @Expose
    private Boolean deskGroupBookingAllow;
    /**
     * The only non-Boolean field. No bound is checked, so any integer the payload sends, including
     * zero or a negative number, is stored as is.
     */
    @SerializedName("deskGroupBookingMaxPeople")
    @Expose
    private Integer deskGroupBookingMaxPeople;
    @SerializedName("pantryMgmt")
    @Expose
    private Boolean pantryMgmt;
    @SerializedName("roomAllowed")
    @Expose
    private Boolean roomAllowed;
    @SerializedName("deskAllowed")
    @Expose
    private Boolean deskAllowed;
    @SerializedName("deskBookingAllowed")
    @Expose
    private Boolean deskBookingAllowed;
    @SerializedName("hvacZoneAllowed")
    @Expose
    private Boolean hvacZoneAllowed;
    @SerializedName("lightZoneAllowed")
    @Expose
    private Boolean lightZoneAllowed;
    @SerializedName("visitorMgmt")
    @Expose
    private Boolean visitorMgmt;
    @SerializedName("feedbackMgmt")
    @Expose
    private Boolean feedbackMgmt;
    @SerializedName("cafeteriaMgmt")
    @Expose
    private Boolean cafeteriaMgmt;
    /**
     * Several flags above have a separate *Valid companion, such as roomAllowed and roomValid.
     * They arrive as independent keys, and nothing in this class ties one to the other.
     */
    @SerializedName("roomValid")
    @Expose
    private Boolean roomValid;
    @SerializedName("deskValid")
    @Expose
    private Boolean deskValid;
    @SerializedName("hvacZoneValid")
    @Expose
    private Boolean hvacZoneValid;
    @SerializedName("lightZoneValid")
    @Expose
    private Boolean lightZoneValid;
    @SerializedName("visitorMgmtValid")
    @Expose
    private Boolean visitorMgmtValid;
    @SerializedName("feedbackMgmtValid")
    @Expose
    private Boolean feedbackMgmtValid;
    @SerializedName("cafeteriaMgmtValid")
    @Expose
    private Boolean cafeteriaMgmtValid;
    @SerializedName("pantryMgmtValid")
    @Expose
    private Boolean pantryMgmtValid;
    @SerializedName("attendanceMgmt")
    @Expose
    private Boolean attendanceMgmt;
    @SerializedName("attendanceMgmtValid")
    @Expose
    private Boolean attendanceMgmtValid;


    @SerializedName("showAttendance")
    @Expose
    private Boolean showAttendance;

    /**
     * Decoded like the rest, but unlike the other *Valid fields it has no non-Valid counterpart in
     * this class.
     */
    @SerializedName("cafeteriaDeskMgmtValid")
    @Expose
    private Boolean cafeteriaDeskMgmtValid;

    /**
     * Getters return the stored box unchanged. Writing if (model.getRoomAllowed()) throws
     * NullPointerException when the key was absent, so null-check first or use
     * Boolean.TRUE.equals(...).
     */
    public Boolean getDeskGroupBookingAllow() {
        return deskGroupBookingAllow;
    }

    /**
     * Setters store whatever is passed, null included, without checks.
     */
    public void setDeskGroupBookingAllow(Boolean deskGroupBookingAllow) {
        this.deskGroupBookingAllow = deskGroupBookingAllow;
    }

    /**
     * Returns null when the key is missing, and unboxing it to int in that case, for example in
     * people > max, throws NullPointerException.
     */
    public Integer getDeskGroupBookingMaxPeople() {
        return deskGroupBookingMaxPeople;
    }

    public void setDeskGroupBookingMaxPeople(Integer deskGroupBookingMaxPeople) {
        this.deskGroupBookingMaxPeople = deskGroupBookingMaxPeople;
    }

    public Boolean getRoomAllowed() {
        return roomAllowed;
    }

    public void setRoomAllowed(Boolean roomAllowed) {
        this.roomAllowed = roomAllowed;
    }

    public Boolean getDeskAllowed() {
        return deskAllowed;
    }

    public void setDeskAllowed(Boolean deskAllowed) {
        this.deskAllowed = deskAllowed;
    }

    public Boolean getDeskBookingAllowed() {
        return deskBookingAllowed;
    }

    public void setCafeteriaDeskMgmtValid(Boolean cafeteriaDeskMgmtValid) {
        this.cafeteriaDeskMgmtValid = cafeteriaDeskMgmtValid;
    }

    public Boolean getCafeteriaDeskMgmtValid() {
        return cafeteriaDeskMgmtValid;
    }

    public void setDeskBookingAllowed(Boolean deskBookingAllowed) {
        this.deskBookingAllowed = deskBookingAllowed;
    }

    public Boolean getHvacZoneAllowed() {
        return hvacZoneAllowed;
    }

    public void setHvacZoneAllowed(Boolean hvacZoneAllowed) {
        this.hvacZoneAllowed = hvacZoneAllowed;
    }

    public Boolean getLightZoneAllowed() {
        return lightZoneAllowed;
    }

    public void setLightZoneAllowed(Boolean lightZoneAllowed) {
        this.lightZoneAllowed = lightZoneAllowed;
    }

    public Boolean getVisitorMgmt() {
        return visitorMgmt;
    }

    public void setVisitorMgmt(Boolean visitorMgmt) {
        this.visitorMgmt = visitorMgmt;
    }

    public Boolean getFeedbackMgmt() {
        return feedbackMgmt;
    }

    public void setFeedbackMgmt(Boolean feedbackMgmt) {
        this.feedbackMgmt = feedbackMgmt;
    }

    public Boolean getCafeteriaMgmt() {
        return cafeteriaMgmt;
    }

    public Boolean getPantryMgmt() {
        return pantryMgmt;
    }

    public void setCafeteriaMgmt(Boolean cafeteriaMgmt) {
        this.cafeteriaMgmt = cafeteriaMgmt;
    }

    public void setPantryMgmt(Boolean pantryMgmt) {
        this.pantryMgmt = pantryMgmt;
    }

    public Boolean getRoomValid() {
        return roomValid;
    }

    public void setRoomValid(Boolean roomValid) {
        this.roomValid = roomValid;
    }

    public Boolean getDeskValid() {
        return deskValid;
    }

    public void setDeskValid(Boolean deskValid) {
        this.deskValid = deskValid;
    }

    public Boolean getHvacZoneValid() {
        return hvacZoneValid;
    }

    public void setHvacZoneValid(Boolean hvacZoneValid) {
        this.hvacZoneValid = hvacZoneValid;
    }

    public Boolean getLightZoneValid() {
        return lightZoneValid;
    }

    public void setLightZoneValid(Boolean lightZoneValid) {
        this.lightZoneValid = lightZoneValid;
    }

    public Boolean getVisitorMgmtValid() {
        return visitorMgmtValid;
    }

    public void setVisitorMgmtValid(Boolean visitorMgmtValid) {
        this.visitorMgmtValid = visitorMgmtValid;
    }

    public Boolean getFeedbackMgmtValid() {
        return feedbackMgmtValid;
    }

    public void setFeedbackMgmtValid(Boolean feedbackMgmtValid) {
        this.feedbackMgmtValid = feedbackMgmtValid;
    }

    public Boolean getCafeteriaMgmtValid() {
        return cafeteriaMgmtValid;
    }

    public Boolean getPantryMgmtValid() {
        return pantryMgmtValid;
    }

    public void setCafeteriaMgmtValid(Boolean cafeteriaMgmtValid) {
        this.cafeteriaMgmtValid = cafeteriaMgmtValid;
    }

    public void setPantryMgmtValid(Boolean pantryMgmtValid) {
        this.pantryMgmtValid = pantryMgmtValid;
    }

    public Boolean getAttendanceMgmt() {
        return attendanceMgmt;
    }

    public void setAttendanceMgmt(Boolean attendanceMgmt) {
        this.attendanceMgmt = attendanceMgmt;
    }

    public Boolean getAttendanceMgmtValid() {
        return attendanceMgmtValid;
    }

    public void setAttendanceMgmtValid(Boolean attendanceMgmtValid) {
        this.attendanceMgmtValid = attendanceMgmtValid;
    }

    /**
     * Returns null when showAttendance is absent, which callers must handle separately from an
     * explicit false.
     */
    public Boolean getShowAttendance() {
        return showAttendance;
    }

    public void setShowAttendance(Boolean showAttendance) {
        this.showAttendance = showAttendance;
    }
}
