/*
 * Runs a foreground service that advertises the stored beacon identity over Bluetooth LE and keeps
 * its ongoing notification in step with the adapter state. onStartCommand dispatches on the intent
 * action. The start action builds the notification, creates the channel on Android O and later,
 * starts advertising and promotes the service to the foreground. The Bluetooth action opens the
 * system prompt to enable Bluetooth. A receiver registered in onCreate swaps the notification text
 * when Bluetooth turns off or on, and retries advertising once it is back on. The beacon and its
 * transmitter live in static fields, so they outlive any one service instance; onTaskRemoved
 * schedules a restart, and onDestroy stops advertising and unregisters the receiver.
 */
package com.obsania.userapp.beaconfeature;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.obsania.userapp.R;
import com.obsania.userapp.util.SharedUtils;

import java.util.Arrays;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;

import static com.obsania.userapp.beaconfeature.BleConstants.ACTION_START_FOREGROUND_SERVICE;
import static com.obsania.userapp.beaconfeature.BleConstants.ACTION_STOP;
import static com.obsania.userapp.beaconfeature.BleConstants.BEACON_LAYOUT;
import static com.obsania.userapp.beaconfeature.BleConstants.BLUETOOTH;
import static com.obsania.userapp.beaconfeature.BleConstants.BLUETOOTH_OFF_MESSAGE;
import static com.obsania.userapp.beaconfeature.BleConstants.NOTIFICATION_MESSAGE;
import static com.obsania.userapp.beaconfeature.BleConstants.NOTIFICATION_TITLE;

