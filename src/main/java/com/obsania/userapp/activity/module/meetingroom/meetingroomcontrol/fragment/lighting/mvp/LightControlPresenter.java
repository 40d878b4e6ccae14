/*
 * Sends light settings through the Retrofit interface and turns each asynchronous reply into one
 * of two view callbacks, onLightControlSave or apiFail with a message and a flag. saveLightControl
 * sends a room id, a zone status and a request map, while saveLightZoneControls sends only the map
 * to the override call. Both read the body's status: 0 means saved, 1 passes on the server message
 * with the flag true, and any other status, a missing body or a non-2xx reply gives a local
 * message with the flag false.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.lighting.mvp;

import android.util.Log;

import com.obsania.userapp.retrofit.RetrofitInterface;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is the Presenter for the light control Business Logic.
 */
public class LightControlPresenter {
    private LightControlView view; //View instance for showing the response.
    private RetrofitInterface retrofitInterface;// For making API call.

    public LightControlPresenter(LightControlView view, RetrofitInterface retrofitInterface) {
        this.view = view;
        this.retrofitInterface = retrofitInterface;

    }

    /**
     * Method of make API call for saving Light Controls Data.
     *
     * @param meetingRoomId      MeetingRoomId for which we are saving Light Controls Data.
     * @param lightZoneStatus    Light Zone Status and its value.
     * @param lightZoneRequestId Light Zone request data for saving Light Data.
     */
    public void saveLightControl(int meetingRoomId, String lightZoneStatus, HashMap<String, Object> lightZoneRequestId) {
        try {
            retrofitInterface.saveLightSettings(meetingRoomId, lightZoneStatus, lightZoneRequestId).enqueue(new Callback<LightControlResponse>() {
                //onResponse method of this API call.
                @Override
                public void onResponse(Call<LightControlResponse> call, Response<LightControlResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The status is compared with equals, so a status of 0 counts as saved
                            // and a status of 1 goes to the next branch.
                            if (response.body().getStatus().equals(0)) {

                                view.onLightControlSave();
                            } else if (response.body().getStatus().equals(1)) {
                                // Only status 1 passes on the server's own message, and it sets
                                // the flag to true.
                                view.apiFail(response.body().getMsg(), true);
                            }  else {
                                view.apiFail("saveLightControl API response is non zero", false);
                            }
                        } else {
                            view.apiFail("saveLightControl API response is null", false);
                        }
                    } else {
                        view.apiFail("saveLightControl API response is not successful", false);
                    }

                }

                @Override
                public void onFailure(Call<LightControlResponse> call, Throwable t) {

                    // Network or conversion errors land here and always set the flag to false.
                    view.apiFail("saveLightControl API failed : " + t.getMessage(), false);

                }
            });
        } catch (Exception e) {
            // This catch only covers building and enqueueing the call, because the callbacks run
            // later, outside this try block.
            e.printStackTrace();
        }
    }

    public void saveLightZoneControls(HashMap<String, Object> lightZoneRequestId) {
        try {
            retrofitInterface.overrideLightZone( lightZoneRequestId).enqueue(new Callback<LightControlResponse>() {
                //onResponse method of this API call.
                @Override
                public void onResponse(Call<LightControlResponse> call, Response<LightControlResponse> response) {
                    // Runs before the success check, so a failed reply with no body is logged as
                    // "null".
                    Log.e("Save Admin" ,"Res Data>>>" + new Gson().toJson(response.body()));
                    if (response.isSuccessful()) {
                       // The "FORCE_REQUIRED" check comes before the status checks, so such a
                       // reply goes to apiFail with the flag true even when its status is 0.
                       if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("FORCE_REQUIRED") ){
                           view.apiFail(response.body().getMsg(), true);
                       } else if (response.body() == null) {
                           // A null body passes the first check, because that check needs a
                           // non-null body, and is handled here before any status read.
                           view.apiFail("response body is null", false);
                       } else if (response.body().getStatus().equals(0)) {
                           view.onLightControlSave();
                       } else if (response.body().getStatus().equals(1)) {
                           view.apiFail(response.body().getMsg(), true);
                       } else {
                           view.apiFail("status is non zero", false);
                       }
                    } else {
                        view.apiFail("response is unsuccessful", false);
                    }

                }

                @Override
                public void onFailure(Call<LightControlResponse> call, Throwable t) {

                    view.apiFail("saveLightZoneControls API failed : " + t.getMessage(), false);

                }
            });
        } catch (Exception e) {
            // Exceptions thrown inside the callbacks are not caught by this block.
            e.printStackTrace();
        }
    }

}
