/*
 * Requests one page of pantry items through the Retrofit interface asynchronously and hands the
 * outcome to a PantryView: the list on a successful response with a body, onApiFail otherwise.
 * Nothing is kept between calls, so each call is independent.
 */
package com.obsania.userapp.activity.module.pantry.pantryList.mvp;

import android.util.Log;

import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PantryPresenter {

    private final PantryView view;
    private final RetrofitInterface instance;

    public PantryPresenter(PantryView view, RetrofitInterface instance) {
        this.view = view;
        this.instance = instance;
    }

    public void getAllPantrys(int page, int size, int categoryType) {
        instance.getAllPantrys(page, size, categoryType).enqueue(new Callback<List<PantryModel>>() {
            @Override
            public void onResponse(Call<List<PantryModel>> call, Response<List<PantryModel>> response) {
                if (response.isSuccessful()) {
                    // A successful status with no body is still reported as a failure, so
                    // renderPantrys never receives null.
                    if (response.body() != null) {
                        view.renderPantrys(response.body());
                    } else {
                        Log.d("getAllPantrys", "onResponse: " + response.errorBody());
                        view.onApiFail();
                    }
                } else {
                    Log.d("getAllPantrys", "onResponse: " + response.errorBody());
                    view.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<List<PantryModel>> call, Throwable t) {
                view.onApiFail();
            }
        });
    }
}
