/*
 * Gson model of one user's desk choice, together with the floor and building the desk lies in.
 * Identity is the user alone: equals and hashCode use only userId. So contains, indexOf and remove
 * on a list, and lookups in a set, match a choice by user whatever desk it holds.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Desk chosen for one user of a desk booking, exchanged with the floor plan page; equal when for
 * the same user.
 */
public class UserDeskSelectModel {
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("deskId")
    @Expose
    private Integer deskId;
    @SerializedName("deskName")
    @Expose
    private String deskName;
    @SerializedName("floorId")
    @Expose
    private Integer floorId;
    @SerializedName("floorName")
    @Expose
    private String floorName;
    @SerializedName("buildingName")
    @Expose
    private String buildingName;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getDeskId() {
        return deskId;
    }

    public void setDeskId(Integer deskId) {
        this.deskId = deskId;
    }

    public String getDeskName() {
        return deskName;
    }

    public void setDeskName(String deskName) {
        this.deskName = deskName;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and lets an instance of a subclass equal this one.
        if (!(o instanceof UserDeskSelectModel)) {
            return false;
        }
        // Two choices that both have a null userId are equal, because Objects.equals treats two
        // nulls as equal.
        return Objects.equals(userId, ((UserDeskSelectModel) o).userId);
    }

    @Override
    public int hashCode() {
        // Hashes userId only, matching equals; a null userId hashes to 0. Changing userId while
        // the object sits in a hash set leaves it in the wrong bucket.
        return Objects.hashCode(userId);
    }
}
