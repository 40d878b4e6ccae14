/*
 * Fetches the status of a reserved seat by id through the Retrofit interface and reports the
 * result to a BaseBookingCafeteriaView. A 2xx reply with a body goes to seatStatusSuccess. A 2xx
 * reply without a body, or a non-2xx reply, goes to onError with isToast false, and a transport
 * failure goes to onError with isToast true.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatStatus;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.SharedUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseBookingCafeteriaPresenter {

    private BaseBookingCafeteriaView baseBookingView;
    private RetrofitInterface retrofitInterface;
    private SharedUtils sharedUtils;

    /**
     * Subclasses pass their own view here, so getReservedDeskStatus results reach the subclass's
     * view through this base reference.
     */
    public BaseBookingCafeteriaPresenter(BaseBookingCafeteriaView baseBookingView, RetrofitInterface retrofitInterface) {
        this.baseBookingView = baseBookingView;
        this.retrofitInterface = retrofitInterface;
    }

    public void getReservedDeskStatus(int id) {
        retrofitInterface.getReservedSeatStatus(id).enqueue(new Callback<SeatStatus>()
        {
            @Override
            public void onResponse(Call<SeatStatus> call, Response<SeatStatus> response)
            {
                if(response.isSuccessful()) {
                    if(response.body()!=null)
                    {
                        baseBookingView.seatStatusSuccess(response.body());
                    }
                    else
                    {
                        baseBookingView.onError("Response is null",false);
                    }

                } else {
                    baseBookingView.onError("Response is not successful",false);
                }
            }

            @Override
            public void onFailure(Call<SeatStatus> call, Throwable t)
            {
                // Only this network-level failure sets isToast to true; HTTP-level problems above
                // use false.
                baseBookingView.onError("Fail to get Desk Status : "+t.getMessage(),true);
            }
        });

    }
}
