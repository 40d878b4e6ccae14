package com.obsania.common.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the backend's time zone, an Olson id such as "Asia/Kolkata".
 */
public class TImeZoneModel {
    @SerializedName("timezone")
    @Expose
    private String timezone;

    public String getTimezone() {
        return timezone;
    }
}
