/*
 * Changes the user's password. The current password may arrive prefilled from the launching
 * intent, and an intent flag picks which presenter call carries the change. Input is validated
 * locally first. On failure the password assistance panel is shown; otherwise a map of currentPass
 * and newPass is sent while a progress dialog is shown. The presenter reports back through three
 * callbacks that close the progress dialog, and error text is matched against two exact server
 * messages to decide which hint panels appear.
 */
package com.obsania.userapp.activity.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.profile.mvp.PasswordPresenter;
import com.obsania.userapp.activity.profile.mvp.PasswordView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.HashMap;

public class PasswordActivity extends BaseActivity implements PasswordView {

    private String TAG = PasswordActivity.class.getSimpleName();
    private EditText etCurrentPassword, etNewPassword, etConfirmPassword;
    private PasswordPresenter passwordPresenter;
    private RelativeLayout rlIncorrectPassword;
    private LinearLayout rlPasswordAssistant;
    private Button btnChangePassword;
    private ProgressDialog progressDialog;
    private SharedUtils sharedUtils;
    private CardView cvPasswordAssistance;
    private String currentPassword;
    private boolean comingFromLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        // If the extra is missing this is null, and the current-password field starts empty.
        currentPassword = getIntent().getStringExtra("current_password");
        // Defaults to false, so launches without the flag use the regular changePassword call.
        comingFromLogin = getIntent().getBooleanExtra("comingfromlogin", false);
        initViews();
    }

    private void initViews() {
        sharedUtils = new SharedUtils(this);
        passwordPresenter = new PasswordPresenter(this, RetrofitClass.getInstance(this));

        rlPasswordAssistant = findViewById(R.id.rlPasswordAssistant);
        rlIncorrectPassword = findViewById(R.id.rlIncorrectPassword);

        btnChangePassword = findViewById(R.id.btnChangePassword);
        etCurrentPassword = findViewById(R.id.etCurrentPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        cvPasswordAssistance = findViewById(R.id.cvPasswordAssistance);

        etCurrentPassword.setText(currentPassword);

        ((TextView) findViewById(R.id.txtActivityName)).setText("Change Password");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());

        // Any local validation failure also reveals the password assistance panel, alongside the
        // error dialog that validatePassword has already shown.
        btnChangePassword.setOnClickListener(view -> {
            if (validatePassword(etCurrentPassword.getText().toString(), etNewPassword.getText().toString(), etConfirmPassword.getText().toString())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("currentPass", etCurrentPassword.getText().toString());
                map.put("newPass", etNewPassword.getText().toString());
                showProgressBar("Changing password.Please wait.");
                if (comingFromLogin)
                    passwordPresenter.changePasswordForFirstTimeLogin(map);
                else
                    passwordPresenter.changePassword(map);
            } else
                rlPasswordAssistant.setVisibility(View.VISIBLE);
        });
    }

    //Check validation of password
    public boolean validatePassword(String currentPass, String newPass, String confPass) {

        // Checks run in order and stop at the first failure, which shows one dialog and focuses
        // the offending field. An empty current password is checked first, then a new password
        // under 8 characters, then an exact mismatch with the confirmation. So a new password of
        // abc1234 with any confirmation reports the length.
        boolean status = false;
        if (currentPass.equals("")) {
            DialogUtil.showErrorDialog(this, "Current password should not empty");
            status = false;
            etCurrentPassword.requestFocus();
        } else if (newPass.length() < 8) {
            DialogUtil.showErrorDialog(this, "Required min 8 character");
            status = false;
            etNewPassword.requestFocus();
        } else if (!newPass.equals(confPass)) {
            DialogUtil.showErrorDialog(this, "New and confirm password do not match");
            status = false;
            etConfirmPassword.requestFocus();
        } else {
            status = true;
        }
        return status;
    }

    // changing password
    @Override
    public void changePasswordSuccess(String message) {
        hideProgressBar();
        // INVISIBLE keeps the incorrect-password row's space in the layout, while the assistance
        // panel is removed with GONE.
        rlIncorrectPassword.setVisibility(View.INVISIBLE);
        rlPasswordAssistant.setVisibility(View.GONE);
        DialogUtil.showSuccessDialog(this, "Password Changed", message, true);
    }

    @Override
    public void changePasswordError(String msg) {
        hideProgressBar();
        // Messages are compared by exact text, so a server message that differs in any character
        // falls through to the generic error dialog. The first case shows the incorrect-password
        // row and opens assistance; the second keeps that row hidden, opens assistance and shows
        // its own dialog.
        if (msg.equals("Password Entered is Incorrect.")) {
            rlIncorrectPassword.setVisibility(View.VISIBLE);
            rlPasswordAssistant.setVisibility(View.VISIBLE);
        } else if (msg.equals("Incorrect password. Please check new password information.")) {
            rlIncorrectPassword.setVisibility(View.INVISIBLE);
            rlPasswordAssistant.setVisibility(View.VISIBLE);
            DialogUtil.showErrorDialog(this, "Incorrect password.Please check password assistance.");
        } else
            DialogUtil.showErrorDialog(this, msg);
    }

    @Override
    public void changePasswordFailure(String message) {
        hideProgressBar();
        // The detail stays in the log; the user gets only the generic failure dialog.
        Log.e(TAG, "changePasswordFailure() : " + message);
        DialogUtil.showFailureDialog(this);
    }

}
