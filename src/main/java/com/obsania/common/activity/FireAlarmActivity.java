/*
 * Shows a full-screen red fire alarm notice and listens for the fire alarm broadcast while it is
 * alive. The receiver is registered in onCreate and unregistered in onDestroy; a broadcast closes
 * the screen only when its state is 0.
 */
package com.obsania.common.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obsania.common.extra.CommonConstant;

/**
 * The fire alarm screen, opened by a FireAlarm message with State "1". It closes on the
 * fire alarm broadcast that State "0" sends.
 */
public class FireAlarmActivity extends Activity {

    private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "state" extra defaults to 1, so only an explicit 0 closes the screen.
            if (intent.getIntExtra("state", 1) == 0) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView alarm = new TextView(this);
        alarm.setText("FIRE ALARM\nPlease leave the building");
        alarm.setTextColor(Color.WHITE);
        alarm.setTextSize(40);
        alarm.setGravity(Gravity.CENTER);
        alarm.setBackgroundColor(Color.RED);
        setContentView(alarm);
        IntentFilter filter = new IntentFilter(CommonConstant.ACTION_FIRE_ALARM);
        // From API 33 the registration takes an export flag; NOT_EXPORTED means only broadcasts
        // from this app are delivered.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(alarmReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alarmReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; leaving it out would leak the receiver past the
        // activity.
        unregisterReceiver(alarmReceiver);
        super.onDestroy();
    }
}
