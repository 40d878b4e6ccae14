/*
 * A booking-info presenter that adds nothing to the base presenter. It passes the view and
 * interface to super and keeps its own copies, so its desk-status fetch is inherited.
 */
package com.obsania.userapp.activity.module.deskbooking.mvp;

import com.obsania.userapp.retrofit.RetrofitInterface;

public class BookingInfoPresenter extends BaseBookingPresrenter {

    private BookingInfoView bookingInfoView;
    private RetrofitInterface retrofitInterface;

    public BookingInfoPresenter(BookingInfoView bookingInfoView, RetrofitInterface retrofitInterface) {
        super(bookingInfoView, retrofitInterface);
        this.bookingInfoView = bookingInfoView;
        this.retrofitInterface = retrofitInterface;
    }
}
