/*
 * Callbacks through which the visitor booking presenter reports results: one setter for each
 * fetched list or room result, a failure carrying a message for lookups, and a separate success
 * and failure pair for booking.
 */
package com.obsania.userapp.activity.module.vms.bookmeeting.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomResponse;
import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;

import java.util.List;

public interface VisitorBookMeetingView {
    void setBuilding(List<Building> buildingList);
    void setFloors(List<Floor> floorList);
    void renderRooms(SearchMeetingRoomResponse body);
    void onApiFailed(String message);

    void onMeetingBookSuccess(DefaultStatusModel body);

    void onMeetingBookFail();
}
