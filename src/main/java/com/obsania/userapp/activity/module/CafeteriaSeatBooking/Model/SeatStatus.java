/*
 * Gson model for the user's current seat booking, holding display-ready names of seat, table,
 * cafeteria, building and floor plus start and end times as text. Nothing is parsed or derived
 * here, so the strings come back exactly as received.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The user's current cafeteria seat booking; id is null when nothing is booked.
 */
public class SeatStatus implements Serializable {

    /**
     * Boxed so that a missing id stays null; unboxing it to int without a check throws
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("seatName")
    @Expose
    private String seatName;
    @SerializedName("tableName")
    @Expose
    private String tableName;
    @SerializedName("cafeteriaName")
    @Expose
    private String cafeteriaName;
    @SerializedName("buildingName")
    @Expose
    private String buildingName;
    @SerializedName("floorName")
    @Expose
    private String floorName;
    /**
     * Arrive as text and are kept as text; no date parsing or comparison happens in this class.
     */
    @SerializedName("startTimeStr")
    @Expose
    private String startTimeStr;
    @SerializedName("endTimeStr")
    @Expose
    private String endTimeStr;
    /**
     * Typed as Object, so Gson fills it with generic values: JSON objects become maps, numbers
     * become Double and strings stay String, and callers must cast accordingly.
     */
    @SerializedName("seats")
    @Expose
    private List<Object> seats;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getCafeteriaName() {
        return cafeteriaName;
    }

    public void setCafeteriaName(String cafeteriaName) {
        this.cafeteriaName = cafeteriaName;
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

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public List<Object> getSeats() {
        return seats;
    }

    public void setSeats(List<Object> seats) {
        this.seats = seats;
    }
}
