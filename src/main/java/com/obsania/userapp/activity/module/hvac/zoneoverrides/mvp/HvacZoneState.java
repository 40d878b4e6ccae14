/*
 * Holds one HVAC zone's state as parsed from JSON, with each field bound to its key by
 * @SerializedName, plus the list of overrides attached to that zone as nested Override objects.
 * The presenter in this package receives a list of these from the zone-state call and passes it
 * unchanged to the view. All numeric fields are boxed, so a key that is missing or null in the
 * response leaves the field null, and reading it into a primitive int or double then throws. The
 * class only stores values and does no checks or conversions, so codes such as acMode stay raw
 * integers and timestamps stay raw strings.
 */
package com.obsania.userapp.activity.module.hvac.zoneoverrides.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HvacZoneState {

    /**
     * Raw integer code from the server; nothing in this class maps it to a named mode, and each
     * Override carries its own acMode apart from this one.
     */
    @SerializedName("acMode")
    @Expose
    private Integer acMode;
    @SerializedName("allocationPreference")
    @Expose
    private Integer allocationPreference;
    @SerializedName("svg")
    @Expose
    private String svg;
    /**
     * A string identifier kept alongside the integer id; the two come from different keys, and
     * this class does not tie them together.
     */
    @SerializedName("zoneUid")
    @Expose
    private String zoneUid;
    @SerializedName("hvacUtility")
    @Expose
    private Integer hvacUtility;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("profile")
    @Expose
    private Integer profile;
    @SerializedName("floor")
    @Expose
    private Integer floor;
    @SerializedName("fanSpeed")
    @Expose
    private Integer fanSpeed;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("acState")
    @Expose
    private Integer acState;
    /**
     * Kept as the unparsed string the server sent; any date parsing or comparison is left to
     * whoever reads it.
     */
    @SerializedName("stateLastPushed")
    @Expose
    private String stateLastPushed;
    /**
     * Starts null and stays null when the response has no overrides key, so callers must check for
     * null as well as for an empty list before iterating.
     */
    @SerializedName("overrides")
    @Expose
    private List<Override> overrides = null;
    /**
     * Read from a key separate from roomTemperature, so the two values can differ, and either can
     * be null on its own.
     */
    @SerializedName("temperature")
    @Expose
    private Double temperature;
    @SerializedName("roomTemperature")
    @Expose
    private Double roomTemperature;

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


    /**
     * One entry of the zone's overrides array, declared as a non-static inner class; it has its
     * own temperature, acMode and fanSpeed, independent of the zone-level fields with the same
     * names.
     */
    public class Override {

        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * An integer zone reference, separate from the outer class's string zoneUid and integer
         * id; this class does not check that they match.
         */
        @SerializedName("hvacZone")
        @Expose
        private Integer hvacZone;
        /**
         * Start and end times arrive as strings and are neither parsed nor compared here, so
         * nothing enforces that startTime comes before endTime.
         */
        @SerializedName("startTime")
        @Expose
        private String startTime;
        @SerializedName("endTime")
        @Expose
        private String endTime;
        @SerializedName("temperature")
        @Expose
        private Double temperature;
        @SerializedName("state")
        @Expose
        private Integer state;
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        @SerializedName("userId")
        @Expose
        private Integer userId;
        @SerializedName("acMode")
        @Expose
        private Integer acMode;
        @SerializedName("fanSpeed")
        @Expose
        private Integer fanSpeed;
        /**
         * A boxed Boolean with three possible values: true, false, or null when the key is
         * missing; an unchecked if (getOverrideValid()) throws on null.
         */
        @SerializedName("overrideValid")
        @Expose
        private Boolean overrideValid;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getHvacZone() {
            return hvacZone;
        }

        public void setHvacZone(Integer hvacZone) {
            this.hvacZone = hvacZone;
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

        public Double getTemperature() {
            return temperature;
        }

        public void setTemperature(Double temperature) {
            this.temperature = temperature;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public Boolean getOverrideValid() {
            return overrideValid;
        }

        public void setOverrideValid(Boolean overrideValid) {
            this.overrideValid = overrideValid;
        }

        public Integer getAcMode() {
            return acMode;
        }

        public void setAcMode(Integer acMode) {
            this.acMode = acMode;
        }

        public Integer getFanSpeed() {
            return fanSpeed;
        }

        public void setFanSpeed(Integer fanSpeed) {
            this.fanSpeed = fanSpeed;
        }

    }

    public List<Override> getOverrides() {
        return overrides;
    }

    public void setOverrides(List<Override> overrides) {
        this.overrides = overrides;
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

    public Integer getAcMode() {
        return acMode;
    }

    public void setAcMode(Integer acMode) {
        this.acMode = acMode;
    }

    public Integer getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(Integer fanSpeed) {
        this.fanSpeed = fanSpeed;
    }
}
