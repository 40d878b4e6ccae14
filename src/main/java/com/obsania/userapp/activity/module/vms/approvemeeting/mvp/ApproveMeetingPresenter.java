/*
 * Fetches the details of one meeting awaiting approval through the Retrofit interface and hands
 * the outcome to an ApproveMeetingView. The request runs asynchronously, so results reach the view
 * later through its callbacks and not as a return value.
 */
package com.obsania.userapp.activity.module.vms.approvemeeting.mvp;

import com.obsania.userapp.retrofit.RetrofitInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApproveMeetingPresenter {

    private ApproveMeetingView approveMeetingView;
    private RetrofitInterface retrofitInterface;

    public ApproveMeetingPresenter(ApproveMeetingView approveMeetingView, RetrofitInterface retrofitInterface) {
        this.approveMeetingView = approveMeetingView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * Only enqueues the call and returns at once. Exactly one of onMeetingForApprove or onFail
     * reaches the view for each request.
     */
    public void getInvitationDetails(int id) {
        retrofitInterface.getMeetingForApprove(id).enqueue(new Callback<MeetingForApprove>() {
            @Override
            public void onResponse(Call<MeetingForApprove> call, Response<MeetingForApprove> response) {
                // A non-2xx HTTP status counts as a failure even though the network call itself
                // completed.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        approveMeetingView.onMeetingForApprove(response.body());
                    } else {
                        approveMeetingView.onFail("Get Meeting for approve response is null");
                    }
                } else {
                    approveMeetingView.onFail("Get Meeting for approve response is not successfull");
                }
            }

            @Override
            public void onFailure(Call<MeetingForApprove> call, Throwable t) {
                // Network or conversion errors land here, and the throwable's message is appended
                // to the text sent to the view.
                approveMeetingView.onFail("Fail to get Meeting for approve: " + t.getMessage());
            }
        });
    }
}
