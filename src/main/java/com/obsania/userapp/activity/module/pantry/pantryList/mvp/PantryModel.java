package com.obsania.userapp.activity.module.pantry.pantryList.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A pantry that serves the chosen resource, with its location and availability. The id is a
 * primitive because callers compare it with != against a boxed id.
 */
public class PantryModel implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("buildingName")
    @Expose
    private String buildingName;
    @SerializedName("floorName")
    @Expose
    private String floorName;
    @SerializedName("availability")
    @Expose
    private Boolean availability;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * A missing value reads as false.
     */
    public Boolean getAvailability() {
        return availability == null ? false : availability;
    }

    public void setAvailability(Boolean availability) {
        this.availability = availability;
    }
}
