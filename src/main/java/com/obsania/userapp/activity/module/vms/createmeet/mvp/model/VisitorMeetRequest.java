/*
 * Holds the fields of a visitor meet, filled through setters and serialized by Gson. Each
 * annotated field is written under the JSON key named in its @SerializedName. It is the body
 * passed to saveVisitorMeet in the self-registration presenter. It can also carry allowed items as
 * a list of VisitorMeetItemMappingRequest entries.
 */
package com.obsania.userapp.activity.module.vms.createmeet.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitorMeetRequest {

    /**
     * Boxed so an unset id stays null. Gson leaves null fields out of its output unless
     * serializeNulls is enabled.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("registrationValidityStart")
    @Expose
    private String registrationValidityStart;
    @SerializedName("registrationValidityEnd")
    @Expose
    private String registrationValidityEnd;
    /**
     * The validity dates and the time are plain strings, and nothing here checks or parses their
     * format.
     */
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("purpose")
    @Expose
    private String purpose;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("campusId")
    @Expose
    private String campusId;
    /**
     * Held as a String, like notAllowIfCheckedInBeforeDays, so callers set it as text and no range
     * is checked here.
     */
    @SerializedName("maxVisitors")
    @Expose
    private String maxVisitors;
    /**
     * An Integer flag rather than a boolean, so its JSON value is a number.
     */
    @SerializedName("selfRegistrationAllowed")
    @Expose
    private Integer selfRegistrationAllowed;
    /**
     * Starts as null rather than empty, so the key is absent from Gson output until a list is set,
     * unless nulls are serialized.
     */
    @SerializedName("visitorMeetItemMappingRequests")
    @Expose
    private List<VisitorMeetItemMappingRequest> visitorMeetItemMappingRequests = null;
    @SerializedName("notAllowIfCheckedInBeforeDays")
    @Expose
    private String notAllowIfCheckedInBeforeDays;
    private boolean isOtherPurpose;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRegistrationValidityStart() {
        return registrationValidityStart;
    }

    public void setRegistrationValidityStart(String registrationValidityStart) {
        this.registrationValidityStart = registrationValidityStart;
    }

    public String getRegistrationValidityEnd() {
        return registrationValidityEnd;
    }

    public void setRegistrationValidityEnd(String registrationValidityEnd) {
        this.registrationValidityEnd = registrationValidityEnd;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCampusId() {
        return campusId;
    }

    public void setCampusId(String campusId) {
        this.campusId = campusId;
    }

    public String getMaxVisitors() {
        return maxVisitors;
    }

    public void setMaxVisitors(String maxVisitors) {
        this.maxVisitors = maxVisitors;
    }

    public Integer getSelfRegistrationAllowed() {
        return selfRegistrationAllowed;
    }

    public void setSelfRegistrationAllowed(Integer selfRegistrationAllowed) {
        this.selfRegistrationAllowed = selfRegistrationAllowed;
    }

    public List<VisitorMeetItemMappingRequest> getVisitorMeetItemMappingRequests() {
        return visitorMeetItemMappingRequests;
    }

    public void setVisitorMeetItemMappingRequests(List<VisitorMeetItemMappingRequest> visitorMeetItemMappingRequests) {
        this.visitorMeetItemMappingRequests = visitorMeetItemMappingRequests;
    }

    public boolean isOtherPurpose() {
        return isOtherPurpose;
    }

    /**
     * Bean-style boolean property, so the getter is isOtherPurpose and the setter drops the "is"
     * prefix.
     */
    public void setOtherPurpose(boolean otherPurpose) {
        isOtherPurpose = otherPurpose;
    }

    public String getNotAllowIfCheckedInBeforeDays() {
        return notAllowIfCheckedInBeforeDays;
    }

    public void setNotAllowIfCheckedInBeforeDays(String notAllowIfCheckedInBeforeDays) {
        this.notAllowIfCheckedInBeforeDays = notAllowIfCheckedInBeforeDays;
    }

}
