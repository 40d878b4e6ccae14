/*
 * Callbacks through which SearchMeetingRoomsPresenter hands the view loaded buildings, floors and
 * amenities, or a failure message for any call that did not succeed.
 */
package com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp;

import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;
import com.obsania.userapp.model.RoomAmenities;

import java.util.List;

public interface SearchMeetingRoomsView {

    void setBuilding(List<Building> buildings);

    void setFloors(List<Floor> floors);

    void setAmenities(List<RoomAmenities> amenities);

    void onApiFailed(String message);
}
