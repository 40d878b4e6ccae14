/*
 * Holds the details of one visitor meeting as exchanged with the server as JSON through Gson, with
 * a getter and a setter for each field and no logic of its own. Each field's JSON key is fixed by
 * its SerializedName, so renaming a Java field keeps the wire format, while changing the
 * annotation value changes it. Every field is a boxed or reference type, so any key absent from
 * the JSON leaves that field null, and callers must check it before unboxing.
 */
package com.obsania.userapp.activity.module.vms.bookmeeting.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitorMeetDetails {
    /**
     * Expose on each field matters only when the Gson instance is built to exclude unannotated
     * fields; a new field added without it would then be skipped silently in both directions.
     */
    @SerializedName("campusId")
    @Expose
    private Integer campusId;
    @SerializedName("campusName")
    @Expose
    private String campusName;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("initiator")
    @Expose
    private Integer initiator;
    @SerializedName("initiatorType")
    @Expose
    private Integer initiatorType;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("purpose")
    @Expose
    private String purpose;
    /**
     * time and the two registration validity fields are kept as raw strings; this class does no
     * parsing or format checking on them.
     */
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("totalVisitors")
    @Expose
    private Integer totalVisitors;
    /**
     * This field is a Boolean, not a boolean, so a missing key yields null rather than false, and
     * unboxing it directly in a condition would throw.
     */
    @SerializedName("selfRegistrationAllowed")
    @Expose
    private Boolean selfRegistrationAllowed;
    @SerializedName("shortLink")
    @Expose
    private String shortLink;
    @SerializedName("maxVisitors")
    @Expose
    private Integer maxVisitors;
    /**
     * status and roomMeetingStatus are plain integer codes; this class attaches no meaning to
     * their values.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("roomMeetingStatus")
    @Expose
    private Integer roomMeetingStatus;
    @SerializedName("orgName")
    @Expose
    private String orgName;
    @SerializedName("registrationValidityStart")
    @Expose
    private String registrationValidityStart;
    @SerializedName("registrationValidityEnd")
    @Expose
    private String registrationValidityEnd;
    /**
     * The JSON key keeps its "is" prefix, and the accessors are named getIsMeetingEditable and
     * setIsMeetingEditable rather than the usual isMeetingEditable form for a Boolean.
     */
    @SerializedName("isMeetingEditable")
    @Expose
    private Boolean isMeetingEditable;
    @SerializedName("employeeName")
    @Expose
    private String employeeName;
    @SerializedName("visitorName")
    @Expose
    private String visitorName;

    /**
     * The accessors are listed in a different order from the fields; each one only reads or writes
     * the field of the same name.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getInitiatorType() {
        return initiatorType;
    }

    public void setInitiatorType(Integer initiatorType) {
        this.initiatorType = initiatorType;
    }

    public Integer getInitiator() {
        return initiator;
    }

    public void setInitiator(Integer initiator) {
        this.initiator = initiator;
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

    public Integer getTotalVisitors() {
        return totalVisitors;
    }

    public void setTotalVisitors(Integer totalVisitors) {
        this.totalVisitors = totalVisitors;
    }

    public Integer getCampusId() {
        return campusId;
    }

    public void setCampusId(Integer campusId) {
        this.campusId = campusId;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public Boolean getSelfRegistrationAllowed() {
        return selfRegistrationAllowed;
    }

    public void setSelfRegistrationAllowed(Boolean selfRegistrationAllowed) {
        this.selfRegistrationAllowed = selfRegistrationAllowed;
    }

    public String getShortLink() {
        return shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public Integer getMaxVisitors() {
        return maxVisitors;
    }

    public void setMaxVisitors(Integer maxVisitors) {
        this.maxVisitors = maxVisitors;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRoomMeetingStatus() {
        return roomMeetingStatus;
    }

    public void setRoomMeetingStatus(Integer roomMeetingStatus) {
        this.roomMeetingStatus = roomMeetingStatus;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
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

    /**
     * This returns null when the server omitted isMeetingEditable, so a caller deciding whether to
     * allow editing has to choose how to treat that case.
     */
    public Boolean getIsMeetingEditable() {
        return isMeetingEditable;
    }

    public void setIsMeetingEditable(Boolean isMeetingEditable) {
        this.isMeetingEditable = isMeetingEditable;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
}
