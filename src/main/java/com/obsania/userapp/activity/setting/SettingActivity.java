/*
 * Lets the user set an MPIN or change their password through one shared dialog, checking the input
 * locally before handing a parameter map to SettingPresenter. The presenter calls the server and
 * reports back through the SettingView callbacks onSuccess and onApiFail. onCreate builds the
 * presenter, SharedUtils and a non-cancelable progress dialog before bindViews wires the clicks,
 * so every click handler can rely on them. The progress dialog is shown as soon as a request is
 * sent, and whichever callback arrives dismisses it.
 */
package com.obsania.userapp.activity.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.setting.mvp.SettingPresenter;
import com.obsania.userapp.activity.setting.mvp.SettingView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.SharedUtils;

import java.util.HashMap;

public class SettingActivity extends AppCompatActivity implements SettingView {

    private SettingPresenter presenter;
    private SharedUtils utils;
    /**
     * Non-cancelable, so the user cannot close it themselves; it stays up until onSuccess or
     * onApiFail dismisses it.
     */
    private ProgressDialog progressDialog;
    private TextView txtPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // The activity passes itself as the SettingView, so the presenter's results come back to
        // onSuccess and onApiFail below.
        presenter = new SettingPresenter(this, RetrofitClass.getInstance(this));
        utils = new SharedUtils(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Wait...");
        progressDialog.setCancelable(false);

        // Must run after utils is assigned, because bindViews reads utils.getAllowPassword().
        bindViews();
    }

    private void bindViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        View imgBack = toolbar.findViewById(R.id.imgback);
        imgBack.setOnClickListener(v -> finish());

        // The header opens the dialog in MPIN mode (true).
        findViewById(R.id.txtHeader).setOnClickListener(v -> promptDialog(true));

        txtPassword = findViewById(R.id.txtPassword);
        // The password option is shown and clickable only when the stored allow-password flag is
        // set.
        if (utils.getAllowPassword()) {
            txtPassword.setVisibility(View.VISIBLE);
            txtPassword.setOnClickListener(v -> promptDialog(false));
        } else {
            txtPassword.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a new Dialog on every call and reuses one layout for both modes. isMpin true keeps
     * the layout's MPIN setup; false relabels the fields for a password change and shows the
     * current-password field.
     */
    private void promptDialog(boolean isMpin) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_mpin);

        TextView txtCurrentPass = dialog.findViewById(R.id.txtCurrentPass);
        EditText edtCurrentPass = dialog.findViewById(R.id.edtCurrentPass);
        EditText edtMpin = dialog.findViewById(R.id.edtMpin);
        EditText edtConfirm = dialog.findViewById(R.id.edtConfirm);
        TextView txtLabelMpin = dialog.findViewById(R.id.txtLabelMpin);
        TextView txtLabelConfirm = dialog.findViewById(R.id.txtLabelConfirm);
        TextView txtInfo = dialog.findViewById(R.id.txtInfo);
        TextView txtHeader = dialog.findViewById(R.id.txtHeader);
        TextView txtClickMoreInfo = dialog.findViewById(R.id.txtClickMoreInfo);

        Button btnSetMpin = dialog.findViewById(R.id.btnSetMpin);
        View btnClose = dialog.findViewById(R.id.btnClose);

        btnClose.setOnClickListener(v -> dialog.dismiss());

        // Each click flips the info text between shown and hidden.
        txtClickMoreInfo.setOnClickListener(v -> {
            txtInfo.setVisibility(txtInfo.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        });

        // MPIN mode needs no current password, so that label and field are hidden and currentPass
        // later reads as whatever the hidden field holds.
        if (isMpin) {
            txtCurrentPass.setVisibility(View.GONE);
            edtCurrentPass.setVisibility(View.GONE);
            txtLabelMpin.setText(presenter.getColoredString("Set Mpin: *"));
            txtLabelConfirm.setText(presenter.getColoredString("Confirm Mpin: *"));
        } else {
            txtInfo.setText("Allows you to login with your email id and password. This password is not your single sign on password.\n" +
                    "1: Must contains one digit from 0-9 \n2: Must contains one lowercase characters\n" +
                    "3: Must contains one uppercase characters\n" +
                    "4: Must contains one special symbols in the list &quot;\n" +
                    "5: No whitespace allowed in the entire string\n" +
                    "6: Match anything with previous condition checking\n" +
                    "7: Length at least 8 characters and maximum of 15");
            txtCurrentPass.setText(presenter.getColoredString("Current password: *"));
            txtLabelMpin.setText(presenter.getColoredString("New password: *"));
            txtLabelConfirm.setText(presenter.getColoredString("Confirm new password: *"));
            txtHeader.setText("Change password");
            btnSetMpin.setText("Update");
            txtClickMoreInfo.setText("Password info > ");

            // Password mode masks both new-password fields; MPIN mode keeps the input type set in
            // the layout.
            edtMpin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edtConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        btnSetMpin.setOnClickListener(v -> {
            String mpin = edtMpin.getText().toString();
            String confirm = edtConfirm.getText().toString();
            String currentPass = edtCurrentPass.getText().toString();

            // Checks run in order, and only the first failure shows a toast and moves focus. For
            // example, MPIN "012345" passes the 6-character minimum and is then rejected for its
            // leading 0.
            if (!isMpin && currentPass.equals("")) {
                showToast("Current password should not empty");
                edtCurrentPass.requestFocus();
            } else if (mpin.length() < (isMpin ? 6 : 8)) {
                showToast(isMpin ? "Required min 6 digit" : "Required min 8 character");
                edtMpin.requestFocus();
            } else if (isMpin && mpin.substring(0, 1).equals("0")) {
                showToast("Should not start with 0");
                edtMpin.requestFocus();
            } else if (!mpin.equals(confirm)) {
                showToast(isMpin ? "Mpin not matched" : "Password not matched");
                edtConfirm.requestFocus();
            } else if (mpin.equals(confirm)) {
                // MPIN mode sends key "mpin". Password mode sends "currentPass" and "newPass", and
                // the new password is read from the field named edtMpin.
                HashMap<String, String> map = new HashMap<>();
                if (isMpin) {
                    map.put("mpin", mpin);
                    presenter.changeMpin(map);
                } else {
                    map.put("currentPass", currentPass);
                    map.put("newPass", mpin);
                    presenter.changePassword(map);
                }
                // The request has already been enqueued, so the progress dialog waits for the
                // asynchronous callback while the input dialog closes.
                progressDialog.show();
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String message) {
        dismissProgressDialog();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onApiFail(String message) {
        dismissProgressDialog();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Guards against the dialog not yet being built when a callback arrives.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
