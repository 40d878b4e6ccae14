/*
 * Holds beacon settings read from JSON, which Gson maps by the upper-case keys named in
 * @SerializedName onto one Boolean flag and three string fields, each read and written through a
 * plain getter and setter.
 */
package com.obsania.userapp.beaconfeature.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBeaconInfo {

    /**
     * Boolean rather than boolean, so a payload without this key leaves it null instead of false,
     * and callers must check for null before unboxing.
     */
    @SerializedName("BLE_ENABLE")
    @Expose
    private Boolean bLEENABLE;
    @SerializedName("BEACON_UUID")
    @Expose
    private String bEACONUUID;
    /**
     * Major and minor stay strings as the JSON gives them; nothing here parses them or checks
     * their range.
     */
    @SerializedName("BLE_MAJOR")
    @Expose
    private String bLEMAJOR;
    @SerializedName("BLE_MINOR")
    @Expose
    private String bLEMINOR;

    public Boolean getBLEENABLE() {
        return bLEENABLE;
    }

    public void setBLEENABLE(Boolean bLEENABLE) {
        this.bLEENABLE = bLEENABLE;
    }

    public String getBEACONUUID() {
        return bEACONUUID;
    }

    public void setBEACONUUID(String bEACONUUID) {
        this.bEACONUUID = bEACONUUID;
    }

    public String getBLEMAJOR() {
        return bLEMAJOR;
    }

    public void setBLEMAJOR(String bLEMAJOR) {
        this.bLEMAJOR = bLEMAJOR;
    }

    public String getBLEMINOR() {
        return bLEMINOR;
    }

    public void setBLEMINOR(String bLEMINOR) {
        this.bLEMINOR = bLEMINOR;
    }


}
