package com.obsania.userapp.activity.module.deskbooking.search_desk.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Checksum of a floor plan image, used to decide whether a cached copy is still current.
 */
public class ChecksumModel {
    @SerializedName("checksum")
    @Expose
    private String checksum;

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
