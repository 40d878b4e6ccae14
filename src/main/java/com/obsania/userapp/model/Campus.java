/*
 * Describes one campus as Gson reads it from JSON. It covers the campus's identity (id, uid,
 * name), facility and licence fields, room occupancy and state codes, a default slot, a time zone,
 * the rabbit* connection fields, and switches for seat selection and manual attendance. All state
 * sits in private fields with plain getters and setters that add no checks. toString returns only
 * the name, so wherever a Campus is turned into text it shows as its name.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Campus {
    /**
     * Boxed numbers and Booleans come back null when the JSON leaves them out. Callers must check
     * before unboxing them.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("facilityType")
    @Expose
    private String facilityType;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("licenseId")
    @Expose
    private Integer licenseId;
    /**
     * Both modes are kept as raw integers, and this class has no mapping from code to meaning.
     */
    @SerializedName("roomOcctype")
    @Expose
    private Integer roomOcctype;
    @SerializedName("roomStateMode")
    @Expose
    private Integer roomStateMode;
    @SerializedName("asDm")
    @Expose
    private Boolean asDm;
    @SerializedName("defaultSlotId")
    @Expose
    private Integer defaultSlotId;
    /**
     * The time zone is stored as the received string. Nothing here parses or validates it.
     */
    @SerializedName("timezone")
    @Expose
    private String timezone;
    /**
     * The connection values are stored exactly as received. toString prints only the name, so none
     * of them appear when a Campus is shown or logged through toString.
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
    /**
     * Boxed, so it can be null when the key is missing. That differs from attendanceUseManual
     * below, which is primitive and then reads false.
     */
    @SerializedName("allowSeatSelection")
    @Expose
    private Boolean allowSeatSelection;

    /**
     * Gson leaves a primitive at false when the key is absent or null.
     */
    @SerializedName("attendanceUseManual")
    @Expose
    private boolean attendanceUseManual;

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

    public Integer getRoomOcctype() {
        return roomOcctype;
    }

    public void setRoomOcctype(Integer roomOcctype) {
        this.roomOcctype = roomOcctype;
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
        return allowSeatSelection;
    }

    public void setAllowSeatSelection(Boolean allowSeatSelection) {
        this.allowSeatSelection = allowSeatSelection;
    }

    public boolean isAttendanceUseManual() {
        return attendanceUseManual;
    }

    public void setAttendanceUseManual(boolean attendanceUseManual) {
        this.attendanceUseManual = attendanceUseManual;
    }

    /**
     * When name is null, this returns null, and string concatenation then shows "null".
     */
    @Override
    public String toString() {
        return name;
    }
}
