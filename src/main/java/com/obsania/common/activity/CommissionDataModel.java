package com.obsania.common.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the data the commissioning app hands the device: the Wi-Fi to join, the backend's
 * base URL and the device key.
 */
public class CommissionDataModel {
    @SerializedName("wifiSSID")
    @Expose
    private String wifiSSID;
    @SerializedName("wifiPassword")
    @Expose
    private String wifiPassword;
    @SerializedName("baseUrl")
    @Expose
    private String baseUrl;
    @SerializedName("deviceKey")
    @Expose
    private String deviceKey;

    public String getWifiSSID() {
        return wifiSSID;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getDeviceKey() {
        return deviceKey;
    }
}
