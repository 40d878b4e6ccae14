/*
 * Shows an About screen where tapping the contact, privacy policy or app version entry toggles its
 * own section and hides the other two, so after any tap at most one section is visible. The layout
 * must be set in onCreate before initViews looks up the views.
 */
package com.obsania.userapp.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    private TextView tvVersionName;
    private LinearLayout llContactUs, llAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initViews();
    }

    private void initViews() {
        llAbout = findViewById(R.id.llAbout);
        llContactUs = findViewById(R.id.llContactUs);
        tvVersionName = findViewById(R.id.tvVersionName);
        // The version label is a fixed string, not read from the installed package.
        tvVersionName.setText("App Version: 1.0.48");

        ((TextView) findViewById(R.id.txtActivityName)).setText("About");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());

        findViewById(R.id.txtContactUs).setOnClickListener(view -> {
            // Toggles against the current state: a visible contact section becomes GONE, while a
            // hidden or invisible one becomes VISIBLE.
            llContactUs.setVisibility(llContactUs.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            llAbout.setVisibility(View.GONE);
            tvVersionName.setVisibility(View.GONE);
        });

        findViewById(R.id.txtPrivacyPolicy).setOnClickListener(view -> {
            llContactUs.setVisibility(View.GONE);
            llAbout.setVisibility(llAbout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            tvVersionName.setVisibility(View.GONE);
        });

        findViewById(R.id.txtAppVersion).setOnClickListener(view -> {
            llContactUs.setVisibility(View.GONE);
            llAbout.setVisibility(View.GONE);
            tvVersionName.setVisibility(tvVersionName.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
    }
}
