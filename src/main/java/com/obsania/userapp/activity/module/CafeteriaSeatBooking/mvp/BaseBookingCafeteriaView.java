/*
 * Callbacks a booking presenter uses to deliver a seat status, or an error message with a toast
 * flag.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatStatus;

public interface BaseBookingCafeteriaView {
    void  seatStatusSuccess(SeatStatus seatStatus);
    void onError(String error, boolean isToast);
}
