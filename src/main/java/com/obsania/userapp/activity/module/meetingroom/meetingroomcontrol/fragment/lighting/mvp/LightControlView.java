package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.lighting.mvp;

import java.util.HashMap;

/**
 * This is the view for the light control Ui.
 */
public interface LightControlView {
    void onLightControlSave();

    /**
     * isForceSaveShow is true only when the server signals that a force save is possible.
     */
    void apiFail(String msg, boolean isForceSaveShow);

    void onPossibleStatus(HashMap<String, String> punchInMap, HashMap<String, String> punchOutMap,
                          HashMap<String, String> nullMap);
}
