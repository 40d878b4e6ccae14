/*
 * Booking info screen view; it adds no callbacks to the base view.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

public interface BookingCafeteriaInfoView extends BaseBookingCafeteriaView {
}
