/*
 * Holds the HVAC and light controls a room offers, read from the "hvacControls" and
 * "lightControls" JSON keys. Each list stays null when its key is absent.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoomAvailableControl implements Serializable {

    @SerializedName("hvacControls")
    @Expose
    private List<HvacControl> hvacControls = null;
    @SerializedName("lightControls")
    @Expose
    private List<LightControl> lightControls = null;

    /**
     * The getters return the held lists themselves, not copies.
     */
    public List<HvacControl> getHvacControls() {
        return hvacControls;
    }

    public void setHvacControls(List<HvacControl> hvacControls) {
        this.hvacControls = hvacControls;
    }

    public List<LightControl> getLightControls() {
        return lightControls;
    }

    public void setLightControls(List<LightControl> lightControls) {
        this.lightControls = lightControls;
    }

}
