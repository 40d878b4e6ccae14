/*
 * Gson-mapped data holder for one pantry as it arrives in JSON, with a getter and setter for each
 * field. Being Serializable, it can be put into an Intent or Bundle extra. Every field carries
 * @Expose, so all of them still take part when Gson is built to skip fields without that
 * annotation.
 */
package com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Pantry implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("floorId")
    @Expose
    private Integer floorId;
    /**
     * Boxed types stay null when a key is absent from the JSON, so callers that unbox active,
     * profile or the Boolean flags must check for null first.
     */
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("profile")
    @Expose
    private Integer profile;
    @SerializedName("feedback")
    @Expose
    private Boolean feedback;
    @SerializedName("pantry")
    @Expose
    private Boolean pantry;
    @SerializedName("autoExpireAfter")
    @Expose
    private Integer autoExpireAfter;
    @SerializedName("autoDisableAcceptOrderAfter")
    @Expose
    private Integer autoDisableAcceptOrderAfter;
    @SerializedName("expiredOrders")
    @Expose
    private Integer expiredOrders;
    /**
     * Starts as null, and Gson leaves it null if the key is missing, so callers must check it
     * before iterating.
     */
    @SerializedName("pantrySlots")
    @Expose
    private List<PantrySlot> pantrySlots = null;
    /**
     * The JSON key is "tags" while the accessors are named getPantryTag and setPantryTag; Gson
     * maps by field, so the accessor names have no effect on parsing.
     */
    @SerializedName("tags")
    @Expose
    private List<PantryTag> tags = null;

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

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getProfile() {
        return profile;
    }

    public void setProfile(Integer profile) {
        this.profile = profile;
    }

    public Boolean getFeedback() {
        return feedback;
    }

    public void setFeedback(Boolean feedback) {
        this.feedback = feedback;
    }

    public Boolean getPantry() {
        return pantry;
    }

    public void setPantry(Boolean pantry) {
        this.pantry = pantry;
    }

    public Integer getAutoExpireAfter() {
        return autoExpireAfter;
    }

    public void setAutoExpireAfter(Integer autoExpireAfter) {
        this.autoExpireAfter = autoExpireAfter;
    }

    public Integer getAutoDisableAcceptOrderAfter() {
        return autoDisableAcceptOrderAfter;
    }

    public void setAutoDisableAcceptOrderAfter(Integer autoDisableAcceptOrderAfter) {
        this.autoDisableAcceptOrderAfter = autoDisableAcceptOrderAfter;
    }

    public Integer getExpiredOrders() {
        return expiredOrders;
    }

    public void setExpiredOrders(Integer expiredOrders) {
        this.expiredOrders = expiredOrders;
    }

    public List<PantrySlot> getPantrySlots() {
        return pantrySlots;
    }

    public void setPantrySlots(List<PantrySlot> pantrySlots) {
        this.pantrySlots = pantrySlots;
    }

    public List<PantryTag> getPantryTag() {
        return tags;
    }

    public void setPantryTag(List<PantryTag> tags) {
        this.tags = tags;
    }
}
