/*
 * Connects the overrides screen to the REST layer: each public method starts one asynchronous
 * Retrofit call through the injected RetrofitInterface and turns its outcome into one callback on
 * OverridesListView. Both methods return immediately, and their results arrive later in the
 * Callback, so the view must still be able to handle them after the call is made.
 */
package com.obsania.userapp.activity.module.hvac.zoneoverrides.mvp;

import androidx.annotation.NonNull;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OverridesListPresenter {
    private OverridesListView overridesListView;
    private RetrofitInterface retrofitInterface;

    public OverridesListPresenter(OverridesListView overridesListView, RetrofitInterface retrofitInterface) {
        this.overridesListView = overridesListView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * Sorts the response into four outcomes: a non-empty list goes to onHvacState, an empty list
     * to onNoResultFound, and a null body or non-2xx status to onApiFail, while a network or
     * parsing error goes to onApiFail from onFailure.
     */
    public void getZoneState(HashMap<String, Object> params) {
        retrofitInterface.getHvacState(params).enqueue(new Callback<List<HvacZoneState>>() {
            @Override
            public void onResponse(@NonNull Call<List<HvacZoneState>> call, @NonNull Response<List<HvacZoneState>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // An empty array is kept apart from the failure cases, so the view can
                        // show a no-results state instead of an error.
                        if (response.body().size() > 0) {
                            overridesListView.onHvacState(response.body());
                        } else {
                            overridesListView.onNoResultFound("Zone state response is empty");
                        }
                    } else {
                        overridesListView.onApiFail("Zone state response is null");
                    }
                } else {
                    overridesListView.onApiFail("Zone state response is not successful");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<HvacZoneState>> call, @NonNull Throwable t) {
                // Concatenation turns a null message into the literal text "null", so the view may
                // receive "Fail to get state : null".
                overridesListView.onApiFail("Fail to get state : " + t.getMessage());
            }
        });
    }

    /**
     * Success requires an HTTP 2xx, a body and a status equal to 0; any other status goes to
     * onApiFail, so the view gets onCancelOverrides only in that single case.
     */
    public void cancelOverrides(List<Integer> list) {
        retrofitInterface.cancelOverrides(list).enqueue(new Callback<DefaultStatusModel>() {
            @Override
            public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals(0)) {
                            overridesListView.onCancelOverrides();
                        } else {
                            overridesListView.onApiFail("cancel overrides response is non zero");
                        }
                    } else {
                        overridesListView.onApiFail("cancel overrides response is null");
                    }
                } else {
                    overridesListView.onApiFail("cancel overrides response is not successful");
                }
            }

            @Override
            public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                overridesListView.onApiFail("Fail to cancel overrides : " + t.getMessage());
            }
        });
    }
}
