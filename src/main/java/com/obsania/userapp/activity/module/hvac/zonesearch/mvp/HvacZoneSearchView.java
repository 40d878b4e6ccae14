/*
 * Receives what the HVAC presenter loads: a building list, a floor list, or an error text when a
 * request fails.
 */
package com.obsania.userapp.activity.module.hvac.zonesearch.mvp;

import com.obsania.userapp.model.Building;
import com.obsania.userapp.model.Floor;

import java.util.List;

public interface HvacZoneSearchView {

    public void setBuilding(List<Building> buildingList);

    public void setFloors(List<Floor> floorList);

    public void onApiFailed(String message);
}
