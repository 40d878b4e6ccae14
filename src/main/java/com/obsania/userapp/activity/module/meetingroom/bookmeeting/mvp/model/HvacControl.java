/*
 * Describes one HVAC unit as read from JSON: its identity and placement, current readings and
 * settings kept as raw numbers, and the Control profile of options it allows. Gson fills the
 * fields from their @SerializedName keys, and the accessors only store and return values. toString
 * gives the text label for an entry, using "All AC" for an entry with no usable name or with id
 * -1.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HvacControl implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("floor")
    @Expose
    private Integer floor;
    @SerializedName("profile")
    @Expose
    private Integer profile;
    @SerializedName("svg")
    @Expose
    private String svg;
    /**
     * active, state, acState, fanSpeed, acMode and swing are kept as plain Integer codes. No
     * mapping to meanings happens here, and each is null when its key is absent.
     */
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("allocationPreference")
    @Expose
    private Integer allocationPreference;
    @SerializedName("zoneUid")
    @Expose
    private String zoneUid;
    @SerializedName("hvacUtility")
    @Expose
    private Integer hvacUtility;
    @SerializedName("state")
    @Expose
    private Integer state;
    /**
     * Both temperatures are Double, so fractional values are kept. Nothing here clamps them to the
     * integer temperatureMin and temperatureMax of the attached Control.
     */
    @SerializedName("temperature")
    @Expose
    private Double temperature;
    /**
     * Kept as the raw string from the JSON and not parsed here.
     */
    @SerializedName("stateLastPushed")
    @Expose
    private String stateLastPushed;
    @SerializedName("roomTemperature")
    @Expose
    private Double roomTemperature;
    @SerializedName("acState")
    @Expose
    private Integer acState;
    @SerializedName("fanSpeed")
    @Expose
    private Integer fanSpeed;
    /**
     * This is the package's top-level Control. LightControl's control field instead uses its own
     * nested Control, which has different keys.
     */
    @SerializedName("control")
    @Expose
    private Control control;
    @SerializedName("acMode")
    @Expose
    private Integer acMode;
    @SerializedName("swing")
    @Expose
    private Integer swing;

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

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public Integer getProfile() {
        return profile;
    }

    public void setProfile(Integer profile) {
        this.profile = profile;
    }

    public String getSvg() {
        return svg;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getAllocationPreference() {
        return allocationPreference;
    }

    public void setAllocationPreference(Integer allocationPreference) {
        this.allocationPreference = allocationPreference;
    }

    public String getZoneUid() {
        return zoneUid;
    }

    public void setZoneUid(String zoneUid) {
        this.zoneUid = zoneUid;
    }

    public Integer getHvacUtility() {
        return hvacUtility;
    }

    public void setHvacUtility(Integer hvacUtility) {
        this.hvacUtility = hvacUtility;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public String getStateLastPushed() {
        return stateLastPushed;
    }

    public void setStateLastPushed(String stateLastPushed) {
        this.stateLastPushed = stateLastPushed;
    }

    public Double getRoomTemperature() {
        return roomTemperature;
    }

    public void setRoomTemperature(Double roomTemperature) {
        this.roomTemperature = roomTemperature;
    }

    public Integer getAcState() {
        return acState;
    }

    public void setAcState(Integer acState) {
        this.acState = acState;
    }

    public Integer getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(Integer fanSpeed) {
        this.fanSpeed = fanSpeed;
    }


    /**
     * Returns the held Control instance itself, so changes made to it alter this HVAC entry.
     */
    public Control getControl() {
        return control;
    }

    public void setControl(Control control) {
        this.control = control;
    }

    public Integer getAcMode() {
        return acMode;
    }

    public void setAcMode(Integer acMode) {
        this.acMode = acMode;
    }


    public Integer getSwing() {
        return swing;
    }

    public void setSwing(Integer swing) {
        this.swing = swing;
    }


    /**
     * id is only read when name is non-null and non-empty, and it must be non-null then. For
     * example, name "Room 2" with id 7 gives "Room 2", while a null name gives "All AC" without
     * reading id.
     */
    @Override
    public String toString() {
        // This returns the fallback label without assigning the field, so getName() and Gson or
        // Java serialization keep the real name.
        if (name == null || name.isEmpty() || id.equals(-1)) return "All AC";
        return name;
    }
}
