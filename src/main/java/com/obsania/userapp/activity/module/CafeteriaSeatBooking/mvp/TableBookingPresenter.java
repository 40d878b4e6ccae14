/*
 * Submits a cafeteria seat booking and turns the server's reply into callbacks on a
 * TableBookingView. A 2xx reply is sorted by its status and message fields into success or a
 * specific error dialog. For a non-2xx reply, the JSON error body is parsed and its first field
 * error or general error is reported. A transport failure is reported with the failure flag set.
 * Beyond its view and Retrofit interface, the presenter keeps no state between calls.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

import android.util.Log;

import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaBookingResponse;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.ErrorResponse;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatBookingRequestBody;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TableBookingPresenter  {
    private RetrofitInterface retrofitInterface;
    private TableBookingView tableBookingView;
    private String TAG = TableBookingPresenter.class.getSimpleName();

    public TableBookingPresenter(TableBookingView tableBookingView, RetrofitInterface retrofitInterface) {
        this.tableBookingView = tableBookingView;
        this.retrofitInterface = retrofitInterface;
    }


    public void reserveSeat(SeatBookingRequestBody body) {

        Log.d("",body.toString());
        Call<CafeteriaBookingResponse> call =  retrofitInterface.bookSeat(body);

        call.enqueue(new Callback<CafeteriaBookingResponse>() {
            @Override
            public void onResponse(Call<CafeteriaBookingResponse> call, Response<CafeteriaBookingResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Status 0 means success. This if stands apart from the else-if chain that
                        // follows, so a status-0 body is still tested against that chain, and any
                        // non-null message on it reaches one of the dialog branches as well.
                        if((response.body() != null && response.body().getStatus() == 0)) {
                            tableBookingView.onReserveSeatSuccess(response.body());
                        }
                        // Status 1 with exactly INVALID or FAILED as the message maps to the two
                        // generic dialogs. The comparisons are case-sensitive and null-safe
                        // because the constant is the receiver.
                        if((response.body() != null && response.body().getStatus() == 1 && "INVALID".equals(response.body().getMessage()))) {
                            tableBookingView.showBookingErrorDialog( "Error Occoured", "Please select correct time slot and/or start time.","error",false,true);
                        }
                        else if((response.body() != null && response.body().getStatus() == 1 && "FAILED".equals(response.body().getMessage()))) {
                            tableBookingView.showBookingErrorDialog( "Error Occoured", "Oops! Some Error Occurred. Please Try Again","error",false,true);
                        }
                        else if(response.body() != null && response.body().getMessage() !=null && response.body().getMessage().equals("1")) {
                            tableBookingView.showBookingErrorDialog("Invalid Time Slot", "The Time Slot Selected Is Not Valid Now Or Booking Time Is Expired","error",false,true);
                        }
                        else if(response.body() != null && response.body().getMessage() !=null && response.body().getMessage().equals("2")) {
                            tableBookingView.showBookingErrorDialog("Booking Too Early", "The Desk Booking Time Is Not Yet Opened. Please Try After Some Time","error",false,false);
                        }
                        else if(response.body() != null && response.body().getMessage() !=null && response.body().getMessage().equals("4")) {
                            tableBookingView.showBookingErrorDialog("Default Desk Not Available", "The Default Desk Assigned To You Is Not Available Now. Click Continue To Auto Allocate Your Desk.",null,true,false);
                        }
                        else if(response.body() != null && response.body().getMessage() !=null && response.body().getMessage().equals("5")) {
                            tableBookingView.showBookingErrorDialog("Try Again!", "Some Error Occurred. Please Try Again.","error",false,true);
                        }
                        else if(response.body() != null && response.body().getMessage() !=null && response.body().getMessage().equals("6")) {
                            tableBookingView.showBookingErrorDialog("Business Unit Restriction", "The Desk You Are Trying To Book Is Allocated To Other Than Your Business Unit. Please Contact Facility Admin For Correcting Desk Assignment Or Click Continue To Auto Allocate our Desk.",null,true,false);
                        }
                        else if(response.body() != null && response.body().getMessage() !=null && response.body().getMessage().equals("8")) {
                            tableBookingView.showBookingErrorDialog("Sorry! Search Another Colleague.", "Selected Colleague Has Not Booked Any Desk. Please Search For Another Coworker.","error",false,false);
                        }
                        else if(response.body() != null && response.body().getMessage() !=null) {
                            tableBookingView.showBookingErrorDialog("Sorry! No Desk Available", "No Desk Available","error",false,false);
                        }
                    } else {
                        // Reached only for a 2xx reply with an empty body; the flag stays false,
                        // as on every server-side error path.
                        tableBookingView.onReserveSeatError("response is null", false);
                    }
                } else {
                    Gson gson = new Gson();
                    ErrorResponse errorResponse = null;
                    try {
                        // A non-2xx reply carries its details in errorBody, which is read as a
                        // character stream and mapped onto ErrorResponse.
                        errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorResponse.class);
                    } catch (JsonParseException e) {
                        // A malformed body is only logged; errorResponse stays null and the chain
                        // below ends in the generic message.
                        Log.e(TAG, "Could not parse error body", e);
                    }
                    // Field errors are checked in a fixed order: cafeteria, users, visitors, then
                    // tables. Only the first entry of the first non-empty list is shown, so a
                    // reply with both a users and a tables error reports just the users one. The
                    // general errors list is consulted only when no field list has entries.
                    if (errorResponse != null &&
                            errorResponse.getFieldErrors() != null &&
                            errorResponse.getFieldErrors().getCafeteria() != null &&
                            errorResponse.getFieldErrors().getCafeteria().size() > 0
                    ) {
                        tableBookingView.onReserveSeatError(errorResponse.getFieldErrors().getCafeteria().get(0).toString(), false);
                    } else if (errorResponse != null &&
                            errorResponse.getFieldErrors() != null &&
                            errorResponse.getFieldErrors().getUsers() != null &&
                            errorResponse.getFieldErrors().getUsers().size() > 0
                    ) {
                        tableBookingView.onReserveSeatError(errorResponse.getFieldErrors().getUsers().get(0).toString(), false);
                    } else if (errorResponse != null
                            && errorResponse.getFieldErrors() != null
                            && errorResponse.getFieldErrors().getVisitors() != null
                            && errorResponse.getFieldErrors().getVisitors().size() > 0
                    ) {
                        tableBookingView.onReserveSeatError(errorResponse.getFieldErrors().getVisitors().get(0).toString(), false);
                    } else if (errorResponse != null &&
                            errorResponse.getFieldErrors() != null &&
                            errorResponse.getFieldErrors().getTables() != null &&
                            errorResponse.getFieldErrors().getTables().size() > 0
                    ) {
                        tableBookingView.onReserveSeatError(errorResponse.getFieldErrors().getTables().get(0).toString(), false);
                    } else if (errorResponse != null && errorResponse.getErrors() != null) {
                        // An empty errors list ends in the same generic message as a missing one.
                        if (errorResponse.getErrors().size() > 0) {
                            tableBookingView.onReserveSeatError(errorResponse.getErrors().get(0).toString(), false);
                        } else {
                            tableBookingView.onReserveSeatError("response is unsuccessful", false);
                        }
                    } else {
                        tableBookingView.onReserveSeatError("response is unsuccessful", false);
                    }
                }
            }

            @Override
            public void onFailure(Call<CafeteriaBookingResponse> call, Throwable t) {
                // A network or conversion failure is the only path that passes true as the second
                // argument.
                tableBookingView.onReserveSeatError("Fail to book desk. Exception : " + t.getMessage(),true);
            }
        });
    }
}
