/*
 * Extends LoginBaseView with one success and one failure callback for each call LoginPresenter
 * makes. Each failure method receives a short description of what went wrong.
 */
package com.obsania.userapp.activity.login.mvp;

import com.obsania.userapp.model.AuthConfigResponse;
import com.obsania.userapp.model.AuthenticateResponse;
import com.obsania.userapp.model.Response;

public interface LoginView extends LoginBaseView {

    void getBaseUrlSuccess(Response baseUrl);

    void getBaseUrlFailure(String message);

    void authConfigResponseSuccess(AuthConfigResponse response);

    void authConfigResponseFailure(String message);

    /**
     * The cookie may be null when the reply had no matching header.
     */
    void authenticateSuccess(AuthenticateResponse response,String cookie, String email);

    void authenticateFailure(String message);

    void forgetPasswordSuccess();

    void forgetPasswordFailure(String message);
}
