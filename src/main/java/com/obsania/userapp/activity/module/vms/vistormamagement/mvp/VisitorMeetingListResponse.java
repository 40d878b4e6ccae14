/*
 * Gson target for one page of visitor meets: the total plus a list of VisitorMeetRequest records.
 * Each record is a flat bean of meeting fields with getters and setters only. The nested type is
 * Serializable and the wrapper is not, so a single meet can be serialised on its own while the
 * page cannot.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of visitor meets with the total count.
 */
public class VisitorMeetingListResponse {
    /**
     * Boxed: null when the key is absent, so guard it before doing paging arithmetic.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * Null when the key is absent; otherwise the list keeps the order the server sent.
     */
    @SerializedName("visitorMeetRequests")
    @Expose
    private List<VisitorMeetRequest> visitorMeetRequests;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<VisitorMeetRequest> getVisitorMeetRequests() {
        return visitorMeetRequests;
    }

    public void setVisitorMeetRequests(List<VisitorMeetRequest> visitorMeetRequests) {
        this.visitorMeetRequests = visitorMeetRequests;
    }

    /**
     * Visitor meet in the list, passed to the invitation screens as Serializable.
     */
    public static class VisitorMeetRequest implements Serializable {
        /**
         * The id and campusId are both Integer here, while MeetingListRequest sends campusId as a
         * String.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("campusId")
        @Expose
        private Integer campusId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("purpose")
        @Expose
        private String purpose;
        /**
         * Time stays the server's string and duration a raw number; neither is converted or
         * checked here.
         */
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("duration")
        @Expose
        private Integer duration;
        /**
         * Unlike totalVisitors, this is a String, so comparing the two means parsing it first, and
         * Integer.parseInt throws NumberFormatException on non-numeric text.
         */
        @SerializedName("maxVisitors")
        @Expose
        private String maxVisitors;
        @SerializedName("totalVisitors")
        @Expose
        private Integer totalVisitors;
        /**
         * Boxed Boolean: null when absent, so use Boolean.TRUE.equals rather than unboxing it in a
         * condition, which would throw.
         */
        @SerializedName("selfRegistrationAllowed")
        @Expose
        private Boolean selfRegistrationAllowed;
        @SerializedName("shortLink")
        @Expose
        private String shortLink;
        /**
         * The meet status and the room meeting status are separate raw codes from separate keys.
         */
        @SerializedName("status")
        @Expose
        private Integer status;
        @SerializedName("roomMeetingStatus")
        @Expose
        private Integer roomMeetingStatus;
        @SerializedName("roomName")
        @Expose
        private String roomName;
        /**
         * The editable code and the editable flag are separate keys, and nothing here keeps them
         * in agreement.
         */
        @SerializedName("meetingEditableStatus")
        @Expose
        private Integer meetingEditableStatus;
        @SerializedName("isMeetingEditable")
        @Expose
        private Boolean isMeetingEditable;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getCampusId() {
            return campusId;
        }

        public void setCampusId(Integer campusId) {
            this.campusId = campusId;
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

        public String getMaxVisitors() {
            return maxVisitors;
        }

        public void setMaxVisitors(String maxVisitors) {
            this.maxVisitors = maxVisitors;
        }

        public Integer getTotalVisitors() {
            return totalVisitors;
        }

        public void setTotalVisitors(Integer totalVisitors) {
            this.totalVisitors = totalVisitors;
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

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public Integer getMeetingEditableStatus() {
            return meetingEditableStatus;
        }

        public void setMeetingEditableStatus(Integer meetingEditableStatus) {
            this.meetingEditableStatus = meetingEditableStatus;
        }

        /**
         * Boxed Boolean, so it may be null when the key is missing.
         */
        public Boolean getIsMeetingEditable() {
            return isMeetingEditable;
        }

        public void setIsMeetingEditable(Boolean isMeetingEditable) {
            this.isMeetingEditable = isMeetingEditable;
        }
    }
}
