/*
 * Describes one meeting room as parsed by Gson: scalar attributes, lists of amenities, sensors and
 * displays, and state fields, each bound to the JSON key in its @SerializedName. Besides plain
 * getters and setters, it holds two public flags that have no JSON annotations and a lookup that
 * tests whether an amenity with a given name is present. No mapped field is validated or
 * defaulted, so any key absent from the JSON leaves its field null.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeetingRoom {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("floor")
    @Expose
    private Integer floor;
    @SerializedName("roomCalendarId")
    @Expose
    private String roomCalendarId;
    @SerializedName("profile")
    @Expose
    private Integer profile;
    @SerializedName("svg")
    @Expose
    private String svg;
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("lastSyncTime")
    @Expose
    private String lastSyncTime;
    @SerializedName("noOfPax")
    @Expose
    private Integer noOfPax;
    /**
     * The list fields start as null, not empty, so callers must check for null before iterating;
     * isContainAmenity does this for amenities.
     */
    @SerializedName("amenities")
    @Expose
    private List<Amenity> amenities = null;
    @SerializedName("roomSensors")
    @Expose
    private List<Object> roomSensors = null;
    @SerializedName("displays")
    @Expose
    private List<Display> displays = null;

    @SerializedName("meetingState")
    @Expose
    private Integer meetingState;

    @SerializedName("occState")
    @Expose
    private Integer occState;

    @SerializedName("roomStateLastComputed")
    @Expose
    private String roomStateLastComputed;


    public boolean expanded = false;
    public boolean parent = false;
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

    public String getRoomCalendarId() {
        return roomCalendarId;
    }

    public void setRoomCalendarId(String roomCalendarId) {
        this.roomCalendarId = roomCalendarId;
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

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public Integer getNoOfPax() {
        return noOfPax;
    }

    public void setNoOfPax(Integer noOfPax) {
        this.noOfPax = noOfPax;
    }

    public List<Amenity> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<Amenity> amenities) {
        this.amenities = amenities;
    }

    public List<Object> getRoomSensors() {
        return roomSensors;
    }

    public void setRoomSensors(List<Object> roomSensors) {
        this.roomSensors = roomSensors;
    }

    public List<Display> getDisplays() {
        return displays;
    }

    public void setDisplays(List<Display> displays) {
        this.displays = displays;
    }

    public Integer getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(Integer meetingState) {
        this.meetingState = meetingState;
    }

    public Integer getOccState() {
        return occState;
    }

    public void setOccState(Integer occState) {
        this.occState = occState;
    }

    public String getRoomStateLastComputed() {
        return roomStateLastComputed;
    }

    public void setRoomStateLastComputed(String roomStateLastComputed) {
        this.roomStateLastComputed = roomStateLastComputed;
    }

    /**
     * Scans the amenities in order and returns true at the first whose name equals s exactly. The
     * match is case-sensitive: with one amenity named "Projector", the argument "projector" yields
     * false. A null or empty list yields false without looping.
     */
    public boolean isContainAmenity(String s) {
        if (amenities != null) {
            for (int i = 0; i < amenities.size(); i++) {
                if (amenities.get(i).getName().equals(s))
                    return true;
            }
        }
        return false;
    }

}
