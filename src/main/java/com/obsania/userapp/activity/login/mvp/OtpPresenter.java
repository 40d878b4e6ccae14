/*
 * Gives an OtpView the inherited last-campus lookup of LoginBasePresenter and adds no calls of its
 * own.
 */
package com.obsania.userapp.activity.login.mvp;

import com.obsania.userapp.retrofit.RetrofitInterface;

public class OtpPresenter extends LoginBasePresenter {

    private OtpView otpView;
    private RetrofitInterface retrofitInterface;

    public OtpPresenter(OtpView otpView, RetrofitInterface retrofitInterface) {
        super(otpView, retrofitInterface);
    }
}
