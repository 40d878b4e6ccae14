/*
 * Gson model of one desk booking used to find where a user sits: the record id, the desk id and
 * name, and the building, floor and campus names that place it. Every field is a boxed number or a
 * String, so each is null when the reply leaves it out.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Desk booked by a user on a date, with its building, floor and campus names.
 */
public class DeskLocateModel {
    /**
     * Id of this record, distinct from deskId, which names the desk itself.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("deskId")
    @Expose
    private Integer deskId;
    @SerializedName("deskName")
    @Expose
    private String deskName;
    @SerializedName("buildingName")
    @Expose
    private String buildingName;
    @SerializedName("floorName")
    @Expose
    private String floorName;
    @SerializedName("campusName")
    @Expose
    private String campusName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }
}