public class BeaconService extends Service {
    /**
     * Channel id used both by the notification builders and by the channel created in
     * startMyOwnForeground; the two must match for the notification to post on Android O and
     * later.
     */
    private static String NOTIFICATION_CHANNEL_ID = "com.obsania.userapp";
    /**
     * Shared by every instance of the service: createBeaconAndAdvertise sets it, and
     * startBeaconAdvertisingIfStop reads it to choose between building a new beacon and restarting
     * the existing transmitter.
     */
    private static Beacon beacon;
    private static BeaconTransmitter beaconTransmitter;
    /**
     * Set in onCreate and later read without a null check; every later use sits inside a try block
     * that swallows any exception.
     */
    private BluetoothAdapter mBluetoothAdapter;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound: returning null refuses any bind request.
        return null;
    }

    /**
     * Reacts only to the settled off and on states; the turning-on, turning-off and ERROR default
     * values fall through the switch and change nothing.
     */
    private final BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null)
                return;
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        updateNotification(NOTIFICATION_TITLE, BLUETOOTH_OFF_MESSAGE, true);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        updateNotification(NOTIFICATION_TITLE, NOTIFICATION_MESSAGE, false);
                        // The retry runs 2000 ms later on this thread's looper, and
                        // startBeaconAdvertisingIfStop checks isEnabled again, so it does nothing
                        // if the adapter has gone off in the meantime.
                        new Handler().postDelayed(() -> startBeaconAdvertisingIfStop(), 2000);
                        break;
                }
            }
        }
    };

    /**
     * Reposts under id 121, the id passed to startForeground, so the foreground notification is
     * replaced in place instead of a second one appearing. If posting fails, the old notification
     * stays.
     */
    private void updateNotification(String title, String message, boolean isShowBluetoothOptionVisible) {
        try {
            Notification notification = getNotification(title, message, isShowBluetoothOptionVisible);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(121, notification);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds one of two ongoing notifications on the shared channel. With isShowBluetooth the
     * notification gains a "Start BlueTooth" action whose PendingIntent sends the BLUETOOTH action
     * back to this service, and onStartCommand turns that into the system enable prompt.
     */
    private Notification getNotification(String title, String message, boolean isShowBluetooth) {
        Intent notificationIntentWithapp = new Intent(this, BeaconService.class);
        PendingIntent pendingIntenttrackAddressWithapp = PendingIntent.getActivity(this, 0,
                notificationIntentWithapp, 0);
        if (isShowBluetooth) {
            //Create pending intents
            final Intent startServiceIntent = new Intent(this, BeaconService.class);
            startServiceIntent.setAction(BLUETOOTH);
            final PendingIntent pendingStartServiceIntent = PendingIntent.getService(this, 0, startServiceIntent, 0);

            NotificationCompat.Action mAction = new NotificationCompat.Action(android.R.drawable.ic_media_play, "Start BlueTooth", pendingStartServiceIntent);
            return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)

                    .setOngoing(true)
                    .setContentTitle(title)
                    .setContentText(message)


                    .setSmallIcon(R.drawable.logo_trans)

                    .setPriority(3)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .addAction(mAction)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setContentIntent(pendingIntenttrackAddressWithapp).getNotification();
        } else {
            return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)

                    .setOngoing(true)
                    .setContentTitle(title)
                    .setContentText(message)


                    .setSmallIcon(R.drawable.logo_trans)

                    .setPriority(3)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setContentIntent(pendingIntenttrackAddressWithapp).getNotification();
        }
    }

    /**
     * Registering here, before any start command arrives, gives each service instance exactly one
     * registration, which stopForegroundService removes.
     */
    @Override
    public void onCreate() {
        //Obtains reference to BluetoothAdapter via BluetoothManager
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        //register receiver for change bluetooth state
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBroadcastReceiver1, filter);

    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        // A null action makes the string switch throw; the catch below swallows it, so such an
        // intent does nothing.
        try {
            // With START_STICKY the system may recreate the service with a null intent. This check
            // then skips everything, so the service runs without going foreground until a start
            // action arrives.
            if (intent != null) {

                switch (intent.getAction()) {
                    case ACTION_START_FOREGROUND_SERVICE:
                        startForegroundService();
                        break;
                    case ACTION_STOP:
                        break;
                    case BLUETOOTH:
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a service context, which has no task of its own.
                        startActivity(enableBtIntent);
                        break;
                }
            }
        } catch (Exception exception) {

        }

        // START_STICKY asks the system to recreate the service after killing it, which leads to
        // the null-intent case handled above.
        return START_STICKY;
    }


    /**
     * Both branches post notification id 121 through startForeground. They differ in the message
     * and in whether the enable-Bluetooth action is shown, and only the enabled branch starts
     * advertising.
     */
    private void startForegroundService() {
        try {

            if (mBluetoothAdapter.isEnabled()) {
                Notification notification = getNotification(NOTIFICATION_TITLE, NOTIFICATION_MESSAGE, false);
                startBeaconAdvertisingIfStop();
                // The builder only stores the channel id. Creating the channel after building the
                // notification but before startForeground posts it is therefore enough on O and
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startMyOwnForeground(NOTIFICATION_TITLE, NOTIFICATION_MESSAGE);
                }
                startForeground(121, notification);
            } else {
                Notification notification = getNotification(NOTIFICATION_TITLE, BLUETOOTH_OFF_MESSAGE, true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startMyOwnForeground(NOTIFICATION_TITLE, BLUETOOTH_OFF_MESSAGE);
                }
                startForeground(121, notification);
            }


        } catch (Exception ignored) {
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground(String title, String message) {

        // Creating a channel with an id that already exists updates that channel, so calling this
        // on each start still leaves a single channel.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Bluecoin IoT ble feature", NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLightColor(getResources().getColor(R.color.colorPrimary));
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);

    }

    /**
     * Does nothing while the adapter is off. It builds the beacon when either static is missing.
     * Otherwise it restarts the existing transmitter when that transmitter reports not
     * started.
     */
    private void startBeaconAdvertisingIfStop() {
        try {
            if (mBluetoothAdapter.isEnabled()) {
                if (beacon == null) {
                    createBeaconAndAdvertise();
                } else {
                    if (beaconTransmitter == null) {
                        createBeaconAndAdvertise();
                    } else {
                        if (!beaconTransmitter.isStarted()) {
                            // The no-argument start reuses the beacon this transmitter was given
                            // when createBeaconAndAdvertise first started it.
                            beaconTransmitter.stopAdvertising();
                            beaconTransmitter.startAdvertising();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the identity that BleConstants.getBeaconUUID saved in SharedUtils. It builds both
     * statics only when uuid, major and minor are all non-empty; otherwise the fields keep their
     * previous values and nothing new is advertised.
     */
    private void createBeaconAndAdvertise() {
        try {
            SharedUtils sharedUtils = new SharedUtils(this);
            String uuid = sharedUtils.getUUID();
            String major = sharedUtils.getMajor();
            String minor = sharedUtils.getMinor();
            if (!uuid.equals("") && !major.equals("") && !minor.equals("")) {
                // The beacon is stored in the static before advertising starts, so
                // startBeaconAdvertisingIfStop finds it even if the start later fails.
                beacon = new Beacon.Builder()
                        .setId1(uuid)
                        .setId2(major)
                        .setId3(minor)
                        .setManufacturer(0x0118)
                        // Transmission power
                        .setTxPower(0x51)
                        .setDataFields(Arrays.asList(0L))
                        .build();
                //create beacon parser from builder
                BeaconParser beaconParser = new BeaconParser()
                        .setBeaconLayout(BEACON_LAYOUT);
                //create beacon transmitter from parser
                beaconTransmitter = new BeaconTransmitter(getApplicationContext(), beaconParser);
                beaconTransmitter.startAdvertising(beacon, new AdvertiseCallback() {
                    @Override
                    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                    }

                    @Override
                    public void onStartFailure(int errorCode) {
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Advertising stops before the receiver, registered in onCreate, is unregistered. The static
     * beacon and transmitter are not cleared.
     */
    private void stopForegroundService() {
        try {
            if (beaconTransmitter != null)
                beaconTransmitter.stopAdvertising();
            // Unregistering a receiver that is not registered throws. The catch absorbs that, and
            // stopForeground and stopSelf below are then skipped.
            unregisterReceiver(mBroadcastReceiver1);
            stopForeground(true);
            stopSelf();
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    @Override
    public void onTaskRemoved(Intent rootIntent) {

        Intent restartService = new Intent(getApplicationContext(), this.getClass());
        restartService.setPackage(getPackageName());
        restartService.setAction(ACTION_START_FOREGROUND_SERVICE);
        // Schedules a start 1000 ms after the task is swiped away. ELAPSED_REALTIME does not wake
        // the device. The intent carries ACTION_START_FOREGROUND_SERVICE, so onStartCommand takes
        // the service foreground again.
        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI);
        // The restart alarm is set before the superclass call.
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs after super.onDestroy, through the same path that stops advertising and
        // drops the Bluetooth-state receiver.
        stopForegroundService();
    }
}
