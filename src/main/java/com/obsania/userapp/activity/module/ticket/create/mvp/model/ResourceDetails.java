/*
 * Holds a resource returned for a scanned QR code, mapped by Gson into a tree: the resource has
 * one ResourceType, which lists ServiceType entries, each listing SubService entries. Only
 * ServiceType and SubService implement Serializable. A ServiceType or SubService can be put into
 * an Intent or Bundle on its own, but a ResourceDetails or ResourceType cannot. Both of those
 * serializable classes override toString to return their name, which is the text a list-based
 * picker shows.
 */
package com.obsania.userapp.activity.module.ticket.create.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Resource found from a scanned QR code, with its campus and the services it offers.
 */
public class ResourceDetails {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A plain campus name string, not a nested object.
     */
    @SerializedName("campus")
    @Expose
    private String campus;
    /**
     * Null when the reply has no "resourceType"; the service list is reachable only through this
     * object.
     */
    @SerializedName("resourceType")
    @Expose
    private ResourceType resourceType;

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

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Resource type of the resource, with the services that can be requested for it.
     */
    public static class ResourceType {
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * Null when absent; there is no empty-list default, so callers building a service picker
         * must check it first.
         */
        @SerializedName("serviceTypes")
        @Expose
        private List<ServiceType> serviceTypes;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public List<ServiceType> getServiceTypes() {
            return serviceTypes;
        }

        public void setServiceTypes(List<ServiceType> serviceTypes) {
            this.serviceTypes = serviceTypes;
        }
    }

    /**
     * Service that a ticket can be raised for; shown by name in the service picker.
     */
    public static class ServiceType implements Serializable {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * May be null, like serviceTypes; a service with no sub-services gives either null or an
         * empty list, depending on the reply.
         */
        @SerializedName("subServices")
        @Expose
        private List<SubService> subServices;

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

        public List<SubService> getSubServices() {
            return subServices;
        }

        public void setSubServices(List<SubService> subServices) {
            this.subServices = subServices;
        }

        @Override
        public String toString() {
            // Returns null when "name" was missing, so the picker then receives a null label.
            return name;
        }
    }

    /**
     * Sub-service of a service; shown by name in the sub-service picker.
     */
    public static class SubService implements Serializable {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;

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

        @Override
        public String toString() {
            // Returns null when "name" was missing, as ServiceType.toString does.
            return name;
        }
    }
}
