/*
 * Performs the login-related network calls through Retrofit. loginToServer posts the credentials,
 * stores the session cookie from the response, and on success sends the FCM token and moves the
 * activity forward. sendFCMTokenToServer also fetches the organisation details to save the theme
 * name. resendOTP asks for a new code. All calls are asynchronous, and the results are handled in
 * callbacks.
 */
package com.obsania.userapp.util;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.login.LoginActivity;
import com.obsania.userapp.activity.login.OtpActivity;
import com.obsania.userapp.model.LoginResponse;
import com.obsania.userapp.model.OrgDetailsResponse;
import com.obsania.userapp.model.SendFCMTokenResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Utility class for login operations like sending FCM Token to the server, resend OTP, etc
 */

public class LoginUtil {
    private static final String TAG = LoginUtil.class.getSimpleName();

    /**
     * The activity must be an OtpActivity for the OTP login type and a LoginActivity otherwise,
     * because the callback casts it to move on. The non-cancelable progress dialog blocks input
     * until a callback dismisses it.
     */
    public static void loginToServer(final AppCompatActivity activity, String username, String password, String loginType) {

        final SharedUtils sharedUtils = new SharedUtils(activity);

        final ProgressDialog progressBar = new ProgressDialog(activity, R.style.AppCompatAlertDialogStyle);
        progressBar.setCancelable(false);
        progressBar.setMessage(Constants.SIGNIN_IN_MSG);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        RetrofitClass.clearInstance();

        HashMap<String, String> headerMap = new HashMap<>();

        // For OTP login, the cookie saved from an earlier login response is sent back, so the
        // server sees the same session; it is left out when nothing is stored.
        if (Constants.OTP_LOGIN_TYPE.equals(loginType) && !new SharedUtils(activity).getLoginToken().isEmpty()) {
            headerMap.put("Cookie", new SharedUtils(activity).getLoginToken());
        }

        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("username", username);
        parameterMap.put("password", password);
        parameterMap.put("type", loginType);

        Call<LoginResponse> call = RetrofitClass.getInstance(activity).loginToApp(headerMap, parameterMap);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                // Only the first ';'-separated part of the header is kept, so "SESSION=abc;
                // Path=/" stores "SESSION=abc". The cookie is saved even when the login itself
                // fails.
                if (response.headers().get(Constants.COOKIE_HEADER) != null) {
                    String cookies = response.headers().get(Constants.COOKIE_HEADER);
                    Log.i("MyRefreshedToken", "cookies received");
                    String[] cookieArray = cookies.split(";");
                    String auth = cookieArray[0];
                    Log.i("MyRefreshedToken", "loginToServer response is successful");

                    sharedUtils.setLoginToken(auth);
                }

                // Success means the body's login field equals SUCCESS, ignoring case; the FCM
                // token is sent before navigating away.
                if (response.body() != null && "SUCCESS".equalsIgnoreCase(response.body().getLogin())) {
                    sendFCMTokenToServer(activity);
                    if (Constants.OTP_LOGIN_TYPE.equals(loginType)) {
                        ((OtpActivity) activity).sendToNext();
                    } else {
                        ((LoginActivity) activity).sendToNext();
                    }
                    progressBar.dismiss();
                } else {
                    // Error responses with no body also land here. Only the developer login type
                    // with reason PASS_CHANGE_REQUIRED goes to the change-password screen; other
                    // failures show an invalid OTP or invalid credentials toast depending on the
                    // type.
                    if (loginType.equals(Constants.DEV_LOGIN_TYPE)
                            && response.body() != null
                            && response.body().getReason() != null
                            && !response.body().getReason().isEmpty()
                            && response.body().getReason().equals("PASS_CHANGE_REQUIRED")) {
                        ((LoginActivity) activity).sendToChangePassword();
                    } else if (Constants.OTP_LOGIN_TYPE.equals(loginType)) {
                        Toast.makeText(activity, Constants.INVALID_OTP_MSG, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, Constants.INVALID_CREDENTIALS_MSG, Toast.LENGTH_SHORT).show();
                    }
                    progressBar.dismiss();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.i("Login", String.valueOf(t.getMessage()));
                progressBar.dismiss();
            }
        });

    }

    /**
     * Does nothing without a network connection. It starts two independent requests with no set
     * order of completion: one saves the organisation's mobile theme name, the other sends the
     * stored FCM token with deviceType "1".
     */
    public static void sendFCMTokenToServer(AppCompatActivity activity) {

        if (NetworkUtils.isNetworkAvailable(activity)) {
            RetrofitInterface instance = RetrofitClass.getInstance(activity);
            SharedUtils sharedUtils = new SharedUtils(activity);
            HashMap<String, String> parameterMap = new HashMap<>();
            parameterMap.put("deviceType", "1");
            parameterMap.put("token", sharedUtils.getFCMToken());

            instance.getOrgDetails().enqueue(new Callback<OrgDetailsResponse>() {
                @Override
                public void onResponse(Call<OrgDetailsResponse> call, Response<OrgDetailsResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        sharedUtils.setThemeName(response.body().getMobileTheme());
                    }
                }

                @Override
                public void onFailure(Call<OrgDetailsResponse> call, Throwable t) {

                }
            });

            Call<SendFCMTokenResponse> call = instance.sendFCMTokenToServer(parameterMap);
            call.enqueue(new Callback<SendFCMTokenResponse>() {
                @Override
                public void onResponse(Call<SendFCMTokenResponse> call, Response<SendFCMTokenResponse> response) {
                    if (response.body() != null) {
                        // Only status 0 is logged as sent; a body with any other status is not
                        // logged.
                        if (response.body().getStatus() == 0) {
                            Log.e("FCM ", "Token sent on server.");
                        }
                    } else {
                        Log.e("FCM ", "Token not send.");
                    }
                }

                @Override
                public void onFailure(Call<SendFCMTokenResponse> call, Throwable t) {
                    Log.e(TAG, "send FCM Token To Server failed : " + t.getMessage());
                }
            });
        }
    }

    /**
     * The toast appears for any HTTP response, including error codes, since Retrofit routes those
     * to onResponse too. The application context keeps the toast valid if the activity closes
     * first.
     */
    public static void resendOTP(final AppCompatActivity activity) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            Call<Map<String, Object>> call = RetrofitClass.getInstance(activity).resendOTP();

            call.enqueue(new Callback<Map<String, Object>>() {
                @Override
                public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                    Toast.makeText(activity.getApplicationContext(), Constants.OTP_RESENT_MSG, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                    Log.i(TAG, "Error occurred in resending OTP : " + t.getMessage());
                }
            });
        }
    }
}
