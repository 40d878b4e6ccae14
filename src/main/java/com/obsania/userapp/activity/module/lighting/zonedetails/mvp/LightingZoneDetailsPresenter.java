/*
 * Presenter for the zone-details screen that keeps the view and the Retrofit API interface given
 * to its constructor, both fixed once set.
 */
package com.obsania.userapp.activity.module.lighting.zonedetails.mvp;

import com.obsania.userapp.retrofit.RetrofitInterface;

public class LightingZoneDetailsPresenter {
    private final LightingZoneDetailsView view;
    private final RetrofitInterface instance;

    public LightingZoneDetailsPresenter(LightingZoneDetailsView view, RetrofitInterface instance) {
        this.view = view;
        this.instance = instance;
    }

    public void getListOfZones(int floorId) {
    }
}
