/*
 * Presenter for the booking info screen that adds nothing beyond the inherited reserved-seat
 * lookup; it hands its view to the base constructor so lookup results reach that view.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

import com.obsania.userapp.retrofit.RetrofitInterface;

public class BookingCafeteriaInfoPresenter extends BaseBookingCafeteriaPresenter {
    private BookingCafeteriaInfoView bookingInfoView;
    private RetrofitInterface retrofitInterface;

    public BookingCafeteriaInfoPresenter(BookingCafeteriaInfoView bookingInfoView, RetrofitInterface retrofitInterface)
    {
        super(bookingInfoView, retrofitInterface);
        this.bookingInfoView = bookingInfoView;
        this.retrofitInterface = retrofitInterface;
    }
}
