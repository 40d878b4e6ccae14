/*
 * Declares no methods and is the type the zone-details presenter holds as its view.
 */
package com.obsania.userapp.activity.module.hvac.zonedetails.mvp;

public interface HvacZoneDetailsView {
}
