/*
 * Drives the login screen's server calls: looking up a base URL, loading the auth configuration,
 * authenticating, requesting a password reset, and the inherited last-campus lookup. Each method
 * enqueues one asynchronous Retrofit call and maps its outcome onto a matching success or failure
 * method of LoginView. A network or parsing error reaches onFailure and gets the throwable's
 * message appended. A non-2xx reply gives "not successful", and an empty body gives "Response is
 * null". No method here depends on another having run first.
 */
package com.obsania.userapp.activity.login.mvp;

import com.obsania.userapp.model.AuthConfigResponse;
import com.obsania.userapp.model.AuthenticateResponse;
import com.obsania.userapp.model.Response;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.Constants;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class LoginPresenter extends LoginBasePresenter {

    /**
     * The base class keeps its fields private, so this class stores the view and interface again
     * to reach the LoginView methods and make its own calls.
     */
    private LoginView loginView;
    private RetrofitInterface retrofitInterface;

    public LoginPresenter(LoginView loginView, RetrofitInterface retrofitInterface) {
        super(loginView, retrofitInterface);

        this.loginView = loginView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * The url argument goes straight to getBaseUrl. Any non-null body counts as success, with no
     * status check, unlike getAuthenticate and forgetPassword.
     */
    public void getBaseUrl(String url) {
        retrofitInterface.getBaseUrl(url).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        loginView.getBaseUrlSuccess(response.body());
                    } else {
                        loginView.getBaseUrlFailure("Response is null");
                    }
                } else {
                    loginView.getBaseUrlFailure("Response is  not successful");
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                loginView.getBaseUrlFailure("Fail to get Base URL Exception : " + t.getMessage());
            }
        });
    }

    public void getAuthConfig() {
        retrofitInterface.getAuthConfigResponse().enqueue(new Callback<AuthConfigResponse>() {
            @Override
            public void onResponse(Call<AuthConfigResponse> call, retrofit2.Response<AuthConfigResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        loginView.authConfigResponseSuccess(response.body());
                    } else {
                        loginView.authConfigResponseFailure("Response is null");
                    }
                } else {
                    loginView.authConfigResponseFailure("Response is  not successful");
                }
            }

            @Override
            public void onFailure(Call<AuthConfigResponse> call, Throwable t) {
                loginView.authConfigResponseFailure("Fail to get Auth Configuration Exception : " + t.getMessage());
            }
        });
    }

    /**
     * The email is not part of the request. It is captured by the callback and handed back to
     * authenticateSuccess together with the body and cookie.
     */
    public void getAuthenticate(HashMap<String, Object> user, String email) {

        retrofitInterface.getAuthenticateResponse(user).enqueue(new Callback<AuthenticateResponse>() {
            @Override
            public void onResponse(Call<AuthenticateResponse> call, retrofit2.Response<AuthenticateResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Status 0 is the only success. For example, status 1 is reported as
                        // "Response is non zero".
                        if (response.body().getStatus() == 0) {
                            // The cookie is read from the response header named by
                            // Constants.COOKIE_HEADER and is null when the server sent no such
                            // header.
                            loginView.authenticateSuccess(response.body(),
                                    response.headers().get(Constants.COOKIE_HEADER), email);
                        } else {
                            loginView.authenticateFailure("Response is non zero");
                        }
                    } else {
                        loginView.authenticateFailure("Response is null");
                    }
                } else {
                    loginView.authenticateFailure("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<AuthenticateResponse> call, Throwable t) {
                loginView.authenticateFailure("Fail to authenticate Exception : " + t.getMessage());
            }
        });
    }

    public void forgetPassword(HashMap<String, String> user) {

        retrofitInterface.forgetPassword(user).enqueue(new Callback<ForgetPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgetPasswordResponse> call, retrofit2.Response<ForgetPasswordResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Only a status equal to 0 leads to forgetPasswordSuccess, which carries
                        // no data. Any other status is reported as "Response is non zero".
                        if (response.body().getStatus().equals(0)) {
                            loginView.forgetPasswordSuccess();
                        } else {
                            loginView.forgetPasswordFailure("Response is non zero");
                        }
                    } else {
                        loginView.forgetPasswordFailure("Response is null");
                    }
                } else {
                    loginView.forgetPasswordFailure("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<ForgetPasswordResponse> call, Throwable t) {
                loginView.forgetPasswordFailure("fail to forget password Exception : " + t.getMessage());
            }
        });
    }
}
