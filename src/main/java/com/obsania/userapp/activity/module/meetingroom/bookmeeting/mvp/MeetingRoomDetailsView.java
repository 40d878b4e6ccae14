/*
 * Receives a room event's available controls together with the room and event ids they were
 * requested for.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.RoomAvailableControl;

public interface MeetingRoomDetailsView {
    void renderRoomEventDetails(RoomAvailableControl resp, Integer roomId, String roomEventId);
}
