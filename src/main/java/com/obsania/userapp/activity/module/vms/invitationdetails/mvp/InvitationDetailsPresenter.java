/*
 * Sends invitation-cancel and visitor-meet-save requests asynchronously through the Retrofit
 * interface and reports each outcome to the view. Every request ends in exactly one view callback.
 * On success it is the matching method with the response body. Otherwise it is onFailure, which
 * covers an HTTP error, an empty body, a non-zero cancel status and a transport error. The view
 * and interface come from the constructor and are shared by both requests. Because callbacks
 * arrive later, the view must still be able to handle them when the response lands.
 */
package com.obsania.userapp.activity.module.vms.invitationdetails.mvp;

import android.util.Log;

import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetRequest;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitationDetailsPresenter {

    private static final String TAG = InvitationDetailsPresenter.class.getSimpleName();
    private InvitationDetailsView invitationDetailsView;
    private RetrofitInterface retrofitInterface;

    public InvitationDetailsPresenter(InvitationDetailsView invitationDetailsView, RetrofitInterface retrofitInterface) {
        this.invitationDetailsView = invitationDetailsView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * Success needs a 2xx response, a non-null body and a status of 0. For example, a 200 reply
     * with status 1 is logged and reported through onFailure, not onInvitationCancel.
     */
    public void cancelInvitationDetails(int id) {
        retrofitInterface.cancelInvitation(id).enqueue(new Callback<CancelInvitationDetailsResponse>() {
            @Override
            public void onResponse(Call<CancelInvitationDetailsResponse> call, Response<CancelInvitationDetailsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Only 0 counts as a completed cancel; any other status value is treated
                        // as a failure even though the HTTP call succeeded.
                        if(response.body().getStatus().intValue() == 0) {
                            invitationDetailsView.onInvitationCancel(response.body());
                        }
                        else  {
                            Log.e(TAG, "cancel invitation response is non zero");
                            invitationDetailsView.onFailure();
                        }
                    } else {
                        Log.e(TAG, "cancel invitation response is null");
                        invitationDetailsView.onFailure();
                    }
                } else {
                    Log.e(TAG, "cancel invitation response is not successful");
                    invitationDetailsView.onFailure();
                }
            }

            @Override
            public void onFailure(Call<CancelInvitationDetailsResponse> call, Throwable t) {
                // A Throwable may have no message, in which case the log line ends in "null".
                Log.e(TAG, "Fail to cancel invitation exception : " + t.getMessage());
                invitationDetailsView.onFailure();
            }
        });
    }

    /**
     * Unlike the cancel request, no status field is checked here, so any non-null body on a 2xx
     * response is passed to onSaveVisitorMeet.
     */
    public void saveVisitorMeet(VisitorMeetRequest request) {
        retrofitInterface.saveVisitorMeet(request).enqueue(new Callback<VisitorMeetResponse>() {
            @Override
            public void onResponse(Call<VisitorMeetResponse> call, Response<VisitorMeetResponse> response) {
                if (response.isSuccessful()) {
                    VisitorMeetResponse responseData = response.body();
                    if (responseData != null) {
                        invitationDetailsView.onSaveVisitorMeet(responseData);
                    } else {
                        Log.e(TAG, "Save visitor meet response is null");
                        invitationDetailsView.onFailure();
                    }
                } else {
                    Log.e(TAG, "Save visitor meet response is not successful");
                    invitationDetailsView.onFailure();
                }
            }

            @Override
            public void onFailure(Call<VisitorMeetResponse> call, Throwable t) {
                Log.e(TAG, "Fail to save visitor Meet exception : " + t.getMessage());
                invitationDetailsView.onFailure();
            }
        });
    }
}
