/*
 * Sends the desk booking screen's network requests through the injected RetrofitInterface and
 * turns each asynchronous Retrofit reply into calls on DeskBookingView. Each public method
 * enqueues one call. Its callback reports success, an HTTP or missing-body error with isRetry
 * false, or a transport failure with isRetry true. The booking methods pair up by response type:
 * single and selected-desk bookings share handleDeskBookingResponse, and the two multi-desk
 * variants share handleMultiDeskReponse; both handlers map the server's status and msg fields to a
 * dialog. Beyond the view and client passed to its constructor, the presenter keeps no state
 * between requests.
 */
package com.obsania.userapp.activity.module.deskbooking.mvp;

import android.util.Log;

import com.obsania.userapp.model.Amenities;
import com.obsania.userapp.model.BookingPreferencesResponse;
import com.obsania.userapp.model.BookingRequestBody;
import com.obsania.userapp.model.BookingResponse;
import com.obsania.userapp.model.TimeSlot;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeskBookingPresenter {

    /**
     * Log tag from the class's simple name, used by the per-slot log line in getAllTimeSlot.
     */
    private String TAG = DeskBookingPresenter.class.getSimpleName();
    /**
     * Every callback calls this without a null check, so it must be non-null whenever an enqueued
     * request completes.
     */
    private DeskBookingView deskBookingView;
    private RetrofitInterface retrofitInterface;

    public DeskBookingPresenter(DeskBookingView deskBookingView, RetrofitInterface retrofitInterface) {
        this.deskBookingView = deskBookingView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * Fetches the campus's time slots and hands the view those not flagged as no-default slots.
     */
    public void getAllTimeSlot(int campusId) {
        retrofitInterface.getAllTimeSlotInCampus(campusId).enqueue(new Callback<List<TimeSlot>>() {
            @Override
            public void onResponse(Call<List<TimeSlot>> call, Response<List<TimeSlot>> response) {
                if (response.isSuccessful()) {
                    // An empty list is treated as an error here, so the view gets getTimeSlotError
                    // rather than an empty getTimeSlots.
                    if (response.body() != null && response.body().size() > 0) {

                        ArrayList<TimeSlot> timeSlots = new ArrayList<>();
                        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                        for (TimeSlot timeSlot : response.body()) {
                            Log.e(TAG, "Time slot Id" + timeSlot.getId() + "Time slot name " + timeSlot.getName());
                            // Slots whose isNoDefaultTimeSlot is true are dropped. For example, if
                            // three slots come back and one is flagged, the view receives two. If
                            // every slot is flagged, the view still receives an empty list through
                            // getTimeSlots, not an error.
                            if (!timeSlot.isNoDefaultTimeSlot())
                                timeSlots.add(timeSlot);
                        }
                        deskBookingView.getTimeSlots(timeSlots);
                    } else {
                        deskBookingView.getTimeSlotError("Response is either null or empty", false);

                    }
                } else {
                    deskBookingView.getTimeSlotError("Response is unsuccessful", false);

                }
            }

            @Override
            public void onFailure(Call<List<TimeSlot>> call, Throwable t) {
                // Transport failures such as a lost connection pass isRetry true so the view can
                // offer a retry; the HTTP and body errors above pass false.
                deskBookingView.getTimeSlotError("Fail to get time slots. Exception : " + t.getMessage(), true);
            }
        });
    }

    /**
     * Books several desks through bookMultiDesk. The reply goes to handleMultiDeskReponse, and a
     * network failure goes to onReserveDeskError with retry enabled.
     */
    public void reserveMultiDesk(BookingRequestBody bookingRequestBody) {
        retrofitInterface.bookMultiDesk(bookingRequestBody).enqueue(new Callback<MultipleBookingResponse>() {
            @Override
            public void onResponse(Call<MultipleBookingResponse> call, Response<MultipleBookingResponse> response) {
                handleMultiDeskReponse(response);
            }

            @Override
            public void onFailure(Call<MultipleBookingResponse> call, Throwable t) {
                deskBookingView.onReserveDeskError("Fail to book desk. Exception : " + t.getMessage(), true);
            }
        });
    }

    /**
     * Same flow as reserveMultiDesk but against bookMultiSelectedDesk; sharing the response
     * handler means both endpoints show identical messages for the same codes.
     */
    public void reserveMultiSelectedDesk(BookingRequestBody bookingRequestBody) {
        retrofitInterface.bookMultiSelectedDesk(bookingRequestBody).enqueue(new Callback<MultipleBookingResponse>() {
            @Override
            public void onResponse(Call<MultipleBookingResponse> call, Response<MultipleBookingResponse> response) {
                handleMultiDeskReponse(response);
            }

            @Override
            public void onFailure(Call<MultipleBookingResponse> call, Throwable t) {
                deskBookingView.onReserveDeskError("Fail to book desk. Exception : " + t.getMessage(), true);
            }
        });
    }

    /**
     * Maps a multi-desk booking reply to the view. Status 0 reports success through
     * onReserveMultiDeskSuccess. The chain below then picks at most one dialog, first from status
     * 1 with msg INVALID or FAILED, then from the msg codes, and finally a generic error for any
     * other status 1. The status 0 check is its own statement, so the dialog chain is still
     * evaluated after it.
     */
    private void handleMultiDeskReponse(Response<MultipleBookingResponse> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {

                if (response.body() != null && response.body().getStatus() == 0) {
                    deskBookingView.onReserveMultiDeskSuccess(response.body());
                }

                // Branches are tested in order and the first match wins. INVALID and FAILED
                // require status 1, while the msg codes below match whatever the status is.
                if (response.body() != null && response.body().getStatus() == 1 && "INVALID".equals(response.body().getMsg())) {
                    deskBookingView.showBookingErrorDialog("Error Occoured", "Please select correct time slot and/or start time.", "error", false, true);
                } else if (response.body() != null && response.body().getStatus() == 1 && "FAILED".equals(response.body().getMsg())) {
                    deskBookingView.showBookingErrorDialog("Error Occoured", "Oops! Some Error Occurred. Please Try Again", "error", false, true);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("1")) {
                    deskBookingView.showBookingErrorDialog("Invalid Time Slot",
                            "The Time Slot Selected Is Not Valid Now Or Booking Time Is Expired", "error", false, true);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("2")) {
                    // isCancelable is false here and for codes 4, 6, 7, 8 and the group-booking
                    // codes. Retry-style errors such as 1, 5, INVALID, FAILED and the fallback
                    // pass true.
                    deskBookingView.showBookingErrorDialog("Booking Too Early",
                            "The Desk Booking Time Is Not Yet Opened. Please Try After Some Time", "error", false, false);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("4")) {
                    // Codes 4 and 6 pass a null error type and hasSecondaryButton true; these are
                    // the two cases whose text offers to continue with auto allocation. Every
                    // other branch shows a plain "error" dialog without a second button.
                    deskBookingView.showBookingErrorDialog("Default Desk Not Available",
                            "The Default Desk Assigned To You Is Not Available Now. Click Continue To Auto Allocate Your Desk.", null, true, false);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("5")) {
                    deskBookingView.showBookingErrorDialog("Try Again!", "Some Error Occurred. Please Try Again.", "error", false, true);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("6")) {
                    deskBookingView.showBookingErrorDialog("Business Unit Restriction",
                            "The Desk You Are Trying To Book Is Allocated To Other Than Your Business Unit. Please Contact Facility Admin For Correcting Desk Assignment Or Click Continue To Auto Allocate our Desk.", null, true, false);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("7")) {
                    deskBookingView.showBookingErrorDialog("Sorry! No Desk Available",
                            "No Desk Available", "error", false, false);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("8")) {
                    deskBookingView.showBookingErrorDialog("Sorry! Search Another Colleague.",
                            "Selected Colleague Has Not Booked Any Desk. Please Search For Another Coworker.", "error", false, false);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("GROUP_BOOKING_EXCEEDS_MAX_PPL_ALLOWED")) {
                    deskBookingView.showBookingErrorDialog("Error!", "The no. of members added exceeds max. allowed members", "error", false, false);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("GROUP_BOOKING_NOT_ALLOWED")) {
                    deskBookingView.showBookingErrorDialog("Error!", "The desk booking for multiple users is not allowed.", "error", false, false);
                } else if (response.body() != null && response.body().getStatus() == 1) {
                    deskBookingView.showBookingErrorDialog("Error Occoured", "Oops! Some Error Occurred. Please Try Again", "error", false, true);
                }
            } else {
                // A successful HTTP reply with no body is reported with isRetry false, unlike a
                // transport failure.
                deskBookingView.onReserveDeskError("response is null", false);
            }
        } else {
            deskBookingView.onReserveDeskError("response is unsuccessful", false);
        }
    }

    /**
     * Books a single desk via bookDesk. Replies go to handleDeskBookingResponse, and network
     * failures go to onReserveDeskError with retry enabled.
     */
    public void reserveDesk(BookingRequestBody bookingRequestBody) {
        retrofitInterface.bookDesk(bookingRequestBody).enqueue(new Callback<BookingResponse>() {
            @Override
            public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                handleDeskBookingResponse(response);
            }

            @Override
            public void onFailure(Call<BookingResponse> call, Throwable t) {
                deskBookingView.onReserveDeskError("Fail to book desk. Exception : " + t.getMessage(), true);
            }
        });
    }

    /**
     * Same as reserveDesk but calls bookSelectedDesk, sharing its response handling.
     */
    public void reserveSelectedDesk(BookingRequestBody bookingRequestBody) {
        retrofitInterface.bookSelectedDesk(bookingRequestBody).enqueue(new Callback<BookingResponse>() {
            @Override
            public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                handleDeskBookingResponse(response);
            }

            @Override
            public void onFailure(Call<BookingResponse> call, Throwable t) {
                deskBookingView.onReserveDeskError("Fail to book desk. Exception : " + t.getMessage(), true);
            }
        });
    }

    /**
     * Same mapping as handleMultiDeskReponse, but for single bookings. Here success also needs a
     * non-null id in the reply's detail, and there are no group-booking codes.
     */
    private void handleDeskBookingResponse(Response<BookingResponse> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {

                // Success needs both status 0 and a detail id. A status 0 reply whose detail id is
                // null gets no success callback, and it reaches a dialog only if its msg matches
                // one of the numeric codes.
                if (response.body() != null && response.body().getStatus() == 0 && response.body().getDetail().getId() != null) {
                    deskBookingView.onReserveDeskSuccess(response.body());
                }
                if (response.body() != null && response.body().getStatus() == 1 && "INVALID".equals(response.body().getMsg())) {
                    deskBookingView.showBookingErrorDialog("Error Occoured", "Please select correct time slot and/or start time.", "error", false, true);
                } else if (response.body() != null && response.body().getStatus() == 1 && "FAILED".equals(response.body().getMsg())) {
                    deskBookingView.showBookingErrorDialog("Error Occurred", "Oops! Some Error Occurred. Please Try Again", "error", false, true);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("1")) {
                    deskBookingView.showBookingErrorDialog("Invalid Time Slot",
                            "The Time Slot Selected Is Not Valid Now Or Booking Time Is Expired", "error", false, true);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("2")) {
                    deskBookingView.showBookingErrorDialog("Booking Too Early",
                            "The Desk Booking Time Is Not Yet Opened. Please Try After Some Time", "error", false, false);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("4")) {
                    deskBookingView.showBookingErrorDialog("Default Desk Not Available",
                            "The Default Desk Assigned To You Is Not Available Now. Click Continue To Auto Allocate Your Desk.", null, true, false);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("5")) {
                    deskBookingView.showBookingErrorDialog("Try Again!", "Some Error Occurred. Please Try Again.", "error", false, true);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("6")) {
                    deskBookingView.showBookingErrorDialog("Business Unit Restriction",
                            "The Desk You Are Trying To Book Is Allocated To Other Than Your Business Unit. Please Contact Facility Admin For Correcting Desk Assignment Or Click Continue To Auto Allocate our Desk.", null, true, false);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("7")) {
                    deskBookingView.showBookingErrorDialog("Sorry! No Desk Available",
                            "No Desk Available", "error", false, false);
                } else if (response.body() != null && response.body().getMsg() != null && response.body().getMsg().equals("8")) {
                    deskBookingView.showBookingErrorDialog("Sorry! Search Another Colleague.",
                            "Selected Colleague Has Not Booked Any Desk. Please Search For Another Coworker.", "error", false, false);
                } else if (response.body() != null && response.body().getStatus() == 1) {
                    deskBookingView.showBookingErrorDialog("Error Occurred", "Oops! Some Error Occurred. Please Try Again", "error", false, true);
                }
            } else {
                deskBookingView.onReserveDeskError("response is null", false);
            }
        } else {
            deskBookingView.onReserveDeskError("response is unsuccessful", false);
        }
    }

    /**
     * Loads the campus booking preferences and forwards the body unchanged. Any non-null body
     * counts as success, whatever its fields contain.
     */
    public void getBookingPreferences(int campusId) {
        retrofitInterface.getBookingPreferences(campusId).enqueue(new Callback<BookingPreferencesResponse>() {
            @Override
            public void onResponse(Call<BookingPreferencesResponse> call, Response<BookingPreferencesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        deskBookingView.bookingPreferencesSuccess(response.body());
                    } else {
                        deskBookingView.bookingPreferencesError("Response is null", false);
                    }
                } else {
                    deskBookingView.bookingPreferencesError("Response is not successful", false);

                }
            }

            @Override
            public void onFailure(Call<BookingPreferencesResponse> call, Throwable t) {
                // Only transport failures ask the view to offer a retry; a null body or non-2xx
                // status above does not.
                deskBookingView.bookingPreferencesError("Fail to get booking preferences. Exception :" + t.getMessage(), true);

            }
        });
    }

    /**
     * Fetches every amenity. Unlike the time-slot call, an empty list still goes to
     * onDeskAmenitiesSuccess. Failures carry only a message, with no retry flag.
     */
    public void getAllDeskAmenitites() {
        retrofitInterface.getAllAmenities().enqueue(new Callback<List<Amenities>>() {
            @Override
            public void onResponse(Call<List<Amenities>> call, Response<List<Amenities>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        deskBookingView.onDeskAmenitiesSuccess(response.body());
                    } else {
                        deskBookingView.onDeskAmenitiesFailure("Response is null");
                    }
                } else {
                    deskBookingView.onDeskAmenitiesFailure("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<List<Amenities>> call, Throwable t) {
                // Network exceptions and HTTP errors both land in onDeskAmenitiesFailure and are
                // told apart only by message text.
                deskBookingView.onDeskAmenitiesFailure("Fail to get desk amenities. Exception : " + t.getMessage());
            }
        });
    }
}
