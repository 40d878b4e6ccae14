/*
 * Contract for the zone-details screen; it declares no methods.
 */
package com.obsania.userapp.activity.module.lighting.zonedetails.mvp;

public interface LightingZoneDetailsView {

}
