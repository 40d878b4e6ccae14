/*
 * Gson model holding only the name of one meeting room amenity, read from the name key of the
 * reply.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Amenity of a meeting room.
 */
public class Amenity {
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
