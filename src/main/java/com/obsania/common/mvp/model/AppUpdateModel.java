/*
 * Gson mapping of an app update request whose JSON keys are upper case, such as UID, FORCE and
 * VERSIONCODE, each bound to a camel-case field by @SerializedName. Implementing Serializable lets
 * instances pass through Java serialization, for example as a Bundle extra.
 */
package com.obsania.common.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppUpdateModel implements Serializable {
    @SerializedName("UID")
    @Expose
    private String uid;
    /**
     * A Boolean, so a missing FORCE key leaves null, not false, and unboxing it without a null
     * check throws.
     */
    @SerializedName("FORCE")
    @Expose
    private Boolean force;
    @SerializedName("REQUEST")
    @Expose
    private String request;
    @SerializedName("BIN")
    @Expose
    private String bin;
    @SerializedName("TYPE")
    @Expose
    private String type;
    @SerializedName("DEVICETYPE")
    @Expose
    private String deviceType;
    @SerializedName("DEVICEAPP")
    @Expose
    private String deviceapp;
    @SerializedName("FILE")
    @Expose
    private String file;
    /**
     * Held as text, so comparing it with an int version code needs parsing first.
     */
    @SerializedName("VERSIONCODE")
    @Expose
    private String versionCode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Boolean getForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDeviceapp() {
        return deviceapp;
    }

    public void setDeviceapp(String deviceapp) {
        this.deviceapp = deviceapp;
    }
}
