/*
 * Stand-in for the device around the app under Robolectric: its main loop, run until the app has
 * done what is awaited (network answers arrive on OkHttp's threads and are posted to it), and its
 * Wi-Fi radio, which joins the network that the app last enabled and sends the connectivity
 * broadcast.
 */
package com.obsania.stub;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
            shadowOf(Looper.getMainLooper()).idle();
        }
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
