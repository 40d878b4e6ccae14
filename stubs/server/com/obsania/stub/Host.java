/*
 * Stand-in for the device around the app under Robolectric: its main loop, run until the app has
 * done what is awaited (network answers arrive on OkHttp's threads and are posted to it), and its
 * Wi-Fi radio, which joins the network that the app last enabled and sends the connectivity
 * broadcast.
 */
package com.obsania.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /**
     * Runs the main looper until the condition holds, the device's clock going on 100 ms for every
     * 20 ms waited; fails after thirty seconds (a busy machine may be slow).
     */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits for the app to start the given screen (others started meanwhile are passed over), and starts it as the system would. */
    public static <T extends Activity> T next(Class<T> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = app.getNextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Waits for the screen to start an activity for a result, and returns its intent. */
    public static Intent lastStartedForResult(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult[] last = new ShadowActivity.IntentForResult[1];
        runUntil(() -> (last[0] = shadow.getNextStartedActivityForResult()) != null);
        while (shadow.getNextStartedActivityForResult() != null) {
            // older ones are dropped
        }
        return last[0].intent;
    }

    /** What a screen shows: the text of its visible text views and buttons, one per line. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Joins the last enabled network and returns its SSID, without quotes. */
    public static String joinLastEnabledWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int networkId = shadowOf(wifi).getLastEnabledNetwork().first;
        String ssid = null;
        for (WifiConfiguration conf : wifi.getConfiguredNetworks()) {
            if (conf.networkId == networkId) {
                ssid = conf.SSID.replace("\"", "");
            }
        }
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = Shadow.extract(info);
        shadow.setNetworkId(networkId);
        shadow.setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return ssid;
    }
}
