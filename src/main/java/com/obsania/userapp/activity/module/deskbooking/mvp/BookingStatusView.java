/*
 * Adds release, cancel and check-in success callbacks to the base view.
 */
package com.obsania.userapp.activity.module.deskbooking.mvp;

public interface BookingStatusView extends BaseBookingView {

    void onSuccess(boolean releasedResponse);

    void onSuccessConfirm();
}
