/*
 * Gson model of a meeting room amenity filter with an id and a name. Its fields match Amenities,
 * but it is a separate type, so the two cannot be mixed in one typed list.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Meeting room amenity offered as a search filter.
 */
public class RoomAmenities {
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
}
