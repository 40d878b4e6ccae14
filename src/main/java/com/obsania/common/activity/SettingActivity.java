package com.obsania.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Opened behind the settings password: hands the kiosk device over to the system settings (Wi-Fi
 * and the rest) that kiosk mode keeps out of reach.
 */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Settings.ACTION_SETTINGS));
        finish();
    }
}
