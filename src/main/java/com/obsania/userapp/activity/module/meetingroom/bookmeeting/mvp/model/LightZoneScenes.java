/*
 * Gson maps a scene's id, name, description and active value from JSON. Being Serializable lets a
 * scene be put into an Intent or Bundle extra as it is.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Lighting scene of a light zone; active is 1 for scenes the user may pick.
 */
public class LightZoneScenes implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * An Integer rather than a boolean, so it can hold any number or null. Compare it with equals,
     * or unbox it only after a null check.
     */
    @SerializedName("active")
    @Expose
    private Integer active;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }
}
