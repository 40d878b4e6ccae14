/*
 * Callbacks through which DeskBookingPresenter reports time slots, booking outcomes, booking
 * preferences and amenities back to the screen.
 */
package com.obsania.userapp.activity.module.deskbooking.mvp;

import com.obsania.userapp.model.Amenities;
import com.obsania.userapp.model.BookingPreferencesResponse;
import com.obsania.userapp.model.BookingResponse;
import com.obsania.userapp.model.TimeSlot;

import java.util.ArrayList;
import java.util.List;

public interface DeskBookingView {
    void getTimeSlots(ArrayList<TimeSlot> timeSlots);

    /**
     * isRetry is true only when the request failed in transport, never for HTTP or body errors.
     */
    void getTimeSlotError(String errorMsg, boolean isRetry);

    void onReserveDeskSuccess(BookingResponse bookingResponse);
    void onReserveMultiDeskSuccess(MultipleBookingResponse bookingResponse);

    void onReserveDeskError(String errorMsg, boolean isRetry);

    void bookingPreferencesSuccess(BookingPreferencesResponse bookingPreferencesResponse);

    void bookingPreferencesError(String errorMsg, boolean isRetry);

    void onDeskAmenitiesSuccess(List<Amenities> amenities);

    void onDeskAmenitiesFailure(String msg);

    /**
     * errorType is "error" or null; hasSecondaryButton is true where the content offers auto
     * allocation.
     */
    void showBookingErrorDialog(String title, String content, String errorType, boolean hasSecondaryButton, boolean isCancelable);


}
