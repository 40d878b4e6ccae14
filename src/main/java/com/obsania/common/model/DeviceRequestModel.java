package com.obsania.common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a device request's DATA: the day whose log is asked for, as dd-MM-yyyy, the name
 * LogUtils gives each day's file.
 */
public class DeviceRequestModel {
    @SerializedName("LOGDATE")
    @Expose
    private String logDate;

    public String getLogDate() {
        return logDate;
    }
}
