/*
 * Fetches organisation details through an asynchronous Retrofit call and reports the outcome to a
 * BaseProfileView. Success carries the body, error covers a non-2xx reply or an unusable body, and
 * failure covers an exception thrown by the call. ProfilePresenter and ProfileSettingPresenter
 * extend this class, so their views get the same org-details flow.
 */
package com.obsania.userapp.activity.profile.mvp;

import com.obsania.userapp.model.OrgDetailsResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseProfilePresenter {


    private BaseProfileView baseProfileView;
    private RetrofitInterface retrofitInterface;

    public BaseProfilePresenter(BaseProfileView baseProfileView, RetrofitInterface retrofitInterface) {
        this.baseProfileView = baseProfileView;
        this.retrofitInterface = retrofitInterface;
    }


    /**
     * Returns at once; the view hears back later from the Retrofit callback.
     */
    public void getOrgDetails() {

        retrofitInterface.getOrgDetails().enqueue(new Callback<OrgDetailsResponse>() {
            @Override
            public void onResponse(Call<OrgDetailsResponse> call, Response<OrgDetailsResponse> response) {

                if (response.isSuccessful()) {
                    // A body without an id counts as an error, so the success callback only ever
                    // receives details that carry an id.
                    if (response.body() != null && response.body().getId() != null) {
                        baseProfileView.getOrgDetailsSuccess(response.body());
                    } else {
                        baseProfileView.getOrgDetailsError("Response is null");
                    }
                } else {
                    baseProfileView.getOrgDetailsError("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<OrgDetailsResponse> call, Throwable t) {
                baseProfileView.getOrgDetailsFailure("Fail to get org details exception : " + t.getMessage());
            }
        });
    }
}
