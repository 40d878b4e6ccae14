/*
 * Fetches the HVAC and light controls available for a room event. It passes them to the
 * MeetingRoomDetailsView only when at least one of the two lists has entries. Empty or missing
 * results, HTTP errors and network failures produce no view call, and failures are only logged, so
 * the view must not wait for a callback.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp;

import android.util.Log;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.RoomAvailableControl;
import com.obsania.userapp.retrofit.RetrofitInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeetingRoomDetailsPresenter {
    private final MeetingRoomDetailsView view;
    private final RetrofitInterface retrofitInterface;


    private String TAG = "MeetingRoomDetailsPresenter";

    public MeetingRoomDetailsPresenter(MeetingRoomDetailsView view, RetrofitInterface anInterface) {
        this.view = view;
        this.retrofitInterface = anInterface;
    }

    /**
     * The room and event ids are handed back with the response so the view knows which room the
     * controls belong to. The try covers only building and enqueueing the call, not the
     * asynchronous callbacks.
     */
    public void getRoomControlDetails(Integer roomId, String roomEventId) {
        try {
            retrofitInterface.getRoomAvailableControls(roomId, roomEventId).enqueue(new Callback<RoomAvailableControl>() {
                @Override
                public void onResponse(Call<RoomAvailableControl> call, Response<RoomAvailableControl> response) {
                    if (response.isSuccessful()) {
                        RoomAvailableControl resp = response.body();

                        if (resp != null) {
                            if ((resp.getHvacControls() != null && !resp.getHvacControls().isEmpty())
                                    || (resp.getLightControls() != null && !resp.getLightControls().isEmpty()))
                                view.renderRoomEventDetails(resp, roomId, roomEventId);
                        }
                    }

                }

                @Override
                public void onFailure(Call<RoomAvailableControl> call, Throwable t) {
                    Log.e("AC LIGHT CONTROL", "onfail>>>>>>", t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
