/*
 * Runs a staged sign-in screen. The user first enters a business email. Its domain is sent through
 * a common-login client to get a per-organisation base URL, which is stored and then used to fetch
 * an auth configuration. That configuration picks the controls shown: a "GOOGLE" or "OFFICE365"
 * single-sign-on button, a non-SSO view, and a username/password/MPIN form when passwords are
 * allowed. A submitted credential or SSO token goes either straight to LoginUtil.loginToServer or,
 * when the config requires OTP, through LoginPresenter's authenticate call and on to OtpActivity.
 * LoginPresenter answers through the LoginView callbacks below, and the authConfigResponse and
 * loginPresenter fields carry state between these stages.
 */
package com.obsania.userapp.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.login.mvp.CurrentCampusModel;
import com.obsania.userapp.activity.login.mvp.LoginPresenter;
import com.obsania.userapp.activity.login.mvp.LoginView;
import com.obsania.userapp.activity.profile.PasswordActivity;
import com.obsania.userapp.activity.splash.SplashActivity;
import com.obsania.userapp.activity.sso.GoogleLoginActivity;
import com.obsania.userapp.activity.sso.OutlookLoginActivity;
import com.obsania.userapp.model.AuthConfigResponse;
import com.obsania.userapp.model.AuthenticateResponse;
import com.obsania.userapp.model.Response;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.LoginUtil;
import com.obsania.userapp.util.NetworkUtils;
import com.obsania.userapp.util.SharedUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginView {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private Button btnSubmit, btnBack;
    private Button btnCheckAuthType;
    private RelativeLayout rlSignWithOutlook;
    private RelativeLayout rlSigninWithGoogle;
    private RelativeLayout rlSigninWithEmail;
    private RelativeLayout rlForgetPasswordLayout;
    private RelativeLayout rlBottomLayout;
    private EditText etEmailId, etUserEmail, etPassword;
    private TextView tvSignIn;
    private TextView tvOrgText, tvOrgName, tvPasswordType;
    /**
     * Full email text typed in the first step, saved by checkAuthType. It later prefills the
     * username field and is passed to OutlookLoginActivity as the "business_email" extra.
     */
    private String businessEmail;
    /**
     * Rebuilt at each network stage on a different Retrofit client. Later calls such as
     * getAuthenticate and the forgot-password button use whichever presenter was created last, so
     * one must already exist when they run.
     */
    private LoginPresenter loginPresenter;
    /**
     * Holds only the most recent dialog, because showProgressBar overwrites it on each call.
     * hideProgressBar can therefore close only the latest one.
     */
    private ProgressDialog progressDialog;
    private Button btnReset;
    private RelativeLayout rlParentLayout;
    private LinearLayout llEmailId, llUserName, llPassword, llPasswordMpin;
    /**
     * Stays null until authConfigResponseSuccess stores a value. Every login path treats null as
     * "OTP not required", and handleViewBasedOnAuthConfig treats it by falling through to
     * showLoginView.
     */
    private AuthConfigResponse authConfigResponse = null;
    private Button btnForgetPassword;
    private SharedUtils sharedUtils;
    private RadioButton rbPassword, rbMpin;
    private RadioGroup rgPasswordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
    }

    private void initViews() {
        // Must exist before showInitialView runs at the end of this method, because that method
        // reads the stored base URL.
        sharedUtils = new SharedUtils(this);
        btnSubmit = findViewById(R.id.activity_main_btn_submit);
        btnCheckAuthType = findViewById(R.id.activity_main_btn_check_auth_type);
        rlSigninWithGoogle = findViewById(R.id.activity_main_rl_signin_with_google);
        rlSignWithOutlook = findViewById(R.id.activity_main_rl_signin_with_outlook);
        rlSigninWithEmail = findViewById(R.id.activity_main_rl_signin_with_email);
        rlForgetPasswordLayout = findViewById(R.id.activity_main_rl_Forget_Password_layout);
        rlBottomLayout = findViewById(R.id.activity_main_rl_bottom);
        btnReset = findViewById(R.id.activity_main_btn_reset);
        btnBack = findViewById(R.id.activity_main_btn_back);
        btnForgetPassword = findViewById(R.id.activity_main_btn_forget_Password);
        tvSignIn = findViewById(R.id.activity_main_tv_sign_in);
        tvSignIn.setText("SIGN IN");
        tvOrgText = findViewById(R.id.activity_main_tv_org_text);
        tvOrgName = findViewById(R.id.activity_main_tv_org_name);
        etEmailId = findViewById(R.id.activity_main_et_emailid);
        llPasswordMpin = findViewById(R.id.llPasswordMpin);

        rgPasswordType = findViewById(R.id.rgPasswordType);
        rbPassword = findViewById(R.id.rbPassword);
        rbMpin = findViewById(R.id.rbMpin);
        tvPasswordType = findViewById(R.id.tvPasswordType);
        etUserEmail = findViewById(R.id.activity_main_et_user_email);
        etPassword = findViewById(R.id.activity_main_et_password);
        rlParentLayout = findViewById(R.id.activity_main_rl_parent_layout);
        llEmailId = findViewById(R.id.actvity_main_ll_emailid);
        llUserName = findViewById(R.id.actvity_main_ll_username);
        llPassword = findViewById(R.id.actvity_main_ll_password);
        btnSubmit.setOnClickListener(this);
        // this::onClick routes to the same onClick as passing this, so every button below shares
        // one dispatcher keyed by view ID.
        btnCheckAuthType.setOnClickListener(this::onClick);
        rlSignWithOutlook.setOnClickListener(this::onClick);
        rlSigninWithGoogle.setOnClickListener(this::onClick);
        rlSigninWithEmail.setOnClickListener(this::onClick);
        btnReset.setOnClickListener(this::onClick);
        // Pressing Enter in the email field starts the same lookup as the check button, but
        // without hiding the keyboard. Only ACTION_DOWN of ENTER is consumed; every other key
        // returns false and keeps its normal handling.
        etEmailId.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                checkAuthType();
                return true;
            }
            return false;
        });

        // Only relabels the credential heading. The login type actually sent is read from
        // rbPassword and rbMpin when Submit is pressed.
        rgPasswordType.setOnCheckedChangeListener((group, checkedId) -> {
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            switch (checkedRadioButtonId) {
                case R.id.rbPassword:
                    tvPasswordType.setText("PASSWORD");
                    break;
                case R.id.rbMpin:
                    tvPasswordType.setText("MPIN");
                    break;
            }
        });
        // Does the same as the reset button in its "BACK" state: restores the reset label and
        // rebuilds the view from the current auth config.
        btnBack.setOnClickListener(view -> {
            btnReset.setText("Reset and Start Again");
            handleViewBasedOnAuthConfig();
        });

        // Sends {"email": typed username} through the current presenter. The dialog opened here is
        // closed by forgetPasswordSuccess or forgetPasswordFailure.
        btnForgetPassword.setOnClickListener(view -> {
            if (!etUserEmail.getText().toString().isEmpty()) {
                showProgressBar("Sending E-mail.Please wait...");
                HashMap<String, String> jsonObject = new HashMap<>();
                jsonObject.put("email", etUserEmail.getText().toString());
                loginPresenter.forgetPassword(jsonObject);
            } else {
                Toast.makeText(LoginActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
            }
        });
        showInitialView();
    }

    /**
     * First step: only the email field and the check button are visible. When a base URL was
     * stored by an earlier run, it goes straight to fetching the auth config, so a returning user
     * lands on the configured view without typing the email again.
     */
    public void showInitialView() {
        llEmailId.setVisibility(View.VISIBLE);
        tvOrgText.setVisibility(View.GONE);
        tvOrgName.setVisibility(View.GONE);
        llUserName.setVisibility(View.GONE);
        llPassword.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        rlSigninWithGoogle.setVisibility(View.GONE);
        rlSignWithOutlook.setVisibility(View.GONE);
        rlSigninWithEmail.setVisibility(View.GONE);
        btnReset.setVisibility(View.GONE);
        btnCheckAuthType.setVisibility(View.VISIBLE);
        if (!sharedUtils.getBaseUrl().isEmpty()) {
            getAuthConfig();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_main_btn_check_auth_type:
                Constants.hideKeyboard(this);
                checkAuthType();
                break;
            case R.id.activity_main_btn_reset:
                // The reset button's label doubles as its mode. "Reset and Start Again" clears all
                // preferences, including the stored base URL, and restarts at SplashActivity.
                // "BACK", set by showUsernameAndPasswordView, returns to the option view. Any
                // other text does nothing, so these literals must match the setText calls exactly.
                if (btnReset.getText().toString().equals("Reset and Start Again")) {
                    sharedUtils.clearAllPrefrences();
                    startActivity(new Intent(this, SplashActivity.class));
                    finish();
                }else if (btnReset.getText().toString().equals("BACK")){
                    btnReset.setText("Reset and Start Again");
                    handleViewBasedOnAuthConfig();
                }
                break;

            case R.id.activity_main_btn_submit:
                // Both fields are checked for emptiness on their untrimmed text. Input made only
                // of spaces therefore passes here and is sent as empty strings after the trim
                // below.
                if (!TextUtils.isEmpty(etUserEmail.getText().toString()) &&
                        !TextUtils.isEmpty(etPassword.getText().toString())) {
                    if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                        // Stays null when neither radio button is checked, and null is then passed
                        // on as the login type.
                        String type = null;
                        if (rbPassword.isChecked()) {
                            type = Constants.DEV_LOGIN_TYPE;
                        } else if (rbMpin.isChecked()) {
                            type = Constants.MPIN_LOGIN_TYPE;
                        }
                        // With OTP required, credentials go to the authenticate request and then
                        // to the OTP screen. Otherwise, including when no config has loaded,
                        // LoginUtil logs in directly.
                        if (authConfigResponse != null && authConfigResponse.getOtpRequired()) {
                            getAuthenticate(etUserEmail.getText().toString().trim(), etPassword.getText().toString().trim(), type);
                        } else {
                            LoginUtil.loginToServer(LoginActivity.this, etUserEmail.getText().toString().trim(), etPassword.getText().toString().trim(), type);
                        }
                    } else {
                        Snackbar.make(rlParentLayout, Constants.INTERNET_NOT_AVAILABLE, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Please enter correct email and password.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_main_rl_signin_with_email:
                showUsernameAndPasswordView();
                break;
            case R.id.activity_main_rl_signin_with_google:
                // The token comes back in onActivityResult under GOOGLE_TOKEN_REQUEST_CODE.
                startActivityForResult(new Intent(this, GoogleLoginActivity.class), Constants.GOOGLE_TOKEN_REQUEST_CODE);
                break;
            case R.id.activity_main_rl_signin_with_outlook:
                Intent outlookIntent = new Intent(this, OutlookLoginActivity.class);
                outlookIntent.putExtra("business_email", businessEmail);
                startActivityForResult(outlookIntent, Constants.OUTLOOK_TOKEN_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Constants.getDomainName derives a domain from the typed text, and an empty result rejects
     * the input. Only the domain goes to the common-login lookup, while the whole text is kept in
     * businessEmail.
     */
    public void checkAuthType() {
        String stringEmail = Constants.getDomainName(etEmailId.getText().toString());
        if (!TextUtils.isEmpty(stringEmail)) {
            businessEmail = etEmailId.getText().toString();
            getBaseUrlFromCommonLogin(stringEmail);
        } else {
            Toast.makeText(LoginActivity.this, "Please enter correct email address.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a presenter on the regular client and requests the current campus. The answer arrives
     * in getCurrentCampusSuccess or getCurrentCampusFailure.
     */
    public void sendToNext() {
        loginPresenter = new LoginPresenter(this, RetrofitClass.getInstance(this));
        loginPresenter.getCurrentCampus();
    }

    public void sendToOtpScreen(String mobileNoEmailId) {
        Intent intent = new Intent(this, OtpActivity.class);
        intent.putExtra("email", mobileNoEmailId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.OUTLOOK_TOKEN_REQUEST_CODE) {
            // The result code is not checked in this branch. A cancelled sign-in that returns null
            // data throws inside the try block and ends in the error toast. The extra keys must
            // match exactly those set by OutlookLoginActivity.
            try {
                String accessToKen = data.getStringExtra("outllooktoken");
                String userEmail = data.getStringExtra("outllooktoken_user");
                if (authConfigResponse == null || !authConfigResponse.getOtpRequired()) {
                    if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                        LoginUtil.loginToServer(LoginActivity.this, userEmail, accessToKen, Constants.SSO_LOGIN_TYPE);
                    } else {
                        Snackbar.make(rlParentLayout, Constants.INTERNET_NOT_AVAILABLE, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    getAuthenticate(userEmail, accessToKen, Constants.SSO_LOGIN_TYPE);
                }
            } catch (Exception e) {
                Toast.makeText(this, Constants.ERROR_AUTHENTICATED_MSG, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == Constants.GOOGLE_TOKEN_REQUEST_CODE) {
            // Continues only when the returned result code equals GOOGLE_TOKEN_REQUEST_CODE itself
            // and data is present. GoogleLoginActivity therefore has to set that value as its
            // result, or the token is silently dropped.
            if (resultCode != Constants.GOOGLE_TOKEN_REQUEST_CODE || data == null) {
                return;
            }
            String accessToKen = data.getStringExtra("googletoken");
            String userEmail = data.getStringExtra("googletoken_user");
            if (authConfigResponse == null || !authConfigResponse.getOtpRequired()) {
                if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                    LoginUtil.loginToServer(LoginActivity.this, userEmail, accessToKen, Constants.SSO_LOGIN_TYPE);
                } else {
                    Snackbar.make(rlParentLayout, Constants.INTERNET_NOT_AVAILABLE, Snackbar.LENGTH_LONG).show();
                }

            } else {
                getAuthenticate(userEmail, accessToKen, Constants.SSO_LOGIN_TYPE);
            }
        } else if (requestCode == Constants.OTP_VERIFICATION_REQUEST_CODE) {
            data.getStringExtra("email");
            data.getStringExtra("otp");
        } else {
            Toast.makeText(this, Constants.ERROR_AUTHENTICATED_MSG, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the cached Retrofit instance before asking for the common-login client, so this
     * presenter talks to the common-login service. The answer arrives in getBaseUrlSuccess or
     * getBaseUrlFailure.
     */
    private void getBaseUrlFromCommonLogin(String domainName) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressBar(Constants.RETRIEVE_AUTH_CONFIG_MSG);
            RetrofitClass.clearInstance();
            loginPresenter = new LoginPresenter(this, RetrofitClass.getInstanceOfCommonLogin(this));
            loginPresenter.getBaseUrl(domainName);
        } else {
            Snackbar.make(rlParentLayout, Constants.INTERNET_NOT_AVAILABLE, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the cached Retrofit instance again before getInstance, between storing a new base URL
     * and fetching the config. The answer arrives in authConfigResponseSuccess or
     * authConfigResponseFailure.
     */
    private void getAuthConfig() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressBar(Constants.RETRIEVE_AUTH_CONFIG_MSG);
            RetrofitClass.clearInstance();
            loginPresenter = new LoginPresenter(this, RetrofitClass.getInstance(this));
            loginPresenter.getAuthConfig();
        } else {
            Snackbar.make(rlParentLayout, Constants.INTERNET_NOT_AVAILABLE, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Picks a view from ssoAuth. For example, "GOOGLE" with a googleAppId of "abc" stores "abc"
     * and shows the Google button. Any other non-null value, including null ssoAuth, gives the
     * non-SSO view, and a missing config gives showLoginView. A null or empty app ID leaves the
     * stored ID unchanged.
     */
    private void handleViewBasedOnAuthConfig() {
        initAuthViewButtonView();
        if (authConfigResponse != null && "OFFICE365".equals(authConfigResponse.getSsoAuth())) {
            // Update Outlook App Id
            if (authConfigResponse.getOutlookAppId() != null && !"".equals(authConfigResponse.getOutlookAppId())) {
                sharedUtils.setOutlookAppId(authConfigResponse.getOutlookAppId());
            }
            showOffice365AuthenticationView();
        } else if (authConfigResponse != null && "GOOGLE".equals(authConfigResponse.getSsoAuth())) {
            // Update Google App Id
            if (authConfigResponse.getGoogleAppId() != null && !"".equals(authConfigResponse.getGoogleAppId())) {
                sharedUtils.setGoogleAppId(authConfigResponse.getGoogleAppId());
            }
            showGoogleAuthenticationView();

        } else if (authConfigResponse != null && !"GOOGLE".equals(authConfigResponse.getSsoAuth()) &&
                !"OFFICE365".equals(authConfigResponse.getSsoAuth())) {
            showNonSSOView();
        } else {

            showLoginView();
        }
    }

    /**
     * Shared base for the SSO views: shows the organisation header and the reset button, and shows
     * the email-password option only when isAllowWithPassword is true. It never hides that option
     * or the SSO buttons, so each caller hides what it doesn't want afterwards.
     */
    private void showLoginView() {
        tvSignIn.setText("WELCOME");
        tvOrgText.setVisibility(View.VISIBLE);
        tvOrgName.setVisibility(View.VISIBLE);
        if (authConfigResponse != null) {
            tvOrgName.setText(authConfigResponse.getOrgName());
        }
        llEmailId.setVisibility(View.GONE);
        btnReset.setVisibility(View.VISIBLE);
        llPasswordMpin.setVisibility(View.GONE);
        if (authConfigResponse != null && authConfigResponse.isAllowWithPassword()) {
            rlSigninWithEmail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts from showLoginView and then replaces every sign-in option with the credential form,
     * prefilled with businessEmail.
     */
    private void showUsernameAndPasswordView() {
        showLoginView();
        btnCheckAuthType.setVisibility(View.GONE);
        rlSignWithOutlook.setVisibility(View.GONE);
        rlSigninWithGoogle.setVisibility(View.GONE);
        rlSigninWithEmail.setVisibility(View.GONE);
        llUserName.setVisibility(View.VISIBLE);
        llPassword.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        llPasswordMpin.setVisibility(View.VISIBLE);
        rlForgetPasswordLayout.setVisibility(View.VISIBLE);
        rlBottomLayout.setVisibility(View.GONE);
        // Switches the reset button into "BACK" mode so onClick returns to the option view instead
        // of clearing preferences.
        btnReset.setText("BACK");
        etUserEmail.setText(businessEmail);
    }

    /**
     * Layered on showLoginView: hides the credential form and the Outlook button, leaving the
     * Google button and any email option showLoginView made visible.
     */
    private void showGoogleAuthenticationView() {
        showLoginView();
        llUserName.setVisibility(View.GONE);
        llPassword.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        llPasswordMpin.setVisibility(View.GONE);
        rlSignWithOutlook.setVisibility(View.GONE);
        btnCheckAuthType.setVisibility(View.GONE);
        rlSigninWithGoogle.setVisibility(View.VISIBLE);
        rlForgetPasswordLayout.setVisibility(View.GONE);
        rlBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as the Google view, with the Outlook button shown instead.
     */
    private void showOffice365AuthenticationView() {
        showLoginView();
        llUserName.setVisibility(View.GONE);
        llPassword.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        rlSigninWithGoogle.setVisibility(View.GONE);
        btnCheckAuthType.setVisibility(View.GONE);
        llPasswordMpin.setVisibility(View.GONE);
        rlSignWithOutlook.setVisibility(View.VISIBLE);
        rlForgetPasswordLayout.setVisibility(View.GONE);
        rlBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets every control itself rather than building on showLoginView. handleViewBasedOnAuthConfig
     * calls it only after confirming authConfigResponse is non-null, which the getOrgName call
     * needs.
     */
    public void showNonSSOView() {
        tvSignIn.setText("WELCOME");
        tvOrgText.setVisibility(View.VISIBLE);
        tvOrgName.setVisibility(View.VISIBLE);
        tvOrgName.setText(authConfigResponse.getOrgName());
        llEmailId.setVisibility(View.GONE);
        btnReset.setVisibility(View.VISIBLE);
        llUserName.setVisibility(View.GONE);
        llPassword.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        llPasswordMpin.setVisibility(View.GONE);
        rlSigninWithGoogle.setVisibility(View.GONE);
        rlSignWithOutlook.setVisibility(View.GONE);
        if (authConfigResponse != null && authConfigResponse.isAllowWithPassword()) {
            rlSigninWithEmail.setVisibility(View.VISIBLE);
        }
        btnCheckAuthType.setVisibility(View.GONE);
        rlForgetPasswordLayout.setVisibility(View.GONE);
        rlBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the request as a map with username, password and type. For SSO, password holds the
     * access token. username is also passed on its own so authenticateSuccess can forward it to
     * the OTP screen.
     */
    private void getAuthenticate(String username, String password, String type) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressBar(Constants.AUTHENTICATING_USER_MSG);
            HashMap<String, Object> authenticateRequest = new HashMap<>();
            authenticateRequest.put("username", username);
            authenticateRequest.put("password", password);
            authenticateRequest.put("type", type);
            loginPresenter.getAuthenticate(authenticateRequest, username);
        } else {
            Snackbar.make(rlParentLayout, Constants.INTERNET_NOT_AVAILABLE, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void getCurrentCampusSuccess(CurrentCampusModel currentCampusModel) {
        // Stores the campus ID and name before leaving, so later screens find a default campus.
        sharedUtils.setDefaultCampus(currentCampusModel.getId());
        sharedUtils.setDefaultCampusName(currentCampusModel.getName());
        moveToLandingScreen();
    }


    @Override
    public void getCurrentCampusFailure(String msg) {
        // Only this exact message leads to the default-campus screen. Other failures are shown.
        if (msg.equals("Campus not set")) {
            moveToSetDefaultCampus();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void moveToLandingScreen() {
        // finish removes this screen from the back stack after either move.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public void moveToSetDefaultCampus() {
        startActivity(new Intent(this, DefaultCampusActivity.class));
        finish();
    }

    private void initAuthViewButtonView() {
    }

    @Override
    public void getBaseUrlSuccess(Response response) {
        hideProgressBar();
        String baseUrl = null;
        if (response != null) {
            // A status of 0 with a non-empty msg means msg is the base URL. It is stored and the
            // auth config is fetched from it. Any other status shows a toast. A null response only
            // closes the dialog, showing no message and making no request.
            if (response.getStatus() == 0 && !TextUtils.isEmpty(response.getMsg())) {
                baseUrl = response.getMsg();
                sharedUtils.setBaseUrl(baseUrl);
            } else {
                Toast.makeText(this, Constants.NOT_AUTHENTICATED_MSG, Toast.LENGTH_LONG).show();
            }
        }
        if (baseUrl != null) {
            getAuthConfig();
        }
    }

    @Override
    public void getBaseUrlFailure(String errorMsg) {
        hideProgressBar();
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void authConfigResponseSuccess(AuthConfigResponse authConfigResponse) {
        hideProgressBar();
        // The config must be stored before handleViewBasedOnAuthConfig runs, because every view
        // choice and later OTP check reads this field.
        this.authConfigResponse = authConfigResponse;
        handleViewBasedOnAuthConfig();
    }

    @Override
    public void authConfigResponseFailure(String errorMsg) {
        hideProgressBar();
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void authenticateSuccess(AuthenticateResponse authenticateResponse, String idToken, String userName) {
        hideProgressBar();
        try {
            // Only the text before the first ";" is stored as the login token; for example
            // "abc;xyz" stores "abc". A null idToken throws into the empty catch, so no token is
            // stored and the OTP screen does not open.
            String[] token = idToken.split(";");
            sharedUtils.setLoginToken(token[0]);
            sendToOtpScreen(userName);
        } catch (Exception e) {
        }
    }

    @Override
    public void authenticateFailure(String errorMsg) {
        hideProgressBar();
        // Shows the fixed not-authenticated message; the server's errorMsg is not displayed.
        Toast.makeText(this, Constants.NOT_AUTHENTICATED_MSG, Toast.LENGTH_LONG).show();
    }

    @Override
    public void forgetPasswordFailure(String errorMsg) {
        hideProgressBar();
        Toast.makeText(this, Constants.FORGET_PASSWORD_FAIL_MSG, Toast.LENGTH_LONG).show();
    }

    @Override
    public void forgetPasswordSuccess() {
        hideProgressBar();
        DialogUtil.showSuccessDialog(this, "Success!", "Reset password link has been sent to the given email address.", false);
    }

    public void showProgressBar(String message) {
        try {
            // The dialog cannot be cancelled, so it blocks the screen until a callback calls
            // hideProgressBar. Any failure to show it is ignored.
            progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        } catch (Exception ignored) {
        }
    }

    public void hideProgressBar() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Passes the typed password as "current_password" with the comingfromlogin flag, then clears
     * the field once PasswordActivity has been started.
     */
    public void sendToChangePassword() {
        Intent intent = new Intent(this, PasswordActivity.class);
        intent.putExtra("current_password", etPassword.getText().toString());
        intent.putExtra("comingfromlogin", true);
        startActivity(intent);
        etPassword.setText("");
    }
}
