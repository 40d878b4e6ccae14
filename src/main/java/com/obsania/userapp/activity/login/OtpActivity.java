/*
 * Handles the one-time-password step of sign-in and then routes the user by current campus. The
 * verify button passes the trimmed OTP to LoginUtil with the OTP login type; when that signs in,
 * sendToNext asks OtpPresenter for the current campus. A campus found is stored and opens the home
 * screen; "Campus not set" opens the default campus choice instead. Both destinations clear the
 * task, so back does not return to the login screens.
 */
package com.obsania.userapp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.login.mvp.CurrentCampusModel;
import com.obsania.userapp.activity.login.mvp.OtpPresenter;
import com.obsania.userapp.activity.login.mvp.OtpView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.LoginUtil;
import com.obsania.userapp.util.SharedUtils;

/**
 * Second sign-in step when the organisation asks for it: the one-time password sent to the user.
 * A right OTP signs in through LoginUtil, which then calls sendToNext.
 */
public class OtpActivity extends AppCompatActivity implements OtpView {

    private EditText etOtp;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // The e-mail comes from the starting intent and is reused both for the prompt and for the
        // sign-in call.
        email = getIntent().getStringExtra("email");
        ((TextView) findViewById(R.id.tvOtpSentTo)).setText("Enter the OTP sent to " + email);
        etOtp = findViewById(R.id.etOtp);
        findViewById(R.id.btnVerifyOtp).setOnClickListener(v -> {
            // Trimmed so an OTP made only of spaces counts as empty and is never sent.
            String otp = etOtp.getText().toString().trim();
            if (otp.isEmpty()) {
                Toast.makeText(this, "Please enter the OTP.", Toast.LENGTH_SHORT).show();
            } else {
                LoginUtil.loginToServer(this, email, otp, Constants.OTP_LOGIN_TYPE);
            }
        });
        // Resending works through LoginUtil and leaves the typed OTP in place.
        findViewById(R.id.btnResendOtp).setOnClickListener(v -> LoginUtil.resendOTP(this));
    }

    public void sendToNext() {
        // A new presenter is made for each call; its answer comes back through the two callbacks
        // below.
        new OtpPresenter(this, RetrofitClass.getInstance(this)).getCurrentCampus();
    }

    @Override
    public void getCurrentCampusSuccess(CurrentCampusModel campusModel) {
        SharedUtils sharedUtils = new SharedUtils(this);
        // The campus id and name are stored before HomeActivity opens, since the home screen reads
        // both from preferences.
        sharedUtils.setDefaultCampus(campusModel.getId());
        sharedUtils.setDefaultCampusName(campusModel.getName());
        openAndClearTask(HomeActivity.class);
    }

    @Override
    public void getCurrentCampusFailure(String message) {
        // Only this exact message sends the user to choose a campus; any other failure is shown as
        // a toast and the user stays here.
        if (message.equals("Campus not set")) {
            openAndClearTask(DefaultCampusActivity.class);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void openAndClearTask(Class<?> screen) {
        // CLEAR_TASK with NEW_TASK removes the login and OTP screens from the back stack.
        startActivity(new Intent(this, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
