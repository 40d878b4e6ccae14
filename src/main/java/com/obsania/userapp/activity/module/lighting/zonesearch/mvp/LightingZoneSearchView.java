/*
 * Callbacks through which LightingPresenter returns building lists, floor lists or failure text to
 * the search screen.
 */
package com.obsania.userapp.activity.module.lighting.zonesearch.mvp;

import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;

import java.util.List;

public interface LightingZoneSearchView {
    void setBuilding(List<Building> buildings);

    void onApiFailed(String msg);

    void setFloors(List<Floor> floors);
}
