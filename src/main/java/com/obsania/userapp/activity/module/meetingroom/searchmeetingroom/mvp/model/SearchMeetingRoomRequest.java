/*
 * Gson turns the search fields into the request body: campus, building, floor, start time,
 * duration, amenity ids, minimum pax, page, size and active. Unset fields are null, and Gson
 * leaves null fields out of its output by default. Being Serializable, the whole object can be
 * passed between screens, including the title and the three formatted display strings. startTime
 * and duration are public as well as having accessors, so they can be changed directly without
 * calling their setters.
 */
package com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Meeting room search criteria, also carried between screens with the display texts of the chosen slot.
 */
public class SearchMeetingRoomRequest implements Serializable {
    @SerializedName("campusId")
    @Expose
    private Integer campusId;
    @SerializedName("buildingId")
    @Expose
    private Integer buildingId;
    @SerializedName("floorId")
    @Expose
    private Integer floorId;
    /**
     * Public, unlike most fields, so it can be written directly or through setStartTime; both
     * paths change the same value.
     */
    @SerializedName("startTime")
    @Expose
    public String startTime;
    /**
     * Raw value sent to the server. formattedDuration holds separately set display text, so
     * changing one does not update the other.
     */
    @SerializedName("duration")
    @Expose
    public Integer duration;
    /**
     * For the object to stay serializable, the list set here must itself be Serializable, as
     * ArrayList is.
     */
    @SerializedName("amenityIds")
    @Expose
    private List<Integer> amenityIds;
    @SerializedName("minPax")
    @Expose
    private Integer minPax;
    /**
     * page and size are passed on as set; nothing in this class checks their range.
     */
    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("size")
    @Expose
    private Integer size;
    @SerializedName("active")
    @Expose
    private Integer active;
    private String meetingTitle;
    private String formattedDate;
    private String formattedTime;
    private String formattedDuration;

    public Integer getCampusId() {
        return campusId;
    }

    public void setCampusId(Integer campusId) {
        this.campusId = campusId;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public List<Integer> getAmenityIds() {
        return amenityIds;
    }

    public void setAmenityIds(List<Integer> amenityIds) {
        this.amenityIds = amenityIds;
    }

    public Integer getMinPax() {
        return minPax;
    }

    public void setMinPax(Integer minPax) {
        this.minPax = minPax;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getMeetingTitle() {
        return meetingTitle;
    }

    public void setMeetingTitle(String meetingTitle) {
        this.meetingTitle = meetingTitle;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    public String getFormattedDuration() {
        return formattedDuration;
    }

    public void setFormattedDuration(String formattedDuration) {
        this.formattedDuration = formattedDuration;
    }
}
