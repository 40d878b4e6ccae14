/*
 * Holds the JSON reply for a visitor-instance request as Gson fills it, with each field bound to
 * its JSON key by @SerializedName. The top level carries page, size and total counts, a sort
 * direction and filter flags next to two lists of VisitorInstanceRequest entries. Each entry can
 * in turn hold a list of VisitorInstanceItemMappingRequest items. Every field is a boxed type or a
 * reference, so any key the server omits reads back as null and callers must check before
 * unboxing. The presenter hands the whole parsed object to the view, and outside code reaches the
 * private fields only through these getters and setters.
 */
package com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every setter stores its argument as given, with no checks or conversion, so a value set here is
 * exactly what the matching getter returns, null included.
 */
public class VisitorInstancesResponse {

    @SerializedName("page")
    @Expose
    private Integer page;
    /**
     * size and total are separate keys; nothing here derives one from the other or checks that
     * total is at least size.
     */
    @SerializedName("size")
    @Expose
    private Integer size;
    @SerializedName("total")
    @Expose
    private Integer total;

    @SerializedName("visitorMeetId")
    @Expose
    private Integer visitorMeetId;

    /**
     * Kept as the raw string from the reply; nothing here checks or restricts its value.
     */
    @SerializedName("sortDirection")
    @Expose
    private String sortDirection;

    /**
     * This list and visitorInstanceRequests share the element type VisitorInstanceRequest, so
     * entries under either key parse the same way; both stay null, not empty, when their key is
     * missing.
     */
    @SerializedName("visitorMeetRequests")
    @Expose
    private List<VisitorInstanceRequest> visitorMeetRequests = null;

    @SerializedName("visitorInstanceRequests")
    @Expose
    private List<VisitorInstanceRequest> visitorInstanceRequests = null;

    /**
     * A Boolean rather than a boolean, so three states reach the caller: true, false, and null for
     * an absent key; a plain if (getFilterCheckin()) throws on null.
     */
    @SerializedName("filterCheckin")
    @Expose
    private Boolean filterCheckin;

    @SerializedName("filterCheckout")
    @Expose
    private Boolean filterCheckout;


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

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getVisitorMeetId() {
        return visitorMeetId;
    }

