/*
 * Sends a visitor-meet request to the server and reports the outcome to a view. The presenter
 * keeps the view and the Retrofit interface it is given at construction. saveVisitorMeet queues
 * the call asynchronously, and when the call ends the view gets either renderResponse with the
 * parsed body or onFail.
 */
package com.obsania.userapp.activity.module.vms.createmeet.fragments.mvp;

import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetRequest;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelfRegistrationFragmentPresenter {

    private final SelfRegistrationFragmentView view;
    private final RetrofitInterface instance;

    public SelfRegistrationFragmentPresenter(SelfRegistrationFragmentView view, RetrofitInterface instance)
    {
        this.view = view;
        this.instance = instance;
    }

    /**
     * Returns at once, and the view hears the result later through the callback. A 2xx reply with
     * an empty body counts as a failure, so renderResponse is never passed null.
     */
    public void saveVisitorMeet(VisitorMeetRequest visitorMeetRequest)
    {
        Call<VisitorMeetResponse> resultCall = instance.saveVisitorMeet(visitorMeetRequest);
        resultCall.enqueue(new Callback<VisitorMeetResponse>() {
            @Override
            public void onResponse(Call<VisitorMeetResponse> call, Response<VisitorMeetResponse> response) {
                if(response.isSuccessful())
                {
                    VisitorMeetResponse result = response.body();
                    if(result!=null)
                    {
                        view.renderResponse(result);
                    }
                    else
                    {
                        view.onFail();
                    }
                }
                else
                {
                    view.onFail();
                }
            }

            @Override
            public void onFailure(Call<VisitorMeetResponse> call, Throwable t) {
                view.onFail();
            }
        });

    }

}
