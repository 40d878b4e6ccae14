/*
 * Runs either a colleague search or a visitor search and reports the result to a
 * SearchColleagueView through one of three callbacks. Only reqType decides which endpoint is
 * called; both share the same response handling.
 */
package com.obsania.userapp.activity.colleagueinfo.mvp;

import android.util.Log;

import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchColleaguePresenter {
    private SearchColleagueView searchColleagueView;
    private RetrofitInterface retrofitInterface;
    private String TAG = SearchColleaguePresenter.class.getSimpleName();

    public SearchColleaguePresenter(SearchColleagueView searchColleagueView, RetrofitInterface retrofitInterface) {
        this.searchColleagueView = searchColleagueView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * reqType must not be null. An empty string selects the coworker search and any other value
     * selects the visitor search; both send the same query text.
     */
    public void getCoworker(String reqType, String query) {
        Call<List<CoworkerModel>> toDoCall;
        if (reqType.equals("")) {
            Log.e(TAG, "getCoworker()");
            toDoCall = retrofitInterface.getCoworker(query);
        } else {
            Log.e(TAG, "searchVisitor()");
            toDoCall = retrofitInterface.searchVisitor(query);
        }

        toDoCall.enqueue(new Callback<List<CoworkerModel>>() {
            @Override
            public void onResponse(Call<List<CoworkerModel>> call, Response<List<CoworkerModel>> response) {
                if (response.isSuccessful()) {
                    // Unlike the desk lookup, an empty list still counts as success, so the view
                    // must handle zero results itself.
                    if (response.body() != null) {
                        searchColleagueView.getCoworkerSuccess(response.body());
                    } else {
                        searchColleagueView.getCoworkerError("Response is null");
                    }
                } else {
                    searchColleagueView.getCoworkerError("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<List<CoworkerModel>> call, Throwable t) {
                searchColleagueView.getCoworkerFailure("Fail to get co-worker list : " + t.getMessage());
            }
        });
    }

}
