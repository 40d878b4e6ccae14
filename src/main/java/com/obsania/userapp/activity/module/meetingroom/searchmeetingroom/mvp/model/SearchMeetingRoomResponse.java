/*
 * Holds the decoded result of a meeting room search: a list of room entries plus a total count.
 * Each MeetingRoomList entry carries the room's id, calendar id, availability status, pax, floor,
 * building and campus names, amenity names, and an optional nested Profile of integer and boolean
 * settings. @SerializedName ties each field to a JSON key, and @Expose marks it for Gson setups
 * that only handle annotated fields. All three classes implement Serializable, so a response can
 * go through Java serialization together with its nested entries.
 */
package com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The nested classes are non-static inner classes, so a MeetingRoomList or Profile created in Java
 * code needs an enclosing SearchMeetingRoomResponse instance.
 */
public class SearchMeetingRoomResponse implements Serializable {
    /**
     * Stays null when the JSON has no meetingRoomList key, so callers need a null check before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("meetingRoomList")
    @Expose
    private List<MeetingRoomList> meetingRoomList = null;
    /**
     * Boxed so an absent or null total stays null rather than reading as 0; it is read
     * independently of the list, so nothing here ties it to the list's size.
     */
    @SerializedName("total")
    @Expose
    private Integer total;

    public List<MeetingRoomList> getMeetingRoomList() {
        return meetingRoomList;
    }

    public void setMeetingRoomList(List<MeetingRoomList> meetingRoomList) {
        this.meetingRoomList = meetingRoomList;
    }
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }


    public class MeetingRoomList implements Serializable {

        Profile profile = null;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("calendarId")
        @Expose
        private String calendarId;
        @SerializedName("availabilityStatus")
        @Expose
        private Integer availabilityStatus;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("pax")
        @Expose
        private Integer pax;
        @SerializedName("floorName")
        @Expose
        private String floorName;
        @SerializedName("buildingName")
        @Expose
        private String buildingName;
        @SerializedName("campusName")
        @Expose
        private String campusName;
        /**
         * The key is matched exactly as spelled here, so changing the annotation value would leave
         * this list null for responses that use this spelling.
         */
        @SerializedName("amentityNames")
        @Expose
        private List<String> amentityNames = null;

        public Profile getProfile() {
            return profile;
        }

        public void setProfile(Profile profile) {
            this.profile = profile;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getCalendarId() {
            return calendarId;
        }

        public void setCalendarId(String calendarId) {
            this.calendarId = calendarId;
        }

        public Integer getAvailabilityStatus() {
            return availabilityStatus;
        }

        public void setAvailabilityStatus(Integer availabilityStatus) {
            this.availabilityStatus = availabilityStatus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getPax() {
            return pax;
        }

        public void setPax(Integer pax) {
            this.pax = pax;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public String getCampusName() {
            return campusName;
        }

        public void setCampusName(String campusName) {
            this.campusName = campusName;
        }

        public List<String> getAmentityNames() {
            return amentityNames;
        }

        public void setAmentityNames(List<String> amentityNames) {
            this.amentityNames = amentityNames;
        }

    }

    /**
     * The Integer fields stay null when their keys are missing, while the three boolean fields are
     * primitives and fall back to false.
     */
    public class Profile implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("currentMeetFrom")
        @Expose
        private Integer currentMeetFrom;
        @SerializedName("nextMeetIn")
        @Expose
        private Integer nextMeetIn;
        @SerializedName("minOccTime")
        @Expose
        private Integer minOccTime;

        /**
         * Primitive boolean: a missing key or a JSON null leaves it false, so callers cannot tell
         * an explicit false from an absent value.
         */
        @SerializedName("webexPersonal")
        @Expose
        private boolean webexPersonal = false;

        /**
         * Same rule as the other flags without an explicit initializer; the primitive default is
         * already false.
         */
        @SerializedName("verificationCodeRequired")
        @Expose
        private boolean verificationCodeRequired;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("minNoccTime")
        @Expose
        private Integer minNoccTime;

        @SerializedName("webexTeam")
        @Expose
        private boolean webexTeam = false;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getCurrentMeetFrom() {
            return currentMeetFrom;
        }

        public void setCurrentMeetFrom(Integer currentMeetFrom) {
            this.currentMeetFrom = currentMeetFrom;
        }

        public Integer getNextMeetIn() {
            return nextMeetIn;
        }

        public void setNextMeetIn(Integer nextMeetIn) {
            this.nextMeetIn = nextMeetIn;
        }

        public Integer getMinOccTime() {
            return minOccTime;
        }

        public void setMinOccTime(Integer minOccTime) {
            this.minOccTime = minOccTime;
        }

        public boolean isWebexPersonal() {
            return webexPersonal;
        }

        public void setWebexPersonal(boolean webexPersonal) {
            this.webexPersonal = webexPersonal;
        }

        public boolean isVerificationCodeRequired() {
            return verificationCodeRequired;
        }

        public void setVerificationCodeRequired(boolean verificationCodeRequired) {
            this.verificationCodeRequired = verificationCodeRequired;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getMinNoccTime() {
            return minNoccTime;
        }

        public void setMinNoccTime(Integer minNoccTime) {
            this.minNoccTime = minNoccTime;
        }

        public boolean isWebexTeam() {
            return webexTeam;
        }

        public void setWebexTeam(boolean webexTeam) {
            this.webexTeam = webexTeam;
        }


    }
}
