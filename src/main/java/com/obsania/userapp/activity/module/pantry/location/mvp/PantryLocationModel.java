package com.obsania.userapp.activity.module.pantry.location.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PantryLocationModel {
    @SerializedName("cx")
    @Expose
    private Float cx;
    @SerializedName("cy")
    @Expose
    private Float cy;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("floor")
    @Expose
    private Integer floor;
    @SerializedName("feedback")
    @Expose
    private Boolean feedback;

    @SerializedName("pantry")
    @Expose
    private Boolean pantry;

    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("allocationPreference")
    @Expose
    private Integer allocationPreference;
    @SerializedName("profile")
    @Expose
    private Integer profile;
    @SerializedName("assignedStatus")
    @Expose
    private Integer assignedStatus;
    @SerializedName("roomCalendarId")
    @Expose
    private String roomCalendarId;
    /**
     * Time values are kept as the raw strings from the response and are not parsed here.
     */
    @SerializedName("lastSyncTime")
    @Expose
    private String lastSyncTime;
    @SerializedName("deskStateLastComputed")
    @Expose
    private String deskStateLastComputed;
    @SerializedName("deskUserAccessIn")
    @Expose
    private Boolean deskUserAccessIn;
    @SerializedName("noOfPax")
    @Expose
    private Integer noOfPax;
    @SerializedName("meetingState")
    @Expose
    private Integer meetingState;
    @SerializedName("isCabin")
    @Expose
    private Boolean isCabin;
    @SerializedName("occState")
    @Expose
    private Integer occState;
    @SerializedName("roomStateLastComputed")
    @Expose
    private String roomStateLastComputed;
    @SerializedName("svg")
    @Expose
    private String svg;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The floor
     */
    public Integer getFloor() {
        return floor;
    }

    /**
     * @param floor The floor
     */
    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    /**
     * @return The feedback
     */
    public Boolean getFeedback() {
        return feedback;
    }

    /**
     * @param feedback The feedback
     */
    public void setFeedback(Boolean feedback) {
        this.feedback = feedback;
    }

    /**
     * @return The pantry
     */
    public Boolean getPantry() {
        return pantry;
    }

    /**
     * @param pantry The pantry
     */
    public void setPantry(Boolean pantry) {
        this.pantry = pantry;
    }

    /**
     * @return The deskStateLastComputed
     */
    public String getDeskStateLastComputed() {
        return deskStateLastComputed;
    }

    /**
     * @param deskStateLastComputed The deskStateLastComputed
     */
    public void setDeskStateLastComputed(String deskStateLastComputed) {
        this.deskStateLastComputed = deskStateLastComputed;
    }

    /**
     * @return The deskUserAccessIn
     */
    public Boolean getDeskUserAccessIn() {
        return deskUserAccessIn;
    }

    /**
     * @param deskUserAccessIn The deskUserAccessIn
     */
    public void setDeskUserAccessIn(Boolean deskUserAccessIn) {
        this.deskUserAccessIn = deskUserAccessIn;
    }

    /**
     * @return The isCabin
     */
    public Boolean getIsCabin() {
        return isCabin;
    }

    /**
     * @param isCabin The isCabin
     */
    public void setIsCabin(Boolean isCabin) {
        this.isCabin = isCabin;
    }

    /**
     * @return The svg
     */
    public String getSvg() {
        return svg;
    }

    /**
     * @param svg The svg
     */
    public void setSvg(String svg) {
        this.svg = svg;
    }

    /**
     * @return The cx
     */
    public Float getCx() {
        return cx;
    }

    /**
     * @param cx The cx
     */
    public void setCx(Float cx) {
        this.cx = cx;
    }

    /**
     * @return The cy
     */
    public Float getCy() {
        return cy;
    }

    /**
     * @param cy The cy
     */
    public void setCy(Float cy) {
        this.cy = cy;
    }

    /**
     * @return The active
     */
    public Integer getActive() {
        return active;
    }

    /**
     * @param active The active
     */
    public void setActive(Integer active) {
        this.active = active;
    }

    /**
     * @return The allocationPreference
     */
    public Integer getAllocationPreference() {
        return allocationPreference;
    }

    /**
     * @param allocationPreference The allocationPreference
     */
    public void setAllocationPreference(Integer allocationPreference) {
        this.allocationPreference = allocationPreference;
    }

    /**
     * @return The profile
     */
    public Integer getProfile() {
        return profile;
    }

    /**
     * @param profile The profile
     */
    public void setProfile(Integer profile) {
        this.profile = profile;
    }

    /**
     * @return The assignedStatus
     */
    public Integer getAssignedStatus() {
        return assignedStatus;
    }

    /**
     * @param assignedStatus The assignedStatus
     */
    public void setAssignedStatus(Integer assignedStatus) {
        this.assignedStatus = assignedStatus;
    }

    /**
     * @return The roomCalendarId
     */
    public String getRoomCalendarId() {
        return roomCalendarId;
    }

    /**
     * @param roomCalendarId The roomCalendarId
     */
    public void setRoomCalendarId(String roomCalendarId) {
        this.roomCalendarId = roomCalendarId;
    }

    /**
     * @return The lastSyncTime
     */
    public String getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * @param lastSyncTime The lastSyncTime
     */
    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * @return The noOfPax
     */
    public Integer getNoOfPax() {
        return noOfPax;
    }

    /**
     * @param noOfPax The noOfPax
     */
    public void setNoOfPax(Integer noOfPax) {
        this.noOfPax = noOfPax;
    }

    /**
     * @return The meetingState
     */
    public Integer getMeetingState() {
        return meetingState;
    }

    /**
     * @param meetingState The meetingState
     */
    public void setMeetingState(Integer meetingState) {
        this.meetingState = meetingState;
    }

    /**
     * @return The occState
     */
    public Integer getOccState() {
        return occState;
    }

    /**
     * @param occState The occState
     */
    public void setOccState(Integer occState) {
        this.occState = occState;
    }

    /**
     * @return The roomStateLastComputed
     */
    public String getRoomStateLastComputed() {
        return roomStateLastComputed;
    }

    /**
     * @param roomStateLastComputed The roomStateLastComputed
     */
    public void setRoomStateLastComputed(String roomStateLastComputed) {
        this.roomStateLastComputed = roomStateLastComputed;
    }

    /**
     * Derives the resource type from which fields are present, checked in priority order, and
     * never returns null. A non-null roomCalendarId wins over isCabin: a calendar id with isCabin
     * true still gives 2. Otherwise isCabin true gives 3, false gives 1, and null gives 4.
     * Reordering the checks changes the result for entries that have both fields set.
     */
    public Integer getResourceType(){
        // Resource types:
        // Desk - 1,
        // Room -2,
        // Cabin - 3,
        // Area - 4
        if (getRoomCalendarId() != null){
            return 2;
        } else if (getIsCabin()!=null && getIsCabin()){
            return 3;
        } else if (getIsCabin()!=null && !getIsCabin()){
            return 1;
        } else {
            // Reached only when there is no calendar id and isCabin is absent from the response.
            return 4;
        }
    }
}
