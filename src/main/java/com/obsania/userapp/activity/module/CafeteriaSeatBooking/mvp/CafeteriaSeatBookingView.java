/*
 * Declares the callbacks a cafeteria seat-booking screen receives: tables, the user's or visitor's
 * existing booking, time slots, cafeteria slots, booking preferences, desk reservation and desk
 * amenities. Most requests pair a success method that takes the parsed model with an error method
 * that takes a message plus a boolean flag. Amenities failures carry only a message.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaSlot;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.TableModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.UserVisitorExistingBookingModel;
import com.obsania.userapp.model.Amenities;
import com.obsania.userapp.model.BookingPreferencesResponse;
import com.obsania.userapp.model.BookingResponse;
import com.obsania.userapp.model.TimeSlot;

import java.util.ArrayList;
import java.util.List;

public interface CafeteriaSeatBookingView {

    void getCafeteriaTables(List<TableModel> cafeteriessModelList);

    void getCafeteriaTableError(String error, boolean falure);

    void getExistingBookingResult(UserVisitorExistingBookingModel response);

    void getExistingBookingError(String error, boolean falure);

    void getTimeSlots(ArrayList<TimeSlot> timeSlots);

    void getTimeSlotError(String error, boolean falure);

    void getCafeteriaSlots(List<CafeteriaSlot> cafeteriaSlots);

    void getCafeteriaSlotError(String error, boolean falure);

    void bookingPreferencesError(String error, boolean falure);

    void bookingPreferencesSuccess(BookingPreferencesResponse preferences);

    void onReserveDeskError(String error, boolean failure);

    void onReserveDeskSuccess(BookingResponse response);

    /**
     * The caller supplies the heading, the message, a result string and two booleans, so the
     * dialog's content is decided outside the view.
     */
    void showBookingErrorDialog(String heading, String message, String isCheckBookingResult, boolean isMail, boolean isCancel);

    void onDeskAmenitiesSuccess(List<Amenities> deskAmenities);

    void onDeskAmenitiesFailure(String error);

}
