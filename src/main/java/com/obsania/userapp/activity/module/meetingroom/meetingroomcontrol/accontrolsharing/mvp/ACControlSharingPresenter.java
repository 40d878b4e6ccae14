/*
 * Fetches a room's attendees and submits the attendees chosen for AC control sharing, both through
 * asynchronous Retrofit calls whose results go back to the view. Each request ends either in its
 * success callback or in onApiFail, with a text that names the request and the stage that failed.
 * The presenter keeps no state besides the view and the Retrofit interface given at construction.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp;

import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ACControlSharingPresenter {

    private ACControlSharingView acControlSharingView;
    private RetrofitInterface retrofitInterface;

    public ACControlSharingPresenter(ACControlSharingView acControlSharingView, RetrofitInterface retrofitInterface) {
        this.acControlSharingView = acControlSharingView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * An HTTP success with a null body is treated as a failure, so onGetAllAttendies only receives
     * a non-null list; for a network error the throwable's message is appended to the failure
     * text.
     */
    public void getAllAttendies(int roomId, String token){

        retrofitInterface.getAllAttendies(roomId, token).enqueue(new Callback<List<MeetingRoomAttendee>>() {
            @Override
            public void onResponse(Call<List<MeetingRoomAttendee>> call, Response<List<MeetingRoomAttendee>> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        acControlSharingView.onGetAllAttendies(response.body());
                    }else {
                        acControlSharingView.onApiFail("getAllAttendies response is null");
                    }
                }else {
                    acControlSharingView.onApiFail("getAllAttendies response is not successful");
                }
            }

            @Override
            public void onFailure(Call<List<MeetingRoomAttendee>> call, Throwable t) {
                acControlSharingView.onApiFail("getAllAttendies failed : " + t.getMessage());
            }
        });
    }

    /**
     * Success needs an HTTP 2xx, a body, and a status of 0 in that body; a body with any other
     * status passes the server's own msg text to onApiFail instead of a fixed one.
     */
    public void shareAcControl(int roomId, String token, List<Attendee> attendies){
        retrofitInterface.shareAcControl(roomId ,token, attendies).enqueue(new Callback<ShareControlResponse>() {
            @Override
            public void onResponse(Call<ShareControlResponse> call, Response<ShareControlResponse> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        if (response.body().getStatus().equals(0)){
                            acControlSharingView.onShareAcControl();
                        }else {
                            acControlSharingView.onApiFail(response.body().getMsg());
                        }
                    }else {
                        acControlSharingView.onApiFail("shareAcControl response is null");
                    }
                }else {
                    acControlSharingView.onApiFail("shareAcControl response is not successful");
                }

            }

            @Override
            public void onFailure(Call<ShareControlResponse> call, Throwable t) {
                acControlSharingView.onApiFail("shareAcControl failed : " + t.getMessage());
            }
        });
    }
}
