/*
 * Holds the last-used campus record, which Gson fills from JSON keys matching each
 * @SerializedName. LoginBasePresenter gets it from getLastCampus and counts it as set only when id
 * is non-null, then passes it to the view. Every field is a boxed type, so any key missing from
 * the JSON stays null. Only getAllowSeatSelection substitutes a default.
 */
package com.obsania.userapp.activity.login.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentCampusModel {

    /**
     * A null id is read by LoginBasePresenter as no campus being set. If this serialized key stops
     * matching the server's key, every response is reported as "Campus not set".
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("facilityType")
    @Expose
    private String facilityType;
    /**
     * The four rabbit-prefixed strings and the rabbitSsl flag are stored and returned exactly as
     * received. No getter here checks or transforms them.
     */
    @SerializedName("rabbitNodes")
    @Expose
    private String rabbitNodes;
    @SerializedName("rabbitPassword")
    @Expose
    private String rabbitPassword;
    @SerializedName("rabbitUsername")
    @Expose
    private String rabbitUsername;
    @SerializedName("rabbitKeypass")
    @Expose
    private String rabbitKeypass;
    @SerializedName("rabbitSsl")
    @Expose
    private Boolean rabbitSsl;
    @SerializedName("licenseId")
    @Expose
    private Integer licenseId;
    @SerializedName("asDm")
    @Expose
    private Boolean asDm;
    @SerializedName("roomStateMode")
    @Expose
    private Integer roomStateMode;
    @SerializedName("defaultSlotId")
    @Expose
    private Integer defaultSlotId;
    @SerializedName("allowSeatSelection")
    @Expose
    private Boolean allowSeatSelection;
    @SerializedName("visitorKioskOtpAllow")
    @Expose
    private Boolean visitorKioskOtpAllow;


    /**
     * Starts as null and stays null when the JSON has no facilities key. Callers must handle null
     * as well as an empty list.
     */
    @SerializedName("facilities")
    @Expose
    private List<Facility> facilities = null;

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

    public String getFacilityType() {
        return facilityType;
    }

    public void setFacilityType(String facilityType) {
        this.facilityType = facilityType;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(Integer licenseId) {
        this.licenseId = licenseId;
    }

    /**
     * Returns the stored list reference itself, so a caller that changes the list also changes
     * this object.
     */
    public List<Facility> getFacilities() {
        return facilities;
    }

    public void setFacilities(List<Facility> facilities) {
        this.facilities = facilities;
    }

    public Integer getRoomStateMode() {
        return roomStateMode;
    }

    public void setRoomStateMode(Integer roomStateMode) {
        this.roomStateMode = roomStateMode;
    }

    public Boolean getAsDm() {
        return asDm;
    }

    public void setAsDm(Boolean asDm) {
        this.asDm = asDm;
    }

    public Integer getDefaultSlotId() {
        return defaultSlotId;
    }

    public void setDefaultSlotId(Integer defaultSlotId) {
        this.defaultSlotId = defaultSlotId;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getRabbitNodes() {
        return rabbitNodes;
    }

    public void setRabbitNodes(String rabbitNodes) {
        this.rabbitNodes = rabbitNodes;
    }

    public String getRabbitPassword() {
        return rabbitPassword;
    }

    public void setRabbitPassword(String rabbitPassword) {
        this.rabbitPassword = rabbitPassword;
    }

    public String getRabbitUsername() {
        return rabbitUsername;
    }

    public void setRabbitUsername(String rabbitUsername) {
        this.rabbitUsername = rabbitUsername;
    }

    public String getRabbitKeypass() {
        return rabbitKeypass;
    }

    public void setRabbitKeypass(String rabbitKeypass) {
        this.rabbitKeypass = rabbitKeypass;
    }

    public Boolean getRabbitSsl() {
        return rabbitSsl;
    }

    public void setRabbitSsl(Boolean rabbitSsl) {
        this.rabbitSsl = rabbitSsl;
    }

    public Boolean getAllowSeatSelection() {
        // Unlike the other Boolean getters, this maps a missing value to false. For example, JSON
        // without allowSeatSelection, or with it set to null, yields false, while true or false
        // pass through. The result can be unboxed without a null check, whereas getAsDm or
        // getRabbitSsl may return null.
        return allowSeatSelection == null ? false : allowSeatSelection;
    }

    public void setAllowSeatSelection(Boolean allowSeatSelection) {
        this.allowSeatSelection = allowSeatSelection;
    }

    /**
     * Returns null when the key was absent, so a caller must check for null before unboxing.
     */
    public Boolean getVisitorKioskOtpAllow() {
        return visitorKioskOtpAllow;
    }

    public void setVisitorKioskOtpAllow(Boolean visitorKioskOtpAllow) {
        this.visitorKioskOtpAllow = visitorKioskOtpAllow;
    }
}
