/*
 * Lets the user set an MPIN. The button checks both fields locally, then sends a map with the
 * single key mpin through MPINPresenter.changeMpin while a progress dialog is shown. The presenter
 * answers through one of three callbacks, each calling hideProgressBar before showing a success,
 * server error or generic failure dialog. Cancel finishes the activity without any request.
 */
package com.obsania.userapp.activity.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.profile.mvp.MPINPresenter;
import com.obsania.userapp.activity.profile.mvp.MPINView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.HashMap;

public class MPINActivity extends BaseActivity implements MPINView {

    private String TAG = MPINActivity.class.getSimpleName();
    private EditText etMpin, etConfirmMpin;
    private MPINPresenter mPinPresenter;
    private ProgressDialog progressDialog;
    private SharedUtils sharedUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin);

        initView();
    }

    private void initView() {

        sharedUtils = new SharedUtils(this);
        mPinPresenter = new MPINPresenter(this, RetrofitClass.getInstance(this));

        etMpin = findViewById(R.id.etMpin);
        etConfirmMpin = findViewById(R.id.etConfirmMpin);
        ((TextView) findViewById(R.id.txtActivityName)).setText("MPIN");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());

        Button btnSaveAndNext = findViewById(R.id.btnSaveAndNext);
        btnSaveAndNext.setText("SET MPIN");
        btnSaveAndNext.setOnClickListener(view -> {
            // Both fields must be non-empty first, since validateMpin reads the first character of
            // the new MPIN and an empty string has none.
            if (!etMpin.getText().toString().isEmpty() && !etConfirmMpin.getText().toString().isEmpty()) {
                if (validateMpin(etMpin.getText().toString(), etConfirmMpin.getText().toString())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mpin", etMpin.getText().toString());
                    showProgressBar("Set new MPIN.Please wait.");
                    mPinPresenter.changeMpin(map);
                }
            } else {
                DialogUtil.showErrorDialog(this, "Please Enter 6 Digits of MPIN");
            }

        });

        findViewById(R.id.btnCancel).setOnClickListener(view -> finish());
    }

    //Check client side mpin validation
    public boolean validateMpin(String newMpin, String confMpin) {

        // Two separate checks run in sequence. The first sets status from the minimum length; the
        // if-else chain after it can only turn status false. So 012345 passes the first check but
        // fails on the leading zero. A five-character MPIN that differs from its confirmation
        // shows both the length dialog and the mismatch dialog.
        boolean status = false;
        if (newMpin.length() < 6) {
            DialogUtil.showErrorDialog(this, "Required min 6 digit");
            status = false;
            etMpin.requestFocus();
        } else {
            status = true;
        }
        if (newMpin.length() > 6) {
            DialogUtil.showErrorDialog(this, "Required max 6 digit");
            status = false;
            etMpin.requestFocus();
        } else if (newMpin.substring(0, 1).equals("0")) {
            DialogUtil.showErrorDialog(this, "Mpin should not start with 0");
            status = false;
            etMpin.requestFocus();
        } else if (!newMpin.equals(confMpin)) {
            DialogUtil.showErrorDialog(this, "Mpin not matched");
            status = false;
            etMpin.requestFocus();
        }
        return status;

    }

    // changing mpin
    @Override
    public void setMpinSuccess(String message) {
        hideProgressBar();
        // Shows the presenter-supplied message under a fixed title.
        DialogUtil.showSuccessDialog(this, "Successful !", message, true);
    }

    @Override
    public void setMpinError(String msg) {
        hideProgressBar();
        DialogUtil.showErrorDialog(this, msg);
    }

    @Override
    public void setMpinFailure(String message) {
        hideProgressBar();
        // The failure detail goes only to the log; the user sees a generic failure dialog.
        Log.e(TAG, "setMpinFailure() : " + message);
        DialogUtil.showFailureDialog(this);
    }

}
