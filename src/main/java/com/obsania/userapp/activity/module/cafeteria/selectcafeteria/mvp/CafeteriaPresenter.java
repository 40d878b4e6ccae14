/*
 * Fetches the cafeteria list and the cafeteria offers over Retrofit and reports each outcome to a
 * CafetoriaView. Each method enqueues its call and returns at once. The view later hears back
 * through one callback: the matching success method when the server answers with a 2xx status and
 * a body, or onApiFail for a missing body, a non-2xx status or a transport failure. The request
 * body map goes straight to the Retrofit interface, so its keys must match what the endpoint
 * expects.
 */
package com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp;

import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model.Cafetoria;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model.OfferResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.Constants;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CafeteriaPresenter {
    /**
     * Receives every result for as long as this presenter lives, including callbacks that arrive
     * after the request was sent.
     */
    private CafetoriaView cafetoriaView;
    private RetrofitInterface retrofitInterface;
    private String TAG = CafeteriaPresenter.class.getSimpleName();

    public CafeteriaPresenter(CafetoriaView cafetoriaView, RetrofitInterface retrofitInterface) {
        this.cafetoriaView = cafetoriaView;
        this.retrofitInterface = retrofitInterface;
    }

    public void getAllCafeteria(HashMap<Object, Object> requestBody) {
        Call<Cafetoria> call = retrofitInterface.getAllCafeteria(requestBody);
        call.enqueue(new Callback<Cafetoria>() {
            @Override
            public void onResponse(Call<Cafetoria> call, Response<Cafetoria> response) {
                // A 2xx status can still come with no body, so both checks are needed before the
                // body is handed to the view.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        cafetoriaView.onGetAllCafeteria(response.body());
                    } else {
                        Constants.printLog(TAG, "getAllCafeteria() Response is null");
                        cafetoriaView.onApiFail();
                    }
                } else {
                    Constants.printLog(TAG, "getAllCafeteria() Response is not successful");
                    cafetoriaView.onApiFail();
                }
            }

            // Retrofit calls this when talking to the server fails or when building the request or
            // reading the response throws; the throwable's message is logged and the view is told
            // to fail.
            @Override
            public void onFailure(Call<Cafetoria> call, Throwable t) {
                Constants.printLog(TAG, "getAllCafeteria() Fail to get response for get all cafetoria " + t.getMessage());
                cafetoriaView.onApiFail();
            }
        });
    }


    /**
     * Same flow as getAllCafeteria, but the body goes to onGetCafeteriaOffers.
     */
    public void getCafeteriaOffers(HashMap<Object, Object> requestBody) {
        Call<OfferResponse> call = retrofitInterface.getCafeteriaOffers(requestBody);
        call.enqueue(new Callback<OfferResponse>() {
            @Override
            public void onResponse(Call<OfferResponse> call, Response<OfferResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        cafetoriaView.onGetCafeteriaOffers(response.body());
                    } else {
                        Constants.printLog(TAG, "getCafeteriaOffers() Response is null");
                        cafetoriaView.onApiFail();
                    }
                } else {
                    Constants.printLog(TAG, "getCafeteriaOffers() Response is not successful");
                    cafetoriaView.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<OfferResponse> call, Throwable t) {
                Constants.printLog(TAG, "getCafeteriaOffers() Fail to get response for get cafetoria offers " + t.getMessage());
                cafetoriaView.onApiFail();
            }
        });
    }
}
