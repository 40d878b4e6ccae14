/*
 * Gson request body for one meet-list query: campus, paging, sorting and two filters. It has no
 * constructor and no defaults, so an unset field stays null. With Gson's default settings that
 * field is then left out of the JSON sent.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Filter and paging for the list of visitor meets.
 */
public class MeetingListRequest {
    /**
     * A String here, while each VisitorMeetRequest in the reply carries campusId as an Integer.
     */
    @SerializedName("campusId")
    @Expose
    private String campusId;
    /**
     * Page and size are boxed; neither is checked or clamped here, so the caller picks valid
     * values.
     */
    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("size")
    @Expose
    private Integer size;
    /**
     * Both sort values pass through as free text with no check against allowed names.
     */
    @SerializedName("sortBy")
    @Expose
    private String sortBy;
    @SerializedName("sortDirection")
    @Expose
    private String sortDirection;
    /**
     * Raw filter code, sent as it is set.
     */
    @SerializedName("initiatorType")
    @Expose
    private Integer initiatorType;
    /**
     * Kept as a string; this class fixes no date format.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;

    public String getCampusId() {
        return campusId;
    }

    public void setCampusId(String campusId) {
        this.campusId = campusId;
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

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    public Integer getInitiatorType() {
        return initiatorType;
    }

    public void setInitiatorType(Integer initiatorType) {
        this.initiatorType = initiatorType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
