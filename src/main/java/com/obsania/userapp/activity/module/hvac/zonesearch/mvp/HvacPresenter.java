/*
 * Loads a campus's buildings and a building's floors through the Retrofit interface and passes the
 * result, or an error text, to the view. Each method enqueues one asynchronous call. Its callback
 * hands the body to setBuilding or setFloors, or sends a message to onApiFailed for an
 * unsuccessful status, a missing body or a transport failure. Only the view and the interface
 * given to the constructor are kept.
 */
package com.obsania.userapp.activity.module.hvac.zonesearch.mvp;

import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HvacPresenter {

    private final HvacZoneSearchView view;
    private final RetrofitInterface instance;

    public HvacPresenter(HvacZoneSearchView view, RetrofitInterface instance) {
        this.view = view;
        this.instance = instance;
    }


    /**
     * Get building from api
     */

    public void getAllBuildingInCampus(int campusId) {

        // The method returns at once; the building list or the error reaches the view later,
        // through this callback.
        instance.getAllBuildings(campusId).enqueue(new Callback<List<Building>>() {
            @Override
            public void onResponse(Call<List<Building>> call, Response<List<Building>> response) {
                if (response.isSuccessful()) {
                    // Only a null body counts as failure here, so an empty building list still
                    // goes to setBuilding, unlike the floor call below.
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

    /**
     * Get Floor Information
     */

    public void getAllFloors(int buildingId) {


        instance.getAllFloors(buildingId).
                enqueue(new Callback<List<Floor>>() {
                    @Override
                    public void onResponse(Call<List<Floor>> call, Response<List<Floor>> response) {
                        if (response.isSuccessful()) {

                            // An empty floor list is reported through onApiFailed, so setFloors is
                            // only reached with at least one floor.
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
