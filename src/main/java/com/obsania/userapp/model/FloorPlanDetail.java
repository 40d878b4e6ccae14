/*
 * Gson model of floor plan image details. Width and height are boxed Integers, so they are null
 * rather than zero when absent, and any arithmetic on them must check for that first. The checksum
 * is kept as the server's string.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Floor plan image details: its pixel size and the checksum naming the cached file.
 */
public class FloorPlanDetail {
    @SerializedName("width")
    @Expose
    private Integer width;
    @SerializedName("height")
    @Expose
    private Integer height;
    @SerializedName("checksum")
    @Expose
    private String checksum;

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
