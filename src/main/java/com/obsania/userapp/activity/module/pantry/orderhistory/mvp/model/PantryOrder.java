/*
 * A summary row for one pantry order, mapped by Gson. Unlike PantryOrderDetails it carries no
 * items, only id, pantry, creation time and status label.
 */
package com.obsania.userapp.activity.module.pantry.orderhistory.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pantry order in the user's order list.
 */
public class PantryOrder {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("pantry")
    @Expose
    private Pantry pantry;
    /**
     * Kept as the raw string from the reply; nothing here parses it, so its format is whatever the
     * server sends.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("statusName")
    @Expose
    private String statusName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Pantry getPantry() {
        return pantry;
    }

    public void setPantry(Pantry pantry) {
        this.pantry = pantry;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
