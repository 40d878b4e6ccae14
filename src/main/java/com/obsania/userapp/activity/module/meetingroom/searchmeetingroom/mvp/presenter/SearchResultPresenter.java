/*
 * Connects the search screen to the network: getMeetingList sends the request through the Retrofit
 * interface and reports back to the SearchResultView, with renderList for a usable body and
 * onFailure for every other outcome.
 */
package com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.presenter;

import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomRequest;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomResponse;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.view.SearchResultView;
import com.obsania.userapp.retrofit.RetrofitInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultPresenter {

    private final SearchResultView view;

    /*Interface to call the api*/
    private final RetrofitInterface retrofitInterface;

    /*Constructor*/
    public SearchResultPresenter(SearchResultView view, RetrofitInterface retrofitInterface) {
        this.view = view;
        this.retrofitInterface = retrofitInterface;
    }

    /*Api to fetch list of search meeting results*/
    public void getMeetingList(SearchMeetingRoomRequest request) {

        // enqueue runs the call asynchronously and returns at once; on Android, Retrofit delivers
        // these callbacks on the main thread, so the view can update UI directly.
        retrofitInterface.getMeetingList(request).enqueue(new Callback<SearchMeetingRoomResponse>() {
            @Override
            public void onResponse(Call<SearchMeetingRoomResponse> call, Response<SearchMeetingRoomResponse> response) {
                if (response.isSuccessful() ) {
                    // A 2xx reply with no body, such as a 204, is treated as a failure, so
                    // renderList never receives null.
                    if (response.body()!=null)
                        view.renderList(response.body());
                    else
                        view.onFailure();
                } else {
                    view.onFailure();
                }

            }

            @Override
            public void onFailure(Call<SearchMeetingRoomResponse> call, Throwable t) {
                // Reached for transport or conversion errors, not for HTTP error codes.
                view.onFailure();
            }
        });

    }
}
