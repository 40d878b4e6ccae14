/*
 * Gives module screens one modal spinner dialog at a time, replacing any earlier dialog and hiding
 * it on request.
 */
package com.obsania.userapp.activity.base;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.obsania.userapp.R;

/**
 * Base of the module screens: a modal progress dialog shown while a request runs.
 */
public class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    private ProgressDialog progressDialog;

    public void showProgressBar(String message) {
        // Dismisses a dialog that is still showing so repeated calls never stack spinners.
        hideProgressBar();
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        // Not cancelable, so back and outside taps leave it up until hideProgressBar.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void hideProgressBar() {
        // The null check covers calls made before any dialog was shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
