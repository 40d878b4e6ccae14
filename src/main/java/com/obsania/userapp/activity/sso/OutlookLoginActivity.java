package com.obsania.userapp.activity.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.obsania.userapp.R;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;
import com.microsoft.aad.adal.ADALError;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationException;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.Logger;
import com.microsoft.aad.adal.PromptBehavior;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Gets a Microsoft Graph access token through ADAL and returns it, with the user's displayable id,
 * to the activity that started it. onCreate builds an AuthenticationContext. If SharedUtils holds
 * a user id from an earlier success, it tries silent acquisition; otherwise it starts an
 * interactive always-prompt request. Every request shares one callback shape. On success it stores
 * the user id and returns the token. On AUTH_FAILED_NO_TOKEN it posts a message to a main-thread
 * handler that starts an interactive sign-in. On other errors it finishes with an error result
 * code. onActivityResult must forward results to the context so interactive requests can complete.
 */
public class OutlookLoginActivity extends AppCompatActivity {
    private final static String TAG = OutlookLoginActivity.class.getSimpleName();

    /**
     * The resource the access token is requested for; both silent and interactive calls use it.
     */
    private static final String RESOURCE_ID = "https://graph.microsoft.com/";
    static final String[] SCOPES = {"User.Read"};
    static final String CLIENT_ID = "YOUR_AZURE_AD_CLIENT_ID";
    /**
     * The common endpoint accepts accounts from any Azure AD tenant instead of one fixed tenant.
     */
    private static final String AUTHORITY = "https://login.microsoftonline.com/common";

