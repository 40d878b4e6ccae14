/*
 * Callbacks through which SplashPresenter reports login status, organization image and
 * organization theme details back to the splash screen, on top of LoginBaseView.
 */
package com.obsania.userapp.activity.splash.mvp;

import android.graphics.Bitmap;

import com.obsania.userapp.activity.login.mvp.LoginBaseView;
import com.obsania.userapp.model.LoggedInResponse;
import com.obsania.userapp.model.OrgDetailsResponse;

public interface SplashView extends LoginBaseView {
    void loginStatusSuccess(LoggedInResponse loggedInResponse);

    void loginStatusFailure(String error);

    void orgImageSuccess(Bitmap bitmap);

    void orgImageFailure(String error);

    void saveThemeDetails(OrgDetailsResponse body);
}
