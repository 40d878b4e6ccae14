/*
 * Callbacks the AC control sharing presenter uses to report attendees, a completed share, or an
 * error text.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp;

import java.util.List;

public interface ACControlSharingView {

    void onApiFail(String msg);
    void onGetAllAttendies(List<MeetingRoomAttendee> attendies);
    void onShareAcControl();
}
