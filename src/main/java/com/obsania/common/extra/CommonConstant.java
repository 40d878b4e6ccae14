/*
 * Holds shared broadcast actions, status texts and API timing constants, and builds the device
 * identity used in request headers. getHeaders pairs a UID derived from the wlan0 MAC address with
 * the device key stored through CommonSharedUtils. The MAC is computed and then cached in a static
 * field, which stops further lookups once it holds a value. parseError reads an error response
 * body as JSON into an ErrorMessageModel through Gson.
 */
package com.obsania.common.extra;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obsania.common.retrofit.ErrorMessageModel;
import com.google.gson.Gson;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class CommonConstant {

    public static final String ACTION_FIRE_ALARM = "obsania.firealarm";
    public static final String ACTION_NETWORK_ERROR = "obsania.networkerror";
    public static final String ACTION_LICENSE_EXPIRED = "obsania.license";
    public static final String EXIT_KIOSK_MODE = "Exit_kiosk_mode";
    public static final String EXIT_KIOSK_MODE_AND_DEVICE_ADMIN = "Exit_kioskmode_and_device_admin";
    public static final String RESET_ALL = "Reset_all";
    public static final String ACTION_INSTALL_COMPLETE = "com.obsania.common.INSTALL_COMPLETE";

    public static final String SETTING_PASS = "12345";
    public static final String RABBIT_FILE_DOWNLOAD_FAILED = "MQ Download Failed";
    public static final String RABBIT_FAILED = "MQ Config Failed";
    public static final String POLL_API_URI = "device/open/commissioning/poll/DISPLAY";
    public static final String STARTUP_SUCCESS = "Successfully Connected. Starting App...";
    public static final String CONNECTING_SERVER_ERROR = "Error Occurred In Connecting To Server";
    public static final String CONNECTING_AGAIN = "Connecting To Server...";
    public static final String CONFIG_API_FAILED = "Config Failed";
    public static final String INFO_API_FAILED = "Info Failed";
    public static final int HEART_BEAT_API_CALL_DELAY_MILLISEC = 10000;
    public static final int GET_COMMISION_DATA_API_CALL_DELAY_MILLISEC = 5000;

    /**
     * This is the cache for getFormattedMACId; while it is empty, every call repeats the interface
     * lookup.
     */
    private static String MACID = "";
    /**
     * Any non-empty value set here makes getFormattedMACId skip the interface lookup entirely.
     */
    public static void setMACIDForTesting(String macId) {
        MACID = macId;
    }
    public static HashMap<String, String> getHeaders(Context context) {
        HashMap<String, String> headerMap = new HashMap<>();
        // The UID is the formatted MAC with a D- prefix, e.g. D-0aff for the bytes 0x0A and 0xFF.
        headerMap.put("UID", "D-" + getFormattedMACId(context));
        headerMap.put("KEY", new CommonSharedUtils(context).getDeviceKey());
        return headerMap;
    }

    public static String getFormattedMACId(Context context) {
        if (TextUtils.isEmpty(MACID)) {
            try {

                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

                for (NetworkInterface nif : all) {
                    // Only an interface named wlan0, in any letter case, is used; if there is
                    // none, the cache is returned unchanged.
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                    byte[] macBytes = nif.getHardwareAddress();
                    // An interface without a hardware address returns at once without filling the
                    // cache, so the next call tries again.
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X prints a negative byte as its unsigned value, so every byte gives
                        // two uppercase hex digits; bytes 0x0A and 0xFF build 0A:FF: before the
                        // trailing colon is removed.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    String macAddress = res1.toString();
                    // Stripping the colons and lowercasing turns 0A:FF into 0aff.
                    MACID = macAddress.replaceAll(":", "").toLowerCase();
                }
            } catch (Exception e) {
                // A lookup failure is only logged, and the method still returns whatever the cache
                // holds.
                Log.e("TOMAS", e.getMessage(), e);
            }
        }


        return MACID;
    }

    public static String parseError(ResponseBody errorBody) {
        if (errorBody == null) {
            return "";
        }
        // Reads the body's character stream as JSON in one pass and returns the model's message
        // field.
        return new Gson().fromJson(errorBody.charStream(), ErrorMessageModel.class).getMessage();
    }

}
