/*
 * Runs two lookups for the desk search screen through RetrofitInterface: a user's desk location on
 * a campus for today's date, and a coworker search by text. Each result reaches SearchDeskView
 * through one of three callbacks. Success carries the body, error covers an unsuccessful or
 * unusable reply, and failure covers transport exceptions along with their message.
 */
package com.obsania.userapp.activity.module.deskbooking.mvp;

import com.obsania.userapp.activity.colleagueinfo.mvp.SearchColleaguePresenter;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.model.DeskLocateModel;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchDeskPresenter {

    private String TAG = SearchColleaguePresenter.class.getSimpleName();
    private SearchDeskView searchUserVisitorView;
    private RetrofitInterface retrofitInterface;

    public SearchDeskPresenter(SearchDeskView searchUserVisitorView, RetrofitInterface retrofitInterface) {
        this.searchUserVisitorView = searchUserVisitorView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * Looks up the user's desk on the given campus for the device's current date. An empty list is
     * reported as an error, not passed on as success.
     */
    public void checkUserDeskStatus(Integer userId, Integer campusId) {
        // Today is formatted in the device's default time zone as year, month and day joined by
        // hyphens, and Locale.US keeps the digits ASCII. The Integer user id is concatenated into
        // a String, so a null id becomes the text "null".
        retrofitInterface.getDeskLocationForCurrentCampus(userId + "", campusId, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())).enqueue(new Callback<List<DeskLocateModel>>() {
            @Override
            public void onResponse(Call<List<DeskLocateModel>> call, Response<List<DeskLocateModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().size() > 0) {
                        searchUserVisitorView.getDeskLocationSuccess(response.body());
                    } else {
                        searchUserVisitorView.getDeskLocationError("Response is either null or empty");
                    }
                } else {
                    searchUserVisitorView.getDeskLocationError("Response is unsuccessful");
                }
            }

            @Override
            public void onFailure(Call<List<DeskLocateModel>> call, Throwable t) {
                searchUserVisitorView.getDeskLocationFailure("Fail to get desk location :exception " + t.getMessage());

            }
        });
    }

    /**
     * Searches coworkers by searchMsg. Any non-null list, even an empty one, goes to
     * getUserVisitorSuccess.
     */
    public void getUserVisitor(Integer userId, String searchMsg) {

        retrofitInterface.getCoworker(searchMsg).enqueue(new Callback<List<CoworkerModel>>() {
            @Override
            public void onResponse(Call<List<CoworkerModel>> call, Response<List<CoworkerModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        searchUserVisitorView.getUserVisitorSuccess(response.body());
                    } else {
                        searchUserVisitorView.getUserVisitorError("Response is null");
                    }
                } else {
                    searchUserVisitorView.getUserVisitorError("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<List<CoworkerModel>> call, Throwable t) {
                // Transport exceptions use the separate failure callback, so the view can tell
                // them apart from HTTP or null-body errors.
                searchUserVisitorView.getUserVisitorFailure("Fail to get co-worker list : " + t.getMessage());

            }
        });
    }
}