    private AuthenticationContext mAuthContext;
    private Handler mAcquireTokenHandler;
    /**
     * Static, so it is shared by every instance of this activity in the process. The handler sets
     * it when it starts an interactive sign-in and drops later messages while it is true. Success
     * and the finishing error path clear it. The interactive call made directly in onCreate does
     * not set it.
     */
    private static AtomicBoolean sIntSignInInvoked = new AtomicBoolean();
    private AuthenticationResult authResult;
    private static final boolean sTelemetryAggregationIsRequired = true;
    /**
     * Handler message codes; AUTO maps to PromptBehavior.Auto and ALWAYS to PromptBehavior.Always.
     */
    private static final int MSG_INTERACTIVE_SIGN_IN_PROMPT_AUTO = 1;
    private static final int MSG_INTERACTIVE_SIGN_IN_PROMPT_ALWAYS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlook_login);
        Log.i("SSO_DEBUG",CLIENT_ID);
        Log.i("SSO_DEBUG","msal"+CLIENT_ID+"://auth");

        try {
            // The final false disables ADAL's authority validation for this context.
            mAuthContext = new AuthenticationContext(getApplicationContext(), AUTHORITY, false);

            // Bound to the main looper so that an interactive request posted from the error
            // callback runs on the UI thread with this activity.
            mAcquireTokenHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Start an interactive sign-in only if none is already in progress
                    if (sIntSignInInvoked.compareAndSet(false, true)) {
                        if (msg.what == MSG_INTERACTIVE_SIGN_IN_PROMPT_AUTO) {
                            Log.e("SSO_DEBUG","IN AUTO PROMPT");
                            // The redirect URI is built as "msal" + CLIENT_ID + "://auth"; it must
                            // match the redirect registered for the client id, or the interactive
                            // flow cannot return.
                            mAuthContext.acquireToken(
                                    getActivity(),
                                    RESOURCE_ID,
                                    CLIENT_ID,
                                    "msal" + CLIENT_ID + "://auth",
                                    PromptBehavior.Auto,
                                    null,
                                    getAuthInteractiveCallback());

                        } else if (msg.what == MSG_INTERACTIVE_SIGN_IN_PROMPT_ALWAYS) {
                            Log.e("SSO_DEBUG","IN ALWAYS PROMPT");
                            mAuthContext.acquireToken(
                                    getActivity(),
                                    RESOURCE_ID,
                                    CLIENT_ID,
                                    "msal" + CLIENT_ID + "://auth",
                                    PromptBehavior.Always,
                                    null,
                                    getAuthInteractiveCallback());
                        }
                    }
                }
            };

            // Replaces the external logger on ADAL's singleton Logger; every ADAL message is
            // written at error level whatever its own level.
            Logger.getInstance().setExternalLogger(new Logger.ILogger() {
                @Override
                public void Log(String tag, String message, String additionalMessage,
                                Logger.LogLevel level, ADALError errorCode) {
                    Log.e(TAG, message + " " + additionalMessage);
                }
            });

            // Before the acquireToken call, check whether there is UserId stored in shared preference.
            SharedUtils sharedUtils = new SharedUtils(OutlookLoginActivity.this);
            // The stored id comes from a previous successful login, which saves it in onSuccess
            // below.
            String userId = sharedUtils.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // Uses the token cache for that user with no UI; if it reports
                // AUTH_FAILED_NO_TOKEN, onError falls back to an interactive request through the
                // handler.
                mAuthContext.acquireTokenSilentAsync(RESOURCE_ID, CLIENT_ID, userId, getAuthInteractiveCallback());
            } else {
                Log.e("SSO_DEBUG","IN aquore ALWAYS PROMPT");
                // This overload takes no extra query parameters argument, unlike the
                // seven-argument calls in the handler.
                mAuthContext.acquireToken(
                        getActivity(),
                        RESOURCE_ID,
                        CLIENT_ID,
                        "msal" + CLIENT_ID + "://auth",
                        PromptBehavior.Always,
                        getAuthInteractiveCallback());
            }

        } catch (Exception exc) {
            // Any exception while setting up the context or starting a request ends the activity
            // with the error result code.
            exc.printStackTrace();
            Log.d(TAG,"MSAL Exception : " + exc.toString());
            Intent returnIntent = new Intent();
            setResult(Constants.SSO_TOKEN_REQUEST_ERROR_CODE, returnIntent);
            finish();
        }
    }

    /**
     * Builds a new callback for each request; silent and interactive requests get the same success
     * and error handling.
     */
    private AuthenticationCallback<AuthenticationResult> getAuthInteractiveCallback() {
        return new AuthenticationCallback<AuthenticationResult>() {
            @Override
            public void onSuccess(AuthenticationResult result) {

                // An invalid result only logs and returns, so no result is set, the activity stays
                // open and sIntSignInInvoked is left as it was.
                if (result == null || TextUtils.isEmpty(result.getAccessToken())
                        || result.getStatus() != AuthenticationResult.AuthenticationStatus.Succeeded) {
                    Log.e(TAG, "Authentication Result is invalid");
                    return;
                }

                Log.d(TAG, "Successfully authenticated");
                authResult = result;

                SharedUtils sharedUtils = new SharedUtils(OutlookLoginActivity.this);
                // Saving the user id lets the next launch try acquireTokenSilentAsync before any
                // prompt.
                sharedUtils.setUserId(result.getUserInfo().getUserId());
                Intent returnIntent = new Intent();
                // The caller must read these extras by these exact key spellings.
                returnIntent.putExtra("outllooktoken", result.getAccessToken());
                returnIntent.putExtra("outllooktoken_user", result.getUserInfo().getDisplayableId());
                // As in the Google flow, the outcome is signalled by the result-code constant
                // rather than RESULT_OK.
                setResult(Constants.OUTLOOK_TOKEN_REQUEST_CODE, returnIntent);
                finish();
                // finish() does not stop execution, so the flag is still cleared after it, which
                // lets a later instance start an interactive sign-in.
                sIntSignInInvoked.set(false);
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Authentication failed: " + e.toString());

                // Only these ADAL codes get extra handling. Every error except AUTH_FAILED_NO_TOKEN
                // then ends with SSO_TOKEN_REQUEST_ERROR_CODE.
                if (e instanceof AuthenticationException) {
                    ADALError error = ((AuthenticationException) e).getCode();
                    if (error == ADALError.AUTH_FAILED_CANCELLED) {
                        Log.e(TAG, "The profile_active cancelled the authorization request");
                    } else if (error == ADALError.AUTH_FAILED_NO_TOKEN) {
                        // Make interactive request with prompt always if no token
                        mAcquireTokenHandler.sendEmptyMessage(MSG_INTERACTIVE_SIGN_IN_PROMPT_ALWAYS);
                        return;
                    } else if (error == ADALError.NO_NETWORK_CONNECTION_POWER_OPTIMIZATION) {
                        Log.e(TAG, "Device is in doze mode or the app is in standby mode");
                    }
                }

                // Cleared before finishing so a later sign-in attempt can again pass the handler's
                // compareAndSet.
                sIntSignInInvoked.set(false);
                Intent returnIntent = new Intent();
                setResult(Constants.SSO_TOKEN_REQUEST_ERROR_CODE, returnIntent);
                finish();

            }
        };
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ADAL completes an interactive request started with this activity only when it receives
        // the activity result here, and only then is the callback invoked.
        mAuthContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns this activity; inside the anonymous Handler and callback classes, a plain this
     * refers to those objects, so the acquireToken calls use this method instead.
     */
    public Activity getActivity() {
        return this;
    }
}
