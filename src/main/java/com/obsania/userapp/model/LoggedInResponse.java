/*
 * Holds a Gson-parsed reply with a login flag and two minimum-version strings, each read from the
 * JSON key in its @SerializedName. Getters return the parsed values, except that the login flag
 * turns a missing or null value into false.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoggedInResponse {
    @SerializedName("isLoggedIn")
    @Expose
    private Boolean isLoggedIn;

    @SerializedName("minAndroidVersion")
    @Expose
    private String minAndroidVersion;

    @SerializedName("minIosVersion")
    @Expose
    private String minIosVersion;


    public String getMinIosVersion() {
        return minIosVersion;
    }

    public void setMinIosVersion(String minIosVersion) {
        this.minIosVersion = minIosVersion;
    }

    /**
     * Null maps to false, so the result can be unboxed without a check, and a reply with no
     * "isLoggedIn" key reads as false.
     */
    public Boolean getIsLoggedIn() {
        return (isLoggedIn == null) ? false : isLoggedIn;
    }

    public void setIsLoggedIn(Boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public String getMinAndroidVersion() {
        return minAndroidVersion;
    }

    public void setMinAndroidVersion(String minAndroidVersion) {
        this.minAndroidVersion = minAndroidVersion;
    }

}
