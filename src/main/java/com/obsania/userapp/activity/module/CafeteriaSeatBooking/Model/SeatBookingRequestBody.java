/*
 * Gson request model for a cafeteria table booking: campus, cafeteria, either a slot id or a start
 * string with a duration, and the ids of the users, visitors and tables involved. Fields are set
 * one by one through setters, and nothing here checks them or their combination.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for booking cafeteria tables for a slot or a start time and duration.
 */
public class SeatBookingRequestBody implements Serializable {

    @SerializedName("campus")
    @Expose
    private Integer campus;
    @SerializedName("cafeteria")
    @Expose
    private Integer cafeteria;
    /**
     * Gson skips null fields unless serializeNulls is on, so leaving slot null when start and
     * duration are used keeps the slot key out of the JSON, and the reverse.
     */
    @SerializedName("slot")
    @Expose
    private Integer slot;
    /**
     * Held as text and sent unchanged; this class neither parses nor checks its format.
     */
    @SerializedName("start")
    @Expose
    private String start;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * Java serialization of the whole body succeeds only if each list is itself Serializable, such
     * as an ArrayList.
     */
    @SerializedName("users")
    @Expose
    private List<Integer> users;
    @SerializedName("visitors")
    @Expose
    private List<Integer> visitors;
    @SerializedName("tables")
    @Expose
    private List<Integer> tables;

    public Integer getCampus() {
        return campus;
    }

    public void setCampus(Integer campus) {
        this.campus = campus;
    }

    public Integer getCafeteria() {
        return cafeteria;
    }

    public void setCafeteria(Integer cafeteria) {
        this.cafeteria = cafeteria;
    }

    public Integer getSlot() {
        return slot;
    }

    public void setSlot(Integer slot) {
        this.slot = slot;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public List<Integer> getUsers() {
        return users;
    }

    public void setUsers(List<Integer> users) {
        this.users = users;
    }

    public List<Integer> getVisitors() {
        return visitors;
    }

    public void setVisitors(List<Integer> visitors) {
        this.visitors = visitors;
    }

    public List<Integer> getTables() {
        return tables;
    }

    public void setTables(List<Integer> tables) {
        this.tables = tables;
    }
}
