/*
 * Receives a seat booking's outcome: the parsed response on success, an error message with a
 * failure flag, or the heading, text and options for an error dialog.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaBookingResponse;

public interface TableBookingView {
    void onReserveSeatError(String error, boolean failure);

    void onReserveSeatSuccess(CafeteriaBookingResponse response);

    void showBookingErrorDialog(String heading, String message, String isCheckBookingResult, boolean isaSellected, boolean isCancelEnabled);

}
