/*
 * Describes a user profile as parsed by Gson: identifiers, names, email, role lists, a nested team
 * record and a long set of Boolean feature switches, each bound to the JSON key in its
 * @SerializedName. Getters pass values through, but eleven of the Boolean switches read a missing
 * value as false while five others return null, so callers must know which kind they hold before
 * unboxing. The class and its nested Team implement Serializable, and Java serialization of an
 * instance succeeds only if the runtime objects in its Object, list and nested-type fields are
 * serializable too.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserProfileResponse implements Serializable {


    /**
     * Team is an inner, non-static class, so each instance holds a hidden reference to a
     * UserProfileResponse. Outside Gson it must be created as response.new Team(), and
     * Java-serializing a Team also writes its enclosing response.
     */
    public class Team implements Serializable {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("code")
        @Expose
        private String code;
        /**
         * Held as an Integer, not a Boolean; nothing here maps its values to a flag.
         */
        @SerializedName("active")
        @Expose
        private Integer active;
        /**
         * Serializing a Team succeeds only if this business unit object is serializable or null.
         */
        @SerializedName("businessUnit")
        @Expose
        private BusinessUnit businessUnit;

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

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        public BusinessUnit getBusinessUnit() {
            return businessUnit;
        }

        public void setBusinessUnit(BusinessUnit businessUnit) {
            this.businessUnit = businessUnit;
        }

    }

    /**
     * An Integer, so an absent key gives null, and unboxing that null to int would throw.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("suid")
    @Expose
    private String suid;
    /**
     * Typed as Object, so Gson fills it with whatever JSON form arrives: a number becomes a
     * Double, text a String, an object a map. Callers must check its runtime type.
     */
    @SerializedName("visitorId")
    @Expose
    private Object visitorId;

    /**
     * Held as an Integer rather than a Boolean; the class maps none of its values to a flag.
     */
    @SerializedName("allowSeatSelection")
    @Expose
    private Integer allowSeatSelection;

    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("displayNameHi")
    @Expose
    private String displayNameHi;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * Also typed as Object and separate from firstName, lastName and displayName; nothing here
     * derives one from the others.
     */
    @SerializedName("name")
    @Expose
    private Object name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Starts null, and a JSON reply without the key leaves it null rather than empty.
     */
    @SerializedName("roles")
    @Expose
    private List<Role> roles = null;
    @SerializedName("team")
    @Expose
    private Team team;
    /**
     * A primitive, so a missing key leaves it false and it can never be null; it is also the only
     * flag read through an is-prefixed getter.
     */
    @SerializedName("allowPassword")
    @Expose
    private boolean allowPassword;

    @SerializedName("visitorManagementInviteVisitor")
    @Expose
    private Boolean visitorManagementInviteVisitor;

    @SerializedName("visitorManagementSelfRegistration")
    @Expose
    private Boolean visitorManagementSelfRegistration;

    @SerializedName("visitorManagementMeetingRoomBooking")
    @Expose
    private Boolean visitorManagementMeetingRoomBooking;

    @SerializedName("deskBooking")
    @Expose
    private Boolean deskBooking;

    @SerializedName("cafeteriaSeatBooking")
    @Expose
    private Boolean cafeteriaSeatBooking;


    @SerializedName("deskBookingHvacControl")
    @Expose
    private Boolean deskBookingHvacControl;

    @SerializedName("deskBookingLightControl")
    @Expose
    private Boolean deskBookingLightControl;

    @SerializedName("meetingRoomBooking")
    @Expose
    private Boolean meetingRoomBooking;

    @SerializedName("meetingRoomHvacControl")
    @Expose
    private Boolean meetingRoomHvacControl;

    @SerializedName("meetingRoomLightControl")
    @Expose
    private Boolean meetingRoomLightControl;

    @SerializedName("createTickets")
    @Expose
    private Boolean createTickets;
    @SerializedName("allHvacControl")
    @Expose
    private Boolean allHvacControl;
    @SerializedName("allLightControl")
    @Expose
    private Boolean allLightControl;
    @SerializedName("cafeteriaFoodOrder")
    @Expose
    private Boolean cafeteriaFoodOrder;
    @SerializedName("pantryOrder")
    @Expose
    private Boolean pantryOrder;
    @SerializedName("attendanceView")
    @Expose
    private Boolean attendanceView;

    /**
     * Has no initializer, unlike roles, but the result is the same: null until Gson or the setter
     * fills it.
     */
    @SerializedName("advanceRoles")
    @Expose
    private List<AdvanceRoles> advanceRoles;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public Object getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(Object visitorId) {
        this.visitorId = visitorId;
    }

    /**
     * Null maps to false, so a reply without "deskBooking" reads as false and the result can be
     * unboxed without a check.
     */
    public Boolean getDeskBooking() {
        return (deskBooking == null) ? false : deskBooking;
    }

    public void setDeskBooking(Boolean deskBooking) {
        this.deskBooking = deskBooking;
    }

    public Boolean getCafeteriaSeatBooking() {
        return (cafeteriaSeatBooking == null) ? false : cafeteriaSeatBooking;
    }

    public void setCafeteriaSeatBooking(Boolean cafeteriaSeatBooking) {
        this.cafeteriaSeatBooking = cafeteriaSeatBooking;
    }

    /**
     * Returns the field as parsed, null included; unlike getDeskBooking there is no false default,
     * so an if on this result throws NullPointerException when the key was absent.
     */
    public Boolean getDeskBookingHvacControl() {
        return deskBookingHvacControl;
    }

    public void setDeskBookingHvacControl(Boolean deskBookingHvacControl) {
        this.deskBookingHvacControl = deskBookingHvacControl;
    }

    public Boolean getDeskBookingLightControl() {
        return deskBookingLightControl;
    }

    public void setDeskBookingLightControl(Boolean deskBookingLightControl) {
        this.deskBookingLightControl = deskBookingLightControl;
    }

    public Boolean getVisitorManagementInviteVisitor() {
        return (visitorManagementInviteVisitor == null) ? false : visitorManagementInviteVisitor;
    }

    public void setVisitorManagementInviteVisitor(Boolean visitorManagementInviteVisitor) {
        this.visitorManagementInviteVisitor = visitorManagementInviteVisitor;
    }

    public Boolean getVisitorManagementSelfRegistration() {
        return (visitorManagementSelfRegistration == null) ? false : visitorManagementSelfRegistration;
    }

    public void setVisitorManagementSelfRegistration(Boolean visitorManagementSelfRegistration) {
        this.visitorManagementSelfRegistration = visitorManagementSelfRegistration;
    }

    public Boolean getVisitorManagementMeetingRoomBooking() {
        return (visitorManagementMeetingRoomBooking == null) ? false : visitorManagementMeetingRoomBooking;
    }

    public void setVisitorManagementMeetingRoomBooking(Boolean visitorManagementMeetingRoomBooking) {
        this.visitorManagementMeetingRoomBooking = visitorManagementMeetingRoomBooking;
    }

    public Boolean getMeetingRoomBooking() {
        return (meetingRoomBooking == null) ? false : meetingRoomBooking;
    }

    public void setMeetingRoomBooking(Boolean meetingRoomBooking) {
        this.meetingRoomBooking = meetingRoomBooking;
    }

    /**
     * Like the desk control getters, this one passes null through, so check before unboxing.
     */
    public Boolean getMeetingRoomHvacControl() {
        return meetingRoomHvacControl;
    }

    public void setMeetingRoomHvacControl(Boolean meetingRoomHvacControl) {
        this.meetingRoomHvacControl = meetingRoomHvacControl;
    }

    public Boolean getMeetingRoomLightControl() {
        return meetingRoomLightControl;
    }

    public void setMeetingRoomLightControl(Boolean meetingRoomLightControl) {
        this.meetingRoomLightControl = meetingRoomLightControl;
    }

    public Boolean getCreateTickets() {
        return (createTickets == null) ? false : createTickets;
    }

    public void setCreateTickets(Boolean createTickets) {
        this.createTickets = createTickets;
    }

    /**
     * Defaults null to false, while getAllLightControl below returns null unchanged; code that
     * treats the two alike must handle that difference.
     */
    public Boolean getAllHvacControl() {
        return (allHvacControl == null) ? false : allHvacControl;
    }

    public void setAllHvacControl(Boolean allHvacControl) {
        this.allHvacControl = allHvacControl;
    }

    public Boolean getAllLightControl() {
        return allLightControl;
    }

    public void setAllLightControl(Boolean allLightControl) {
        this.allLightControl = allLightControl;
    }

    public Boolean getCafeteriaFoodOrder() {
        return (cafeteriaFoodOrder == null) ? false : cafeteriaFoodOrder;
    }

    public void setCafeteriaFoodOrder(Boolean cafeteriaFoodOrder) {
        this.cafeteriaFoodOrder = cafeteriaFoodOrder;
    }

    public Boolean getPantryOrder() {
        return (pantryOrder == null) ? false : pantryOrder;
    }

    public void setPantryOrder(Boolean pantryOrder) {
        this.pantryOrder = pantryOrder;
    }

    public Boolean getAttendanceView() {
        return (attendanceView == null) ? false : attendanceView;
    }

    public void setAttendanceView(Boolean attendanceView) {
        this.attendanceView = attendanceView;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getAllowSeatSelection() {
        return allowSeatSelection;
    }

    public void setAllowSeatSelection(Integer allowSeatSelection) {
        this.allowSeatSelection = allowSeatSelection;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayNameHi() {
        return displayNameHi;
    }

    public void setDisplayNameHi(String displayNameHi) {
        this.displayNameHi = displayNameHi;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public boolean isAllowPassword() {
        return allowPassword;
    }

    /**
     * Takes a primitive, so a null Boolean passed here throws during unboxing before the field is
     * touched.
     */
    public void setAllowPassword(boolean allowPassword) {
        this.allowPassword = allowPassword;
    }

    /**
     * Returns the stored list or null; like roles, it is not copied and not defaulted to empty.
     */
    public List<AdvanceRoles> getAdvanceRoles() {
        return advanceRoles;
    }

    public void setAdvanceRoles(List<AdvanceRoles> advanceRoles) {
        this.advanceRoles = advanceRoles;
    }

}
