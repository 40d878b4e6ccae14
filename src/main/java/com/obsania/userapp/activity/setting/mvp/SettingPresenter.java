/*
 * Sends MPIN-change and password-change requests asynchronously through the Retrofit interface and
 * turns each outcome into a user-facing message for SettingView. It also builds form labels whose
 * last character is red. Status 0 in the response body is reported through onSuccess. HTTP errors,
 * empty bodies, transport failures and any other status go to onApiFail.
 */
package com.obsania.userapp.activity.setting.mvp;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.obsania.userapp.model.Response;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class SettingPresenter {
    private final SettingView view;
    private final RetrofitInterface instance;

    public SettingPresenter(SettingView view, RetrofitInterface instance) {
        this.view = view;
        this.instance = instance;
    }

    /**
     * Colors only the final character. For example, "Set Mpin: *" has length 11, so the span
     * covers 10..11, which is the "*". The text must be non-empty, because the span starts at
     * length - 1.
     */
    public Spannable getColoredString(String text) {
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(Color.RED),
                text.length() - 1,
                text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public void changePassword(HashMap<String, String> map) {
        // enqueue returns immediately; the outcome is delivered later to onResponse or onFailure.
        instance.changePassword(map).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    Response responseBody = response.body();

                    if (responseBody != null) {
                        // Status 0 means success and 2 means a wrong current password. Status 1
                        // with message "NEW_INCORRECT" means the new password was rejected. Any
                        // other combination gets the generic error.
                        if (responseBody.getStatus() == 0) {
                            view.onSuccess("Password Changed Successfully.");
                        } else if (responseBody.getStatus() == 2) {
                            view.onApiFail("Password Entered is Incorrect.");
                        }else if (responseBody.getStatus() == 1 && responseBody.getMsg().equals("NEW_INCORRECT")){
                            view.onApiFail("Incorrect password. Please check new password information.");
                        } else {
                            view.onApiFail("Error occurred in Changing Password.");
                        }
                    } else {
                        view.onApiFail("Response body is null, Could not change mpin try again latter");
                    }
                } else {
                    // Reached for a non-2xx HTTP response; the body is not read.
                    view.onApiFail("Response is unsuccessful");
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // Network or conversion failure; the throwable's message is appended to the text
                // shown.
                view.onApiFail("Api fail, " + t.getMessage());
            }
        });
    }

    public void changeMpin(HashMap<String,String> map){
        instance.changeMpin(map).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()){
                    Response responseBody = response.body();

                    if (responseBody != null) {
                        // MPIN results separate only status 0 from everything else.
                        if (responseBody.getStatus() == 0){
                            view.onSuccess("MPIN set Successfully.");
                        } else {
                            view.onApiFail("Error occurred in setting MPIN.");
                        }
                    } else {
                        view.onApiFail("Responsebody is null, Could not change mpin try again latter");
                    }
                } else {
                    view.onApiFail("Response is unsuccessful");
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                view.onApiFail("Api fail, "+t.getMessage());
            }
        });
    }
}
