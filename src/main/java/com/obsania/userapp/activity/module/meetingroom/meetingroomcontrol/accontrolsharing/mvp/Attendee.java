/*
 * Holds one attendee string that Gson maps to the JSON key "attendee"; the sharing presenter sends
 * a list of these.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attendee {

    @SerializedName("attendee")
    @Expose
    private String attendee;

    public String getAttendee() {
        return attendee;
    }

    public void setAttendee(String attendee) {
        this.attendee = attendee;
    }
}
