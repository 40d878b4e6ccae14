/*
 * Loads the lookup data for the meeting-room search form: buildings in a campus, floors in a
 * building, and room amenities, each through its own asynchronous Retrofit call. Each method
 * passes a successful body to the matching setter on SearchMeetingRoomsView and reports every
 * other outcome through onApiFailed with a text message, so each branch makes one view callback.
 * The three loads are independent and no state is kept between them; the caller must supply the
 * building id that floors need.
 */
package com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp;

import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;
import com.obsania.userapp.model.RoomAmenities;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchMeetingRoomsPresenter {
    private final SearchMeetingRoomsView searchMeetingRoomsView;
    private final RetrofitInterface retrofitInterface;

    public SearchMeetingRoomsPresenter(SearchMeetingRoomsView searchMeetingRoomsView, RetrofitInterface retrofitInterface) {
        this.searchMeetingRoomsView = searchMeetingRoomsView;
        this.retrofitInterface = retrofitInterface;
    }

    public void getAllBuildingInCampus(int campusId) {
        retrofitInterface.getAllBuildings(campusId).enqueue(new Callback<List<Building>>() {
            @Override
            public void onResponse(Call<List<Building>> call, Response<List<Building>> response) {
                // A non-2xx HTTP status arrives here rather than in onFailure, so it is reported
                // on its own.
                if (response.isSuccessful()){
                    if (response.body()!=null){
                        // An empty building list still counts as success and is passed on; only a
                        // null body is treated as failure.
                        searchMeetingRoomsView.setBuilding(response.body());
                    }else {
                        searchMeetingRoomsView.onApiFailed("Building response is either null or empty");
                    }
                }else {
                    searchMeetingRoomsView.onApiFailed("Building response is not successful");
                }

            }

            @Override
            public void onFailure(Call<List<Building>> call, Throwable t) {
                // Reached on network errors or when the request or response could not be
                // processed; the exception message is appended to the text.
                searchMeetingRoomsView.onApiFailed("Fail to get building exception : "+t.getMessage());

            }
        });
    }

    public void getAllFloors(int buildingId) {
        retrofitInterface.getAllFloors(buildingId).enqueue(new Callback<List<Floor>>() {
            @Override
            public void onResponse(Call<List<Floor>> call, Response<List<Floor>> response) {
                if (response.isSuccessful()){
                    // Unlike buildings and amenities, an empty floor list is reported as a failure
                    // instead of being passed to setFloors.
                    if (response.body()!=null && response.body().size()>0){
                        searchMeetingRoomsView.setFloors(response.body());
                    }else {
                        searchMeetingRoomsView.onApiFailed("Floor response is either null or empty");
                    }
                }else {
                    searchMeetingRoomsView.onApiFailed("Floor response is not successful");
                }

            }

            @Override
            public void onFailure(Call<List<Floor>> call, Throwable t) {
                searchMeetingRoomsView.onApiFailed("Fail to get Floors exception : "+t.getMessage());

            }
        });
    }

    public void getAllAmenities() {
        retrofitInterface.getAllRoomAmenities().enqueue(new Callback<List<RoomAmenities>>() {
            @Override
            public void onResponse(Call<List<RoomAmenities>> call, Response<List<RoomAmenities>> response) {
                if (response.isSuccessful()){
                    // As with buildings, only a null body fails; an empty amenity list is passed
                    // to setAmenities.
                    if (response.body()!=null){
                        searchMeetingRoomsView.setAmenities(response.body());
                    }else {
                        searchMeetingRoomsView.onApiFailed("Amenities response is either null or empty");
                    }
                }else {
                    searchMeetingRoomsView.onApiFailed("Amenities response is not successful");
                }

            }

            @Override
            public void onFailure(Call<List<RoomAmenities>> call, Throwable t) {
                searchMeetingRoomsView.onApiFailed("Fail to get amenities exception : "+t.getMessage());
            }
        });
    }
}
