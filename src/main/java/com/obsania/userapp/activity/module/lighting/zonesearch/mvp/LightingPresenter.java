/*
 * Runs two asynchronous Retrofit requests: the buildings of a campus and the floors of a building.
 * Each request reports to the view exactly once. A usable body goes to setBuilding or setFloors. A
 * non-2xx status, a missing body or a transport error goes to onApiFailed with a fixed message,
 * plus the exception text for transport errors. The view must handle these callbacks whenever they
 * arrive, since nothing here cancels a pending call.
 */
package com.obsania.userapp.activity.module.lighting.zonesearch.mvp;

import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LightingPresenter {
    private final LightingZoneSearchView view;
    private final RetrofitInterface instance;

    public LightingPresenter(LightingZoneSearchView view, RetrofitInterface instance) {
        this.view = view;
        this.instance = instance;
    }

    public void getAllBuildingInCampus(int campusId) {
        instance.getAllBuildings(campusId).enqueue(new Callback<List<Building>>() {
            @Override
            public void onResponse(Call<List<Building>> call, Response<List<Building>> response) {
                // A non-2xx status, such as 404, is reported as a failure without reading the
                // body.
                if (response.isSuccessful()) {
                    // An empty building list still counts as success and reaches setBuilding,
                    // unlike the floor check below.
                    if (response.body() != null) {
                        view.setBuilding(response.body());
                    } else {
                        view.onApiFailed("Building response is either null or empty");
                    }
                } else {
                    view.onApiFailed("Building response is not successful");
                }
            }

            @Override
            public void onFailure(Call<List<Building>> call, Throwable t) {
                view.onApiFailed("Fail to get building exception : " + t.getMessage());
            }
        });
    }

    public void getAllFloors(int buildingId) {
        instance.getAllFloors(buildingId).enqueue(new Callback<List<Floor>>() {
            @Override
            public void onResponse(Call<List<Floor>> call, Response<List<Floor>> response) {
                if (response.isSuccessful()) {
                    // An empty floor list is treated like a missing body and reported as a
                    // failure.
                    if (response.body() != null && response.body().size() > 0) {
                        view.setFloors(response.body());
                    } else {
                        view.onApiFailed("Floor response is either null or empty");
                    }
                } else {
                    view.onApiFailed("Floor response is not successful");
                }
            }

            @Override
            public void onFailure(Call<List<Floor>> call, Throwable t) {
                view.onApiFailed("Fail to get Floors exception : " + t.getMessage());
            }
        });
    }
}
