/*
 * A view contract made up only of the base booking callbacks.
 */
package com.obsania.userapp.activity.module.deskbooking.mvp;

public interface BookingInfoView extends BaseBookingView {
}
