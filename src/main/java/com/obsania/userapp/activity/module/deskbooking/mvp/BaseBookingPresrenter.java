/*
 * Fetches the reserved desk statuses for an office on the device's current date and reports the
 * outcome to a BaseBookingView. Subclass presenters reuse this fetch and the same view callbacks.
 */
package com.obsania.userapp.activity.module.deskbooking.mvp;

import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.SharedUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseBookingPresrenter {

    private BaseBookingView baseBookingView;
    private RetrofitInterface retrofitInterface;
    private SharedUtils sharedUtils;

    public BaseBookingPresrenter(BaseBookingView baseBookingView, RetrofitInterface retrofitInterface) {
        this.baseBookingView = baseBookingView;
        this.retrofitInterface = retrofitInterface;
    }

    public void getReservedDeskStatus(int officeId) {
        // Locale.US keeps the digits ASCII whatever the device language is, giving a four-digit
        // year, then the month and day as two digits each. The date uses the device's default time
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = dateFormat.format(new Date());


        retrofitInterface.getReservedDeskStatus(officeId, date).enqueue(new Callback<List<DeskStatus>>() {
            @Override
            public void onResponse(Call<List<DeskStatus>> call, Response<List<DeskStatus>> response) {
                // HTTP-level problems report isException as false. Only transport failures in
                // onFailure report true.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        baseBookingView.deskStatusSuccess(response.body());
                    } else {
                        // A successful HTTP status with an empty body is still treated as an
                        // error.
                        baseBookingView.onError("Response is null", false);
                    }
                } else {
                    baseBookingView.onError("Response is not successful", false);

                }
            }

            @Override
            public void onFailure(Call<List<DeskStatus>> call, Throwable t) {
                baseBookingView.onError("Fail to get Desk Status : " + t.getMessage(), true);
            }
        });

    }
}