    public void setVisitorMeetId(Integer visitorMeetId) {
        this.visitorMeetId = visitorMeetId;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through the result show up
     * in later calls.
     */
    public List<VisitorInstanceRequest> getVisitorMeetRequests() {
        return visitorMeetRequests;
    }

    /**
     * Stores the caller's list by reference, so later edits the caller makes to it are visible
     * through getVisitorMeetRequests.
     */
    public void setVisitorMeetRequests(List<VisitorInstanceRequest> visitorMeetRequests) {
        this.visitorMeetRequests = visitorMeetRequests;
    }

    public List<VisitorInstanceRequest> getVisitorInstanceRequests() {
        return visitorInstanceRequests;
    }

    /**
     * Replaces the second list by reference, in the same way as setVisitorMeetRequests; passing
     * null makes the getter return null.
     */
    public void setVisitorInstanceRequests(List<VisitorInstanceRequest> visitorInstanceRequests) {
        this.visitorInstanceRequests = visitorInstanceRequests;
    }

    public Boolean getFilterCheckin() {
        return filterCheckin;
    }

    public void setFilterCheckin(Boolean filterCheckin) {
        this.filterCheckin = filterCheckin;
    }

    public Boolean getFilterCheckout() {
        return filterCheckout;
    }

    public void setFilterCheckout(Boolean filterCheckout) {
        this.filterCheckout = filterCheckout;
    }

    /**
     * One visitor entry from either list above, with nested item mappings under
     * visitorInstanceItemMappingRequests. Gson fills it from the JSON object's keys, so a key
     * missing from an entry leaves that field null while the others still parse.
     */
    public class VisitorInstanceRequest implements Serializable {

        @SerializedName("visitorInstanceItemMappingRequests")
        @Expose
        private List<VisitorInstanceItemMappingRequest> visitorInstanceItemMappingRequests = null;

        /**
         * id and visitorId are separate keys read independently; nothing here links or compares
         * them.
         */
        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("visitorId")
        @Expose
        private Integer visitorId;

        @SerializedName("managedByUserFirstName")
        @Expose
        private String managedByUserFirstName;

        @SerializedName("managedByUserSecondName")
        @Expose
        private String managedByUserSecondName;

        @SerializedName("initiatorVisitorName")
        @Expose
        private String initiatorVisitorName;

        @SerializedName("initiatorVisitorMobile")
        @Expose
        private String initiatorVisitorMobile;

        /**
         * Has the same key name as the top-level visitorMeetId but is read per entry, so each
         * entry carries its own value, or null if the entry lacks the key.
         */
        @SerializedName("visitorMeetId")
        @Expose
        private Integer visitorMeetId;

        @SerializedName("status")
        @Expose
        private String status;

        /**
         * Two accessor pairs, getCheckedIn/setCheckedIn and getIsCheckedIn/setIsCheckedIn, both
         * read and write this one field, so a value set through either pair is returned by both.
         */
        @SerializedName("isCheckedIn")
        @Expose
        private Boolean isCheckedIn;

        @SerializedName("firstName")
        @Expose
        private String firstName;

        @SerializedName("lastName")
        @Expose
        private String lastName;

        @SerializedName("gender")
        @Expose
        private String gender;

        @SerializedName("mobile")
        @Expose
        private String mobile;

        @SerializedName("email")
        @Expose
        private String email;

        /**
         * Kept as the number the server sends; no mapping to named levels happens here.
         */
        @SerializedName("vipStatus")
        @Expose
        private Integer vipStatus;

        @SerializedName("purpose")
        @Expose
        private String purpose;

        @SerializedName("title")
        @Expose
        private String title;

        /**
         * time and approvedOn stay as raw strings; no date parsing or format check happens in this
         * class.
         */
        @SerializedName("time")
        @Expose
        private String time;

        @SerializedName("approvalPending")
        @Expose
        private Boolean approvalPending;

        @SerializedName("employeeId")
        @Expose
        private Integer employeeId;

        @SerializedName("employeeFirstName")
        @Expose
        private String employeeFirstName;

        @SerializedName("employeeLastName")
        @Expose
        private String employeeLastName;

        /**
         * duration, initiatorType and totalVisitors are boxed Integers read straight from their
         * keys, so any of them may be null.
         */
        @SerializedName("duration")
        @Expose
        private Integer duration;

        @SerializedName("initiatorType")
        @Expose
        private Integer initiatorType;

        @SerializedName("totalVisitors")
        @Expose
        private Integer totalVisitors;

        @SerializedName("isExpired")
        @Expose
        private Boolean isExpired;

        @SerializedName("approvedById")
        @Expose
        private Integer approvedById;

        @SerializedName("approvedByFirstName")
        @Expose
        private String approvedByFirstName;

        @SerializedName("approvedByLastName")
        @Expose
        private String approvedByLastName;

        @SerializedName("approvedOn")
        @Expose
        private String approvedOn;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getVisitorId() {
            return visitorId;
        }

        public String getManagedByUserFirstName() {
            return managedByUserFirstName;
        }

        public void setManagedByUserFirstName(String managedByUserFirstName) {
            this.managedByUserFirstName = managedByUserFirstName;
        }

        public String getManagedByUserSecondName() {
            return managedByUserSecondName;
        }

        public void setManagedByUserSecondName(String managedByUserSecondName) {
            this.managedByUserSecondName = managedByUserSecondName;
        }

        public String getInitiatorVisitorName() {
            return initiatorVisitorName;
        }

        public void setInitiatorVisitorName(String initiatorVisitorName) {
            this.initiatorVisitorName = initiatorVisitorName;
        }

        public String getInitiatorVisitorMobile() {
            return initiatorVisitorMobile;
        }

        public void setInitiatorVisitorMobile(String initiatorVisitorMobile) {
            this.initiatorVisitorMobile = initiatorVisitorMobile;
        }

        /**
         * Setter for visitorId, which sits apart from its getter but writes the same field.
         */
        public void setVisitorId(Integer visitorId) {
            this.visitorId = visitorId;
        }

        public Integer getVisitorMeetId() {
            return visitorMeetId;
        }

        public void setVisitorMeetId(Integer visitorMeetId) {
            this.visitorMeetId = visitorMeetId;
        }

        /**
         * Returns this entry's nested item mappings, or null when the entry's JSON has no such
         * key, never an empty substitute.
         */
        public List<VisitorInstanceItemMappingRequest> getVisitorInstanceItemMappingRequests() {
            return visitorInstanceItemMappingRequests;
        }

        public void setVisitorInstanceItemMappingRequests(List<VisitorInstanceItemMappingRequest> visitorInstanceItemMappingRequests) {
            this.visitorInstanceItemMappingRequests = visitorInstanceItemMappingRequests;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Boolean getCheckedIn() {
            return isCheckedIn;
        }

        public void setCheckedIn(Boolean checkedIn) {
            isCheckedIn = checkedIn;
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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public Integer getVipStatus() {
            return vipStatus;
        }

        public void setVipStatus(Integer vipStatus) {
            this.vipStatus = vipStatus;
        }

        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Boolean getApprovalPending() {
            return approvalPending;
        }

        public void setApprovalPending(Boolean approvalPending) {
            this.approvalPending = approvalPending;
        }

        public Integer getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(Integer employeeId) {
            this.employeeId = employeeId;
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

        public Integer getDuration() {
            return duration;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public Integer getInitiatorType() {
            return initiatorType;
        }

        public void setInitiatorType(Integer initiatorType) {
            this.initiatorType = initiatorType;
        }

        public Boolean getIsCheckedIn() {
            return isCheckedIn;
        }

        public void setIsCheckedIn(Boolean checkedIn) {
            isCheckedIn = checkedIn;
        }

        public Integer getTotalVisitors() {
            return totalVisitors;
        }

        public void setTotalVisitors(Integer totalVisitors) {
            this.totalVisitors = totalVisitors;
        }

        public Boolean getExpired() {
            return isExpired;
        }

        public void setExpired(Boolean expired) {
            isExpired = expired;
        }

        public Integer getApprovedById() {
            return approvedById;
        }

        public void setApprovedById(Integer approvedById) {
            this.approvedById = approvedById;
        }

        public String getApprovedByFirstName() {
            return approvedByFirstName;
        }

        public void setApprovedByFirstName(String approvedByFirstName) {
            this.approvedByFirstName = approvedByFirstName;
        }

        public String getApprovedByLastName() {
            return approvedByLastName;
        }

        public void setApprovedByLastName(String approvedByLastName) {
            this.approvedByLastName = approvedByLastName;
        }

        public String getApprovedOn() {
            return approvedOn;
        }

        public void setApprovedOn(String approvedOn) {
            this.approvedOn = approvedOn;
        }
    }

    /**
     * One item attached to a visitor entry, parsed from an element of
     * visitorInstanceItemMappingRequests.
     */
    public class VisitorInstanceItemMappingRequest implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;

        /**
         * Declared as Object, so Gson picks the Java type from the JSON value: a number such as 12
         * arrives as the Double 12.0, text arrives as a String, and null stays null. Callers must
         * check the type before casting.
         */
        @SerializedName("visitorInstanceId")
        @Expose
        private Object visitorInstanceId;

        @SerializedName("visitorItemId")
        @Expose
        private Integer visitorItemId;

        @SerializedName("serialNo")
        @Expose
        private String serialNo;

        /**
         * Also typed as Object, so the same rule holds: cast only after checking what Gson
         * produced, since a JSON object or array here becomes a Map or a List rather than a
         * String.
         */
        @SerializedName("modelMake")
        @Expose
        private Object modelMake;

        /**
         * An Integer code read as sent, independent of the approvalRequired flag below; either may
         * be null.
         */
        @SerializedName("approvalStatus")
        @Expose
        private Integer approvalStatus;

        @SerializedName("visitorItemName")
        @Expose
        private String visitorItemName;

        @SerializedName("approvalRequired")
        @Expose
        private Boolean approvalRequired;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Object getVisitorInstanceId() {
            return visitorInstanceId;
        }

        public void setVisitorInstanceId(Object visitorInstanceId) {
            this.visitorInstanceId = visitorInstanceId;
        }

        public Integer getVisitorItemId() {
            return visitorItemId;
        }

        public void setVisitorItemId(Integer visitorItemId) {
            this.visitorItemId = visitorItemId;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public Object getModelMake() {
            return modelMake;
        }

        public void setModelMake(Object modelMake) {
            this.modelMake = modelMake;
        }

        public Integer getApprovalStatus() {
            return approvalStatus;
        }

        public void setApprovalStatus(Integer approvalStatus) {
            this.approvalStatus = approvalStatus;
        }

        public String getVisitorItemName() {
            return visitorItemName;
        }

        public void setVisitorItemName(String visitorItemName) {
            this.visitorItemName = visitorItemName;
        }

        public Boolean getApprovalRequired() {
            return approvalRequired;
        }

        public void setApprovalRequired(Boolean approvalRequired) {
            this.approvalRequired = approvalRequired;
        }

        /**
         * Returns visitorItemName. When the key was absent it returns null, which string
         * concatenation renders as the text null.
         */
        @Override
        public String toString() {
            return visitorItemName;
        }
    }
}
