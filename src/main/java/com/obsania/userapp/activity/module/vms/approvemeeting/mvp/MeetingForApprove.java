/*
 * Gson data holder for a meeting awaiting approval, filled from a JSON response and read through
 * plain getters. The setters store values as given, and no field is derived from another.
 */
package com.obsania.userapp.activity.module.vms.approvemeeting.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeetingForApprove {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("purpose")
    @Expose
    private String purpose;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * Boxed Integer, so this stays null when the key is missing from the JSON and the distinction
     * from zero is kept.
     */
    @SerializedName("totalVisitors")
    @Expose
    private Integer totalVisitors;
    /**
     * Also boxed and nullable. Callers that unbox it into an int will throw if the server omitted
     * it.
     */
    @SerializedName("campusId")
    @Expose
    private Integer campusId;
    @SerializedName("shortLink")
    @Expose
    private String shortLink;
    @SerializedName("orgName")
    @Expose
    private String orgName;
    /**
     * The first and last name parts are held separately from employeeName further down. This class
     * does not build one from the others.
     */
    @SerializedName("employeeFirstName")
    @Expose
    private String employeeFirstName;
    @SerializedName("employeeLastName")
    @Expose
    private String employeeLastName;

    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("carryingItems")
    @Expose
    private String carryingItems;

    /**
     * Nullable like the other Integer fields. Gson leaves it null when the response has no
     * urlValidity key.
     */
    @SerializedName("urlValidity")
    @Expose
    private Integer urlValidity;

    /**
     * Stored independently of employeeFirstName and employeeLastName, so all three can be present
     * or absent on their own.
     */
    @SerializedName("employeeName")
    @Expose
    private String employeeName;

    /**
     * Independent of visitorFirstName and visitorLastName, in the same way as employeeName.
     */
    @SerializedName("visitorName")
    @Expose
    private String visitorName;

    @SerializedName("visitorFirstName")
    @Expose
    private String visitorFirstName;

    @SerializedName("visitorLastName")
    @Expose
    private String visitorLastName;

    /**
     * Getters return the stored reference unchanged. Absent JSON keys come back as null, not as
     * empty strings.
     */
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

    /**
     * May return null. Assigning the result to an int unboxes it and throws a NullPointerException
     * in that case.
     */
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

    public String getShortLink() {
        return shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getEmployeeFirstName() {
        return employeeFirstName;
    }

    public void setEmployeeFirstName(String employeeFirstName) {
        this.employeeFirstName = employeeFirstName;
    }

    public String getEmployeeLastName() {
        return employeeLastName;
    }

    public void setEmployeeLastName(String employeeLastName) {
        this.employeeLastName = employeeLastName;
    }

    public String getVisitorFirstName() {
        return visitorFirstName;
    }

    public void setVisitorFirstName(String visitorFirstName) {
        this.visitorFirstName = visitorFirstName;
    }

    public String getVisitorLastName() {
        return visitorLastName;
    }

    public void setVisitorLastName(String visitorLastName) {
        this.visitorLastName = visitorLastName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCarryingItems() {
        return carryingItems;
    }

    public void setCarryingItems(String carryingItems) {
        this.carryingItems = carryingItems;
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

    /**
     * Same null rule as getTotalVisitors. Check for null before unboxing.
     */
    public Integer getUrlValidity() {
        return urlValidity;
    }

    public void setUrlValidity(Integer urlValidity) {
        this.urlValidity = urlValidity;
    }
}
