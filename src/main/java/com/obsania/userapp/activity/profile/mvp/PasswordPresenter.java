/*
 * Sends password change requests, one for a normal change and one for a first-time-login change,
 * and turns each reply into a PasswordView callback. Both methods read the same status codes.
 * Status 0 succeeds, 2 means the entered password was wrong, and 1 with the message NEW_INCORRECT
 * means the new password was rejected; anything else is a generic error. HTTP errors and null
 * bodies go to the error callback, and exceptions from the call go to the failure callback. The
 * two methods differ only in endpoint, response type and success message.
 */
package com.obsania.userapp.activity.profile.mvp;

import android.util.Log;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.model.Response;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class PasswordPresenter {

    /**
     * Log tag used by the first-time-login diagnostics below.
     */
    private String TAG = PasswordPresenter.class.getSimpleName();
    private PasswordView passwordView;
    private RetrofitInterface retrofitInterface;

    public PasswordPresenter(PasswordView passwordView, RetrofitInterface retrofitInterface) {
        this.passwordView = passwordView;
        this.retrofitInterface = retrofitInterface;
    }


    /**
     * The map is sent as given; its keys and values are whatever the change-password endpoint
     * expects.
     */
    public void changePassword(HashMap<String, String> map) {

        retrofitInterface.changePassword(map).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if(response.isSuccessful()){
                    if (response.body() != null) {
                        // Branches are tested in order 0, 2, then 1. For example, status 2 reports
                        // a wrong current password whatever the message says.
                        if (response.body().getStatus() == 0) {
                            passwordView.changePasswordSuccess("Password Changed Successfully.");
                        } else if (response.body().getStatus() == 2) {
                            passwordView.changePasswordError("Password Entered is Incorrect.");
                        } else if (response.body().getStatus() == 1 && response.body().getMsg().equals("NEW_INCORRECT")) {
                            passwordView.changePasswordError("Incorrect password. Please check new password information.");
                        } else {
                            passwordView.changePasswordError("Error occurred in Changing Password.");
                        }
                    } else {
                        passwordView.changePasswordError("Response body is null, Could not change Password try again latter");
                    }
                }else {
                    passwordView.changePasswordError("Response is unsuccessful");
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                passwordView.changePasswordFailure("Fail to change Password. Exception: "+t.getMessage());
            }
        });
    }

    /**
     * Uses the same status mapping as changePassword, but calls the first-time-login endpoint,
     * which replies with a DefaultStatusModel; on success the message asks the user to log in
     * again.
     */
    public void changePasswordForFirstTimeLogin(HashMap<String, String> map) {

        retrofitInterface.changePasswordFirstTimeLogin(map).enqueue(new Callback<DefaultStatusModel>() {
            @Override
            public void onResponse(Call<DefaultStatusModel> call, retrofit2.Response<DefaultStatusModel> response) {
                if(response.isSuccessful()){
                    if (response.body() != null) {
                        // Logs the status and message at error level before branching, whatever
                        // the outcome.
                        Log.e(TAG, "changePasswordForFirstTimeLogin() Status : " + response.body().getStatus());
                        Log.e(TAG, "changePasswordForFirstTimeLogin() Msg : " + response.body().getMsg());
                        if (response.body().getStatus() == 0) {
                            passwordView.changePasswordSuccess("Your Password has been changed sucessfully. Please login again with new password..");
                        } else if (response.body().getStatus() == 2) {
                            passwordView.changePasswordError("Password Entered is Incorrect.");
                        } else if (response.body().getStatus() == 1 && response.body().getMsg().equals("NEW_INCORRECT")) {
                            passwordView.changePasswordError("Incorrect password. Please check new password information.");
                        } else {
                            passwordView.changePasswordError("Error occurred in Changing Password.");
                        }
                    } else {
                        passwordView.changePasswordError("Response body is null, Could not change Password try again latter");
                    }
                }else {
                    passwordView.changePasswordError("Response is unsuccessful");
                }
            }

            @Override
            public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                passwordView.changePasswordFailure("Fail to change Password. Exception: "+t.getMessage());
            }
        });
    }

}
