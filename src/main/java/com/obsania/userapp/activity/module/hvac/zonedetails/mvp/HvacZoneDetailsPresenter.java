/*
 * Keeps a zone-details view and a Retrofit API interface supplied by its caller as final fields
 * for its zone-listing method.
 */
package com.obsania.userapp.activity.module.hvac.zonedetails.mvp;

import com.obsania.userapp.retrofit.RetrofitInterface;

public class HvacZoneDetailsPresenter {

    private final HvacZoneDetailsView view;
    private final RetrofitInterface instance;

    public HvacZoneDetailsPresenter(HvacZoneDetailsView view, RetrofitInterface instance) {

        this.view = view;
        this.instance = instance;
    }

    public void getListOfZones(int floorId){

    }
}
