/*
 * Gson-mapped ticket record in which every field has its own JSON key and a getter and setter pair
 * with no logic. It is the model the home screen lists and the edit screen changes. It implements
 * Serializable, but serialising a whole Ticket also needs the ResourceDetails types held in
 * service and subService to be serializable. The nested AssignedUser type is serializable.
 */
package com.obsania.userapp.activity.module.ticket.home.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsania.userapp.activity.module.ticket.create.mvp.model.ResourceDetails;

import java.io.Serializable;

/**
 * Ticket as listed and edited by the user, with its resource, location, service and assignee.
 */
public class Ticket implements Serializable {
    /**
     * Boxed like every numeric field here: a key missing from the JSON leaves null, not 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Status and priority stay raw server codes, and nothing in this class maps them to labels.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("priority")
    @Expose
    private Integer priority;
    /**
     * The three ids below and the name fields after them are set one by one, and nothing here
     * keeps an id and its display name in agreement.
     */
    @SerializedName("facilityId")
    @Expose
    private Integer facilityId;
    @SerializedName("resourceTypeId")
    @Expose
    private Integer resourceTypeId;
    @SerializedName("resourceId")
    @Expose
    private Integer resourceId;
    /**
     * Display names come as the server sends them; any of them can be null when the key is
     * missing.
     */
    @SerializedName("resourceName")
    @Expose
    private String resourceName;
    @SerializedName("campusName")
    @Expose
    private String campusName;
    @SerializedName("buildingName")
    @Expose
    private String buildingName;
    @SerializedName("floorName")
    @Expose
    private String floorName;
    /**
     * These types belong to the create-ticket model, so a change to ResourceDetails also changes
     * how these two keys are parsed.
     */
    @SerializedName("service")
    @Expose
    private ResourceDetails.ServiceType service;
    @SerializedName("subService")
    @Expose
    private ResourceDetails.SubService subService;
    /**
     * Nested object under "user"; null when the JSON has no assignee object, so check it before
     * reading names from it.
     */
    @SerializedName("user")
    @Expose
    private AssignedUser user;
    /**
     * Both timestamps stay the strings the server sends; no parsing or time zone handling happens
     * in this class.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(Integer facilityId) {
        this.facilityId = facilityId;
    }

    public Integer getResourceTypeId() {
        return resourceTypeId;
    }

    public void setResourceTypeId(Integer resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public ResourceDetails.ServiceType getService() {
        return service;
    }

    public void setService(ResourceDetails.ServiceType service) {
        this.service = service;
    }

    public ResourceDetails.SubService getSubService() {
        return subService;
    }

    public void setSubService(ResourceDetails.SubService subService) {
        this.subService = subService;
    }

    public AssignedUser getUser() {
        return user;
    }

    /**
     * Stores the given object itself, so later changes to that AssignedUser show through this
     * ticket.
     */
    public void setUser(AssignedUser user) {
        this.user = user;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * User a ticket is assigned to.
     */
    public static class AssignedUser implements Serializable {
        /**
         * The two name forms are separate keys; either may be null, and nothing here falls back
         * from one to the other.
         */
        @SerializedName("displayName")
        @Expose
        private String displayName;
        @SerializedName("fullName")
        @Expose
        private String fullName;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }
    }
}
