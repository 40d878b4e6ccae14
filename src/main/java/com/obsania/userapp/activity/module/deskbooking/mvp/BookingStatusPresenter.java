/*
 * Releases, cancels or checks in a desk booking, and reports each outcome to a BookingStatusView.
 * A call counts as successful only when the HTTP status succeeds and the body's status is 0.
 * Release then calls onSuccess(true), cancel calls onSuccess(false), and check-in calls
 * onSuccessConfirm. Every other outcome goes to onError, with isException true only when the
 * request itself fails. The desk-status fetch comes from the base presenter.
 */
package com.obsania.userapp.activity.module.deskbooking.mvp;

import com.obsania.userapp.model.Response;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class BookingStatusPresenter extends BaseBookingPresrenter {

    private BookingStatusView bookingStatusView;
    private RetrofitInterface retrofitInterface;

    public BookingStatusPresenter(BookingStatusView bookingStatusView, RetrofitInterface retrofitInterface) {
        super(bookingStatusView, retrofitInterface);
        this.bookingStatusView = bookingStatusView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * The map is sent as given; its keys are not built or checked here.
     */
    public void releaseDesk(HashMap<String, Object> userMap) {
        retrofitInterface.releaseDesk(userMap).enqueue(new Callback<com.obsania.userapp.model.Response>() {
            @Override
            public void onResponse(Call<com.obsania.userapp.model.Response> call, retrofit2.Response<com.obsania.userapp.model.Response> response) {
                if (response.isSuccessful()) {

                    // Status is checked for null before the comparison so that unboxing cannot
                    // throw. A status of 1, for example, falls to the error branch.
                    if (response.body() != null && response.body().getStatus() != null && response.body().getStatus() == 0) {
                        bookingStatusView.onSuccess(true);
                    } else {
                        bookingStatusView.onError("Response is either null or non zero", false);
                    }
                } else {
                    bookingStatusView.onError("Response is not successful" ,false);
                }
            }

            @Override
            public void onFailure(Call<com.obsania.userapp.model.Response> call, Throwable t) {
                bookingStatusView.onError("Fail to release desk. Exception :" + t.getMessage(), true);

            }
        });

    }

    public void cancelDesk(HashMap<String, Object> userMap) {
        retrofitInterface.cancelBooking(userMap).enqueue(new Callback<com.obsania.userapp.model.Response>() {
            @Override
            public void onResponse(Call<com.obsania.userapp.model.Response> call, retrofit2.Response<com.obsania.userapp.model.Response> response) {
                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getStatus() != null && response.body().getStatus() == 0) {
                        // The false argument lets the shared onSuccess tell a cancel apart from a
                        // release.
                        bookingStatusView.onSuccess(false);
                    } else {
                        bookingStatusView.onError("Response is either null or non zero", false);
                    }
                } else {
                    bookingStatusView.onError("Response is not successful" ,false);
                }
            }

            @Override
            public void onFailure(Call<com.obsania.userapp.model.Response> call, Throwable t) {
                bookingStatusView.onError("Fail to cancel desk booking. Exception :" + t.getMessage(), true);

            }
        });

    }

    /**
     * Check-in is sent through confirmBooking. Response here is the app's model class, so
     * retrofit's Response is written out in full.
     */
    public void checkInDesk(HashMap<String, Long> bookingMap) {
        retrofitInterface.confirmBooking(bookingMap).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {

                    if (response.body() != null && response.body().getStatus() != null && response.body().getStatus() == 0) {
                        bookingStatusView.onSuccessConfirm();
                    } else {

                        // A non-zero status with the message TOO_EARLY_CHECKIN_NOW_ALLOWED gets its own
                        // error text. Any other rejection gets a generic error.
                        if(response.body() != null && "TOO_EARLY_CHECKIN_NOW_ALLOWED".equals(response.body().getMsg()))
                        bookingStatusView.onError("You are not allowed to checkin so early", false);
                        else
                        bookingStatusView.onError("Something went wrong. Could not process  your request", false);
                    }
                } else {
                    // Unlike release and cancel, an HTTP failure on check-in shows the same
                    // generic text as a rejected check-in.
                    bookingStatusView.onError("Something went wrong. Could not process  your request" ,false);
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                bookingStatusView.onError("Fail to confirm desk booking. Exception :" + t.getMessage(), true);

            }
        });
    }
}
