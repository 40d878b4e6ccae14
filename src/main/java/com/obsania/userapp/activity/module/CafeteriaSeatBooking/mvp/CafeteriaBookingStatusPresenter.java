/*
 * Extends the base seat-status presenter with two booking actions, releasing a desk and cancelling
 * a booking, each sent as an asynchronous Retrofit call whose result goes to the same
 * CafeteriaBookingStatusView. Both count a reply as successful only when it is a 2xx reply with a
 * body whose status is exactly 0. They report success through onSuccess, passing true for a
 * release and false for a cancel, so one view callback serves both actions. Transport failures
 * reach onError with isToast true, and every other failure uses false.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.ErrorResponse;
import com.obsania.userapp.model.Response;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class CafeteriaBookingStatusPresenter extends BaseBookingCafeteriaPresenter {

   private CafeteriaBookingStatusView bookingStatusView;
   private RetrofitInterface retrofitInterface;

    public CafeteriaBookingStatusPresenter(CafeteriaBookingStatusView bookingStatusView, RetrofitInterface retrofitInterface) {
        // The same view is passed up so the inherited getReservedDeskStatus also reports to this
        // screen.
        super(bookingStatusView, retrofitInterface);
        this.bookingStatusView = bookingStatusView;
        this.retrofitInterface = retrofitInterface;
    }


    /**
     * The options map is handed straight to releaseDesk; this method adds no keys of its own, so
     * the caller must supply whatever the endpoint needs.
     */
    public void releaseDesk(HashMap<String, Object> options)
    {
        retrofitInterface.releaseDesk(options).enqueue(new Callback<Response>()
        {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response)
            {
                if(response.isSuccessful()) {

                    // getStatus() is checked for null before the == 0 comparison unboxes it, so a
                    // body with a missing status ends in onError rather than throwing. A body with
                    // status 1 also ends in onError.
                    if(response.body()!=null&&response.body().getStatus()!=null&&response.body().getStatus()==0)
                    {
                        bookingStatusView.onSuccess(true);
                    }
                    else
                    {
                        bookingStatusView.onError("Response is either null or non zero",false);
                    }

                } else {
                    // Unlike cancelDesk, this path does not read the HTTP error body; the view
                    // always gets this fixed text.
                    bookingStatusView.onError("Response is not successful",false);
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t)
            {
                bookingStatusView.onError("Fail to release desk. Exception :"+t.getMessage(),true);
            }
        });
    }

    /**
     * bookingId and isVisitor are forwarded unchanged to cancelSeatBooking.
     */
    public void cancelDesk(int bookingId, boolean isVisitor) {
        retrofitInterface.cancelSeatBooking(bookingId,isVisitor).enqueue(new Callback<Response>()
        {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response)
            {
                if(response.isSuccessful()) {

                    if(response.body()!=null&&response.body().getStatus()!=null&&response.body().getStatus()==0)
                    {
                        // false tells the shared onSuccess callback that this was a cancellation,
                        // not a release.
                        bookingStatusView.onSuccess(false);
                    }
                    else
                    {
                        bookingStatusView.onError("Response is either null or non zero",false);
                    }

                } else {

                    // The HTTP error body is parsed as ErrorResponse. Its first general error
                    // becomes the message; if the body cannot be parsed or there are no general
                    // errors, a fixed text is used instead.
                    Gson gson = new Gson();
                    ErrorResponse response_error = null;
                    try {
                        response_error = gson.fromJson(response.errorBody().charStream(), ErrorResponse.class);
                    } catch (JsonParseException e) {
                        response_error = null;
                    }

                    if(response_error!=null&&response_error.getErrors()!=null&&response_error.getErrors().size()>0)
                    {
                        // Only the first entry reaches the view; for an errors list holding two
                        // messages, the second is dropped.
                        bookingStatusView.onError(response_error.getErrors().get(0).toString(),false);
                    }else{
                        bookingStatusView.onError("Response is not successful",false);
                    }


                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t)
            {
                bookingStatusView.onError("Fail to cancel desk booking. Exception :"+t.getMessage(),true);
            }
        });
    }


}
