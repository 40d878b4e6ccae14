/*
 * Holds the action strings and texts shared with BeaconService, and drives the beacon feature from
 * an activity. handleBeaconFunctionality checks for BLE support, then fetches the user's beacon
 * info asynchronously. A successful reply with BLE enabled and non-empty uuid, major and minor is
 * saved through SharedUtils, and the service is then started or restarted. Every other outcome,
 * including a network failure, stops the service. Starting the service also shows a snackbar
 * offering to turn Bluetooth on when it is off. Two static helpers estimate a position from three
 * beacon coordinates or average the major and minor ids of a beacon list.
 */
package com.obsania.userapp.beaconfeature;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.obsania.userapp.R;
import com.obsania.userapp.beaconfeature.model.Coordinate;
import com.obsania.userapp.beaconfeature.model.UserBeaconInfo;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.SharedUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BleConstants {
    /**
     * Request code sent with the enable-Bluetooth prompt; the calling activity's onActivityResult
     * receives the result under this value.
     */
    public static final int REQUEST_ENABLE_BT = 232;
    /**
     * These action strings are matched by the switch in BeaconService.onStartCommand, so changing
     * one here changes which branch runs there.
     */
    public static final String ACTION_STOP = "stop_service";
    public static final String ACTION_START_FOREGROUND_SERVICE = "foreground_service";
    public static final String NOTIFICATION_TITLE = "Bluecoin IoT";
    public static final String BLUETOOTH = "bluetooth";
    public static final String BEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
    public static final String NOTIFICATION_MESSAGE = "The Bluetooth service is running to mark your location in office facility";
    public static final String BLUETOOTH_OFF_MESSAGE = "Turn on bluetooth to mark your location in office facility";

    /**
     * Places the estimate on the line from the nearest beacon toward the centroid of the three
     * beacons, at 4.5 times that beacon's distance. Example: beacons (0,0), (6,0) and (0,6) with
     * distances 1, 2 and 3 give centroid (2,2) and nearest beacon1. The magnitude is √8 ≈ 2.828
     * and the scale is 4.5 / 2.828 ≈ 1.591, so the result is ≈ (3.18, 3.18).
     */
    public static Coordinate getLocationWithCenterOfGravity(Coordinate beacon1, Coordinate beacon2,
                                                            Coordinate beacon3, double beaconDistance1,
                                                            double beaconDistance2, double beaconDistance3) {

        double centerX = (beacon1.getX() + beacon2.getX() + beacon3.getX()) / 3;
        double centerY = (beacon1.getY() + beacon2.getY() + beacon3.getY()) / 3;

        Coordinate centerPoint = new Coordinate(centerX, centerY);
        Coordinate closestPoint;
        double closestDistance;

        // The comparisons are strict, so ties move the choice along. With distances 1, 1 and 3,
        // beacon2 is picked; with all three equal, beacon3 is picked.
        if (beaconDistance1 < beaconDistance2 && beaconDistance1 < beaconDistance3) {
            closestPoint = beacon1;
            closestDistance = beaconDistance1;
        } else if (beaconDistance2 < beaconDistance3) {
            closestPoint = beacon2;
            closestDistance = beaconDistance2;
        } else {
            closestPoint = beacon3;
            closestDistance = beaconDistance3;
        }
        // If the nearest beacon sits exactly on the centroid, magnitude is 0 and the returned
        // coordinates come out NaN.
        double magnitude = Math.sqrt(Math.pow(centerPoint.getX() - closestPoint.getX(), 2) +
                Math.pow(centerPoint.getY() - closestPoint.getY(), 2));

        double scale = closestDistance * 4.5 / magnitude;
        // This vector is not unit length; the division by magnitude inside scale does the
        // normalising.
        Coordinate normalized = new Coordinate(centerPoint.getX() - closestPoint.getX(),
                centerPoint.getY() - closestPoint.getY());
        Coordinate scaled = new Coordinate(normalized.getX() * scale, normalized.getY() * scale);
        return new Coordinate(closestPoint.getX() + scaled.getX(), closestPoint.getY() + scaled.getY());
    }


    /**
     * Treats each beacon's major (id2) as x and minor (id3) as y and returns their mean; for
     * example (10,4) and (20,8) give (15,6). The division happens in the last iteration, so an
     * empty list returns (0,0).
     */
    public static Coordinate calculateMidPointBetweenPoints(List<Beacon> beaconList) {
        Coordinate coordinate;
        double sumOfX = 0, sumOfY = 0;

        for (int i = 0; i < beaconList.size(); i++) {
            Beacon beacon = beaconList.get(i);
            sumOfX += (double) beacon.getId2().toInt();
            sumOfY += (double) beacon.getId3().toInt();
            if (i == beaconList.size() - 1) {
                sumOfX = sumOfX / beaconList.size();
                sumOfY = sumOfY / beaconList.size();
            }
        }

        coordinate = new Coordinate(sumOfX, sumOfY);
        return coordinate;
    }

    @SuppressWarnings("deprecation")
    private static boolean isServiceRunning(Class<?> serviceClass, Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android O this call lists only the caller's own services, which is enough for the
        // BeaconService lookup made here.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {

                return true;
            }
        }
        return false;
    }


    /**
     * Entry point for an activity. Without BLE support it only shows a snackbar; otherwise the
     * network reply decides whether the service runs.
     */
    public static void handleBeaconFunctionality(Activity activity) {
        try {
            if (checkBleSupport(activity)) {
                getBeaconUUID(activity);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs right after the start request and shows a snackbar with a working Turn ON action only
     * when the adapter is off.
     */
    private static void handleBluetooth(Activity activity) {
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            showSnackbar(activity, BLUETOOTH_OFF_MESSAGE, true);
        }
    }

    private static void getBeaconUUID(Activity activity) {
        // The reply arrives later on the callback. Anything short of a full valid reply, an
        // exception included, stops the service.
        Call<UserBeaconInfo> call = RetrofitClass.getInstance(activity).getUserInfo();
        call.enqueue(new Callback<UserBeaconInfo>() {
            @Override
            public void onResponse(@NotNull Call<UserBeaconInfo> call, @NotNull Response<UserBeaconInfo> response) {
                try {
                    if (response.isSuccessful()) {
                        UserBeaconInfo userInfoResponse = response.body();
                        if (userInfoResponse != null) {
                            if (userInfoResponse.getBLEENABLE() != null) {
                                if (userInfoResponse.getBLEENABLE()) {
                                    if (userInfoResponse.getBEACONUUID() != null && userInfoResponse.getBLEMAJOR() != null && userInfoResponse.getBLEMINOR() != null) {
                                        String uuid = userInfoResponse.getBEACONUUID();
                                        String major = userInfoResponse.getBLEMAJOR();
                                        String minor = userInfoResponse.getBLEMINOR();
                                        if (!uuid.equals("") && !major.equals("") && !minor.equals("")) {
                                            // The values must be saved before handleBeaconService,
                                            // because createBeaconAndAdvertise in the service
                                            // reads them from SharedUtils when it starts.
                                            SharedUtils sharedUtils = new SharedUtils(activity);
                                            sharedUtils.setUUID(uuid);
                                            sharedUtils.setMajor(major);
                                            sharedUtils.setMinor(minor);
                                            handleBeaconService(activity);
                                        } else {
                                            stopBeaconService(activity);
                                        }
                                    } else {
                                        stopBeaconService(activity);
                                    }
                                } else {
                                    stopBeaconService(activity);
                                }
                            } else {
                                stopBeaconService(activity);
                            }
                        } else {
                            stopBeaconService(activity);
                        }
                    } else {
                        stopBeaconService(activity);
                    }
                } catch (Exception exception) {
                    stopBeaconService(activity);
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserBeaconInfo> call, @NotNull Throwable t) {
                stopBeaconService(activity);
            }
        });
    }

    private static boolean checkBleSupport(Activity activity) {
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showSnackbar(activity, "BLE is not supported, could not mark your location in office facility on this device.", false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows for 10000 ms, anchored to the activity's llNavigation view. The Turn ON action is
     * always displayed but acts only when isTurnOnBlue is true, and any failure, such as that view
     * being absent, is swallowed.
     */
    public static void showSnackbar(Activity activity, String text, boolean isTurnOnBlue) {
        try {
            //noinspection all
            Snackbar.make(activity.findViewById(R.id.llNavigation), text
                    , 10000).setAction("Turn ON", view -> {
                if (isTurnOnBlue) {
                    enableBluetooth(activity);
                }

            }).show();
        } catch (Exception ignored) {
        }
    }

    //method for enable bluetooth
    private static void enableBluetooth(Activity activity) {
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        // Asks the user only when there is no adapter or the adapter is off.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }


    /**
     * A running service is stopped and then started again 5000 ms later, so its onDestroy,
     * onCreate and start command all run again. The delayed start is posted on a Handler bound to
     * the calling thread's looper.
     */
    private static void handleBeaconService(Activity activity) {
        if (!isServiceRunning(BeaconService.class, activity)) {
            startBeaconService(activity);
        } else {
            stopBeaconService(activity);
            new Handler().postDelayed(() -> {
                startBeaconService(activity);
            }, 5000);
        }
    }

    /**
     * Stops the service only when it is found running; its onDestroy then stops advertising.
     */
    public static void stopBeaconService(Activity activity) {
        if (isServiceRunning(BeaconService.class, activity)) {
            Intent servicesIntent = new Intent(activity, BeaconService.class);
            activity.stopService(servicesIntent);
        }

    }

    private static void startBeaconService(Activity activity) {
        Intent servicesIntent = new Intent(activity, BeaconService.class);
        servicesIntent.setAction(ACTION_START_FOREGROUND_SERVICE);
        // The start action makes onStartCommand take the service to the foreground.
        activity.startService(servicesIntent);
        handleBluetooth(activity);
    }
}
