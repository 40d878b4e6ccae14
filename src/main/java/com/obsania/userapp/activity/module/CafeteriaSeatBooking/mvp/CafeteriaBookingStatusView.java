/*
 * Booking status view, told by one flag whether a release or a cancellation succeeded.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

public interface CafeteriaBookingStatusView extends BaseBookingCafeteriaView {
    void onSuccess(boolean isRelease);
}
