/*
 * Fetches the data behind booking a meeting room for a visitor through the Retrofit API and hands
 * each result to the view: the buildings of a campus, the floors of a building, the rooms
 * available at a start time, and the booking itself. Every public method enqueues one asynchronous
 * call and returns at once. The outcome arrives later through the matching view callback, so the
 * view is not yet updated when the method returns. The presenter holds no state besides the view
 * and API references, so calls may be made in any order and may overlap.
 */
package com.obsania.userapp.activity.module.vms.bookmeeting.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomResponse;
import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitorBookMeetingPresenter {
    private final VisitorBookMeetingView view;
    private final RetrofitInterface instance;

    public VisitorBookMeetingPresenter(VisitorBookMeetingView view, RetrofitInterface instance) {
        this.view = view;
        this.instance = instance;
    }

    /**
     * A successful response with an empty list still goes to setBuilding; only a null body or a
     * non-2xx status is reported as a failure.
     */
    public void getAllBuildingInCampus(int campusId) {
        instance.getAllBuildings(campusId).enqueue(new Callback<List<Building>>() {
            @Override
            public void onResponse(Call<List<Building>> call, Response<List<Building>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        view.setBuilding(response.body());
                    } else {
                        view.onApiFailed("Building response is either null or empty");
                    }
                } else {
                    view.onApiFailed("Building response is not successful");
                }
            }

            @Override
            public void onFailure(Call<List<Building>> call, Throwable throwable) {
                // This is reached for transport errors such as no network or an unparsable body,
                // not for HTTP error statuses, which arrive in onResponse.
                view.onApiFailed("Fail to get building exception : " + throwable.getMessage());
            }
        });
    }

    public void getFloor(Integer buildingId) {
        instance.getAllFloors(buildingId).enqueue(new Callback<List<Floor>>() {
            @Override
            public void onResponse(Call<List<Floor>> call, Response<List<Floor>> response) {
                if (response.isSuccessful()) {
                    // Unlike the building list, an empty floor list counts as a failure: a 200
                    // response with [] produces onApiFailed rather than setFloors with nothing in
                    // it.
                    if (response.body() != null && response.body().size() > 0) {
                        view.setFloors(response.body());
                    } else {
                        view.onApiFailed("Floor response is either null or empty");
                    }
                } else {
                    view.onApiFailed("Floor response is not successful");
                }
            }

            @Override
            public void onFailure(Call<List<Floor>> call, Throwable throwable) {
                view.onApiFailed("Fail to get Floors exception : " + throwable.getMessage());
            }
        });
    }

    public void getVisitorMeetingRooms(Map<String, String> request, int selectedCampus, String startTime) {
        // The arguments go to the API in a different order than this method takes them: start time
        // first, then campus, then the filter map.
        instance.getVisitorBookingMeetingRooms(startTime, selectedCampus, request).enqueue(new Callback<SearchMeetingRoomResponse>() {
            @Override
            public void onResponse(Call<SearchMeetingRoomResponse> call, Response<SearchMeetingRoomResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        view.renderRooms(response.body());
                    } else {
                        view.onApiFailed("Floor response is not successful");
                    }
                } else {
                    view.onApiFailed("Floor response is not successful");
                }
            }

            @Override
            public void onFailure(Call<SearchMeetingRoomResponse> call, Throwable throwable) {
                view.onApiFailed("Fail to get Floors exception : " + throwable.getMessage());
            }
        });
    }

    public void bookMeetingForVisitor(String visitorMeetingId, Integer momID) {
        instance.bookMeetingRoomForVisitor(visitorMeetingId, momID).enqueue(new Callback<DefaultStatusModel>() {
            @Override
            public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                // A null body, an HTTP error and a transport error all end in the same
                // onMeetingBookFail, which carries no message, so the view cannot tell them apart.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        view.onMeetingBookSuccess(response.body());
                    } else {
                        view.onMeetingBookFail();
                    }
                } else {
                    view.onMeetingBookFail();
                }
            }

            @Override
            public void onFailure(Call<DefaultStatusModel> call, Throwable throwable) {
                view.onMeetingBookFail();
            }
        });
    }
}
