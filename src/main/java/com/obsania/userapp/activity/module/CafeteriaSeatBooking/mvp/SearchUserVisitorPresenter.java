/*
 * Searches the users and visitors of a cafeteria through the Retrofit endpoint and hands the
 * outcome to a SearchUserVisitorView. A successful HTTP reply with a body goes to the success
 * callback. A successful reply with no body, or a non-2xx reply, goes to the error callback with a
 * fixed message. A transport failure goes to the failure callback with the exception text
 * appended.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

import com.obsania.userapp.activity.colleagueinfo.mvp.SearchColleaguePresenter;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.UserVisitorModel;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchUserVisitorPresenter {

    private RetrofitInterface retrofitInterface;
    private SearchUserVisitorView searchUserVisitorView;
    private String TAG = SearchColleaguePresenter.class.getSimpleName();

    public SearchUserVisitorPresenter(SearchUserVisitorView searchUserVisitorView, RetrofitInterface retrofitInterface) {
        this.searchUserVisitorView = searchUserVisitorView;
        this.retrofitInterface = retrofitInterface;
    }

    public void getUserVisitor(Integer cafeteriaId, String searchText) {
        Call<List<UserVisitorModel>> call = retrofitInterface.getUserVisitor(cafeteriaId, searchText);
        // enqueue returns at once and the callbacks run later; on Android, Retrofit's default
        // executor delivers them on the main thread, so the view is updated directly.
        call.enqueue(new Callback<List<UserVisitorModel>>() {
            @Override
            public void onResponse(Call<List<UserVisitorModel>> call, Response<List<UserVisitorModel>> response) {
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
            public void onFailure(Call<List<UserVisitorModel>> call, Throwable t) {
                searchUserVisitorView.getUserVisitorFailure("Fail to get co-worker list : " + t.getMessage());
            }


        });
    }
}
