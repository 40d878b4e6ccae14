/*
 * Gets the three loaded option maps, save success, or an error flagged true when its text came
 * from the server.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.hvac.mvp;

import java.util.HashMap;

public interface HvacView {

    void onPossibleStatus(HashMap<String, String> acModes, HashMap<String, String> fanSpeeds, HashMap<String, String> swingDirections);
    void onHvacControlSave();
    void apiFail(String msg, boolean fromServer);
}
