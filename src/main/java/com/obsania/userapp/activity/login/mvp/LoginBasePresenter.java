/*
 * Asks the server for the user's last campus and reports the result to a LoginBaseView.
 * LoginPresenter and OtpPresenter inherit this lookup, so both share it.
 */
package com.obsania.userapp.activity.login.mvp;

import com.obsania.userapp.retrofit.RetrofitInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginBasePresenter {

    private LoginBaseView loginBaseView;
    private RetrofitInterface retrofitInterface;

    public LoginBasePresenter(LoginBaseView loginBaseView, RetrofitInterface retrofitInterface) {
        this.loginBaseView = loginBaseView;
        this.retrofitInterface = retrofitInterface;
    }


    /**
     * Requires a non-null retrofitInterface, because the call is made without checking it. A
     * successful reply counts only when the body has a non-null id. For example, an empty JSON
     * object parses with id null and is reported as "Campus not set".
     */
    public void getCurrentCampus() {
        retrofitInterface.getLastCampus().enqueue(new Callback<CurrentCampusModel>() {
            @Override
            public void onResponse(Call<CurrentCampusModel> call, Response<CurrentCampusModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getId() != null) {
                        loginBaseView.getCurrentCampusSuccess(response.body());
                    } else {
                        loginBaseView.getCurrentCampusFailure("Campus not set");
                    }
                } else {
                    loginBaseView.getCurrentCampusFailure("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<CurrentCampusModel> call, Throwable t) {
                loginBaseView.getCurrentCampusFailure("Fail to get current campus : " + t.getMessage());
            }
        });
    }

}
