/*
 * Drives the cafeteria seat booking screen by issuing asynchronous Retrofit calls for cafeteria
 * slots, time slots, existing bookings, tables, a desk reservation, booking preferences and
 * amenities. It routes each outcome to a matching success or error callback on one
 * CafeteriaSeatBookingView. The methods share no state beyond the view and the Retrofit interface
 * given to the constructor, so the caller decides their order. For slots, existing bookings and
 * tables, an unsuccessful HTTP reply is decoded into ErrorResponse by parseErrorBody, and the
 * first message from the relevant error list is shown; otherwise fixed text is sent. Where an
 * error callback takes an isToast flag, it is true only for transport failures.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

import android.util.Log;

import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaSlot;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.ErrorResponse;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.ExistingBookingModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.TableListRequestBody;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.TableModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.UserVisitorExistingBookingModel;
import com.obsania.userapp.model.Amenities;
import com.obsania.userapp.model.BookingPreferencesResponse;
import com.obsania.userapp.model.BookingRequestBody;
import com.obsania.userapp.model.BookingResponse;
import com.obsania.userapp.model.TimeSlot;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CafeteriaSeatBookingPresenter {

    private CafeteriaSeatBookingView cafeteriaSeatBookingView;
    private RetrofitInterface retrofitInterface;
    /**
     * Log tag used by getAllTimeSlot when it logs each received time slot.
     */
    private String TAG = CafeteriaSeatBookingPresenter.class.getSimpleName();

    public CafeteriaSeatBookingPresenter(CafeteriaSeatBookingView cafeteriaSeatBookingView, RetrofitInterface retrofitInterface) {
        this.cafeteriaSeatBookingView = cafeteriaSeatBookingView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * Catches every RuntimeException, so a Gson parse error or a failure reading the error body
     * yields null instead of crashing the callback. Callers treat null as "no usable message" and
     * fall back to fixed text.
     */
    private ErrorResponse parseErrorBody(Gson gson, Response<?> response) {
        try {
            return gson.fromJson(response.errorBody().charStream(), ErrorResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Loads the slots for one cafeteria and time slot. Any non-null 2xx list, even an empty one,
     * counts as success; only a null body reaches getCafeteriaSlotError.
     */
    public void getCafeteriaSlots(int cafeteriaId, int timeSlotId) {
        retrofitInterface.getCafeteriaSlots(cafeteriaId, timeSlotId).enqueue(new Callback<List<CafeteriaSlot>>()
        {
            @Override
            public void onResponse(Call<List<CafeteriaSlot>> call, Response<List<CafeteriaSlot>> response)
            {
                if (response.isSuccessful())
                {
                    if (response.body()!= null)
                    {
                        cafeteriaSeatBookingView.getCafeteriaSlots(response.body());
                    } else
                    {
                        cafeteriaSeatBookingView.getCafeteriaSlotError("Response is either null or empty", false);
                    }

                } else
                {
                    Gson gson = new Gson();
                    ErrorResponse response_error = parseErrorBody(gson, response);

                    // Only the cafeteria field-error list is consulted here. If it holds messages,
                    // the first is shown; any other error shape, including general errors, falls
                    // back to the fixed text.
                    if(response_error!=null && response_error.getFieldErrors()!=null && response_error.getFieldErrors().getCafeteria()!=null && response_error.getFieldErrors().getCafeteria().size()>0)
                    {
                        cafeteriaSeatBookingView.getCafeteriaSlotError(response_error.getFieldErrors().getCafeteria().get(0).toString(), false);
                    }
                    else {

                        cafeteriaSeatBookingView.getCafeteriaSlotError("Response is unsuccessful", false);
                    }



                }
            }

            @Override
            public void onFailure(Call<List<CafeteriaSlot>> call, Throwable t)
            {
                cafeteriaSeatBookingView.getCafeteriaSlotError("Fail to get time slots. Exception : " + t.getMessage(), true);
            }
        });
    }

    /**
     * Loads the campus time slots for a booking preference and passes on only those whose
     * isNoDefaultTimeSlot() is false. For example, if three slots arrive and the second is
     * flagged, the view gets the first and third.
     */
    public void getAllTimeSlot(int bookingPreferenceId) {
        retrofitInterface.getAllTimeSlotInCampus(bookingPreferenceId).enqueue(new Callback<List<TimeSlot>>() {
            @Override
            public void onResponse(Call<List<TimeSlot>> call, Response<List<TimeSlot>> response)
            {
                if (response.isSuccessful())
                {
                    // An empty list is treated as an error here, unlike getCafeteriaSlots.
                    // However, a non-empty list whose slots are all flagged still reaches
                    // getTimeSlots as an empty list.
                    if (response.body() != null&&response.body().size()>0)
                    {
                        ArrayList<TimeSlot> updated_timeSlot= new ArrayList<>();
                        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        for(TimeSlot timeSlot : response.body())
                        {
                            Log.e(TAG, "Time slot Id" + timeSlot.getId() + "Time slot name " + timeSlot.getName());
                            if(!timeSlot.isNoDefaultTimeSlot())
                            {
                                updated_timeSlot.add(timeSlot);
                            }
                        }
                        cafeteriaSeatBookingView.getTimeSlots(updated_timeSlot);

                    } else
                    {
                        cafeteriaSeatBookingView.getTimeSlotError("Response is either null or empty", false);
                    }

                } else
                {
                    // The HTTP error body is not parsed for this call, so the view always gets
                    // this fixed text.
                    cafeteriaSeatBookingView.getTimeSlotError("Response is unsuccessful", false);
                }
            }

            @Override
            public void onFailure(Call<List<TimeSlot>> call, Throwable t)
            {
                cafeteriaSeatBookingView.getTimeSlotError("Fail to get time slots. Exception : " + t.getMessage(), true);
            }
        });
    }

    /**
     * Asks the server whether the users or visitors in the model already hold bookings; a non-null
     * 2xx body goes to getExistingBookingResult unchanged.
     */
    public void checkExistingUserVisitorBooking(ExistingBookingModel existingBookingModel) {
        retrofitInterface.checkExistingBookings(existingBookingModel).enqueue(new Callback<UserVisitorExistingBookingModel>() {


            @Override
            public void onResponse(Call<UserVisitorExistingBookingModel> call, Response<UserVisitorExistingBookingModel> response) {
                if (response.isSuccessful())
                {
                    if (response.body() != null)
                    {
                        if(response.body()!=null) {
                            cafeteriaSeatBookingView.getExistingBookingResult(response.body());
                        }

                    } else
                    {
                        cafeteriaSeatBookingView.getExistingBookingError("response is null", false);
                    }

                } else
                {
                    Gson gson = new Gson();
                    ErrorResponse response_error = parseErrorBody(gson, response);


                    // Users field errors take precedence over visitors field errors. If both lists
                    // hold messages, only the first users message is shown; the visitors list is
                    // read only when the users list is missing or empty.
                    if(response_error!=null&&response_error.getFieldErrors()!=null&&response_error.getFieldErrors().getUsers()!=null&&response_error.getFieldErrors().getUsers().size()>0)
                    {
                        cafeteriaSeatBookingView.getExistingBookingError(response_error.getFieldErrors().getUsers().get(0).toString(), false);
                    }else if(response_error!=null&&response_error.getFieldErrors()!=null&&response_error.getFieldErrors().getVisitors()!=null&&response_error.getFieldErrors().getVisitors().size()>0)
                    {
                        cafeteriaSeatBookingView.getExistingBookingError(response_error.getFieldErrors().getVisitors().get(0).toString(), false);
                    }
                    else{
                        cafeteriaSeatBookingView.getExistingBookingError("response is unsuccessful", false);
                    }

                }

            }

            @Override
            public void onFailure(Call<UserVisitorExistingBookingModel> call, Throwable t) {
                cafeteriaSeatBookingView.getExistingBookingError("Fail to book desk. Exception : " + t.getMessage(), true);
            }
        });
    }


    /**
     * Requests the tables matching the request body; any non-null 2xx list, including an empty
     * one, goes to getCafeteriaTables.
     */
    public void getAvailableTables(TableListRequestBody tableListRequestBody) {
        retrofitInterface.getAllTables(tableListRequestBody).enqueue(new Callback<List<TableModel>>()
        {

            @Override
            public void onResponse(Call<List<TableModel>> call, Response<List<TableModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body() != null) {
                            cafeteriaSeatBookingView.getCafeteriaTables(response.body());
                        }

                    } else {
                        cafeteriaSeatBookingView.getCafeteriaTableError("response is null", false);
                    }

                } else {
                    Gson gson = new Gson();
                    ErrorResponse response_error = parseErrorBody(gson, response);

                    // Error messages are chosen in a fixed order: the tables field errors first,
                    // then the cafeteria field errors, then the general errors list, then the
                    // fixed text. Only the first entry of the first non-empty list is shown.
                    if(response_error!=null&&response_error.getFieldErrors()!=null&&response_error.getFieldErrors().getTables()!=null&&response_error.getFieldErrors().getTables().size()>0) {
                        cafeteriaSeatBookingView.getCafeteriaTableError(response_error.getFieldErrors().getTables().get(0).toString(), false);
                    }
                    else if(response_error!=null&&response_error.getFieldErrors()!=null&&response_error.getFieldErrors().getCafeteria()!=null&&response_error.getFieldErrors().getCafeteria().size()>0){

                        cafeteriaSeatBookingView.getCafeteriaTableError(response_error.getFieldErrors().getCafeteria().get(0).toString(), false);
                    }
                    else if(response_error!=null&&response_error.getErrors()!=null&&response_error.getErrors().size()>0){

                        cafeteriaSeatBookingView.getCafeteriaTableError(response_error.getErrors().get(0).toString(), false);
                    }
                    else{
                        cafeteriaSeatBookingView.getCafeteriaTableError("response is unsuccessful", false);
                    }
                }

            }


            @Override
            public void onFailure(Call<List<TableModel>> call, Throwable t) {
                cafeteriaSeatBookingView.getCafeteriaTableError("Fail to book desk. Exception : " + t.getMessage(), true);
            }
        });
    }



    /**
     * Books a desk and turns the reply into a success callback, one of several error dialogs, or
     * onReserveDeskError. Only a 2xx reply with a body goes through the status and msg checks;
     * other outcomes use onReserveDeskError.
     */
    public void reserveDesk(BookingRequestBody bookingRequestBody) {
        retrofitInterface.bookDesk(bookingRequestBody).enqueue(new Callback<BookingResponse>() {


            @Override
            public void onResponse(Call<BookingResponse> call, Response<BookingResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Success needs status 0 plus a detail object with a non-null id; a status
                        // 0 body lacking either does not reach onReserveDeskSuccess.
                        if (response.body() != null && response.body().getStatus() == 0&&response.body().getDetail()!=null&&response.body().getDetail().getId()!=null) {
                                cafeteriaSeatBookingView.onReserveDeskSuccess(response.body());
                        }

                        // This chain is evaluated independently of the success check above. Its
                        // first two branches require status 1 together with msg INVALID or FAILED,
                        // while the later branches match the msg codes "1", "2", "4", "5", "6",
                        // "7" and "8" whatever the status is. A body that matches neither the
                        // success check nor any branch, such as msg "3", produces no callback at
                        // all.
                        if (response.body() != null && response.body().getStatus() == 1 && "INVALID".equals(response.body().getMsg())) {

                            cafeteriaSeatBookingView.showBookingErrorDialog("Error Occoured", "Please select correct time slot and/or start time.", "error", false, true);
                        }
                         else if (response.body() != null && response.body().getStatus() == 1 && "FAILED".equals(response.body().getMsg())) {

                            cafeteriaSeatBookingView.showBookingErrorDialog("Error Occoured", "Oops! Some Error Occurred. Please Try Again", "error", false, true);
                        }
                        else if (response.body() != null && response.body().getMsg()!=null &&response.body().getMsg().equals("1")) {

                            cafeteriaSeatBookingView.showBookingErrorDialog("Invalid Time Slot", "The Time Slot Selected Is Not Valid Now Or Booking Time Is Expired", "error", false, true);
                        }

                        else if (response.body() != null && response.body().getMsg()!=null &&response.body().getMsg().equals("2")) {

                            cafeteriaSeatBookingView.showBookingErrorDialog("Booking Too Early", "The Desk Booking Time Is Not Yet Opened. Please Try After Some Time", "error", false, false);
                        }

                        else if (response.body() != null && response.body().getMsg()!=null &&response.body().getMsg().equals("4")) {

                            // Codes "4" and "6" are the only ones that pass null as the third
                            // argument and true as the fourth. Their texts are also the ones that
                            // offer Continue to auto-allocate a desk.
                            cafeteriaSeatBookingView.showBookingErrorDialog("Default Desk Not Available", "The Default Desk Assigned To You Is Not Available Now. Click Continue To Auto Allocate Your Desk.", null, true, false);
                        }

                        else if (response.body() != null && response.body().getMsg()!=null &&response.body().getMsg().equals("5")) {

                            cafeteriaSeatBookingView.showBookingErrorDialog("Try Again!", "Some Error Occurred. Please Try Again.", "error", false, true);
                        }

                        else if (response.body() != null && response.body().getMsg()!=null &&response.body().getMsg().equals("6")) {

                            cafeteriaSeatBookingView.showBookingErrorDialog("Business Unit Restriction", "The Desk You Are Trying To Book Is Allocated To Other Than Your Business Unit. Please Contact Facility Admin For Correcting Desk Assignment Or Click Continue To Auto Allocate our Desk.", null, true, false);
                        }
                        else if (response.body() != null && response.body().getMsg()!=null &&response.body().getMsg().equals("7")) {

                            cafeteriaSeatBookingView.showBookingErrorDialog("Sorry! No Desk Available", "No Desk Available", "error", false, false);
                        }

                        else if (response.body() != null && response.body().getMsg()!=null &&response.body().getMsg().equals("8")) {

                            cafeteriaSeatBookingView.showBookingErrorDialog("Sorry! Search Another Colleague.", "Selected Colleague Has Not Booked Any Desk. Please Search For Another Coworker.", "error", false, false);
                        }
                    } else {
                        // A 2xx reply without a body is reported through onReserveDeskError rather
                        // than a dialog.
                        cafeteriaSeatBookingView.onReserveDeskError("response is null", false);
                    }

                } else {
                    // The error body is not parsed for reservations, so every non-2xx reply shows
                    // this same text.
                    cafeteriaSeatBookingView.onReserveDeskError("response is unsuccessful", false);

                }

            }


            @Override
            public void onFailure(Call<BookingResponse> call, Throwable t) {
                cafeteriaSeatBookingView.onReserveDeskError("Fail to book desk. Exception : " + t.getMessage(), true);
            }
        });
    }

    /**
     * Fetches booking preferences by id; a non-null 2xx body goes to bookingPreferencesSuccess,
     * and a missing body or non-2xx reply goes to bookingPreferencesError with isToast false.
     */
    public void getBookingPreferences(int id) {
        retrofitInterface.getBookingPreferences(id).enqueue(new Callback<BookingPreferencesResponse>()
        {
            @Override
            public void onResponse(Call<BookingPreferencesResponse> call, Response<BookingPreferencesResponse> response)
            {
                if(response.isSuccessful())
                {
                    if(response.body() != null)
                    {
                        cafeteriaSeatBookingView.bookingPreferencesSuccess(response.body());
                    }else
                    {
                        cafeteriaSeatBookingView.bookingPreferencesError("Response is null", false);
                    }

                }else {
                    cafeteriaSeatBookingView.bookingPreferencesError("Response is not successful", false);
                }
            }

            @Override
            public void onFailure(Call<BookingPreferencesResponse> call, Throwable t)
            {
                cafeteriaSeatBookingView.bookingPreferencesError("Fail to get booking preferences. Exception :"+t.getMessage(), true);
            }
        });
    }

    /**
     * Loads all desk amenities. The failure callback takes no isToast flag, so a missing body, a
     * non-2xx reply and a transport failure differ only in their text.
     */
    public void getAllDeskAmenitites() {
        retrofitInterface.getAllAmenities().enqueue(new Callback<List<Amenities>>() {
            @Override
            public void onResponse(Call<List<Amenities>> call, Response<List<Amenities>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        cafeteriaSeatBookingView.onDeskAmenitiesSuccess(response.body());
                    } else {
                        cafeteriaSeatBookingView.onDeskAmenitiesFailure("Response is null");
                    }

                } else {
                    cafeteriaSeatBookingView.onDeskAmenitiesFailure("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<List<Amenities>> call, Throwable t) {
                cafeteriaSeatBookingView.onDeskAmenitiesFailure("Fail to get desk amenities. Exception : " + t.getMessage());
            }
        });

    }

}
