/*
 * Builds and posts status-bar notifications from a NotificationModel through a process-wide
 * singleton that holds the application context. displayNotification picks a fresh id and chooses
 * action buttons by notification type: "1", "2", "9" or none for any other type. Each button
 * points at NotificationActionReceiver with that id, an action string and the model, and a tap on
 * the body opens SplashActivity. On Android O and later, the high-importance channel is created
 * first if it is missing. Any exception inside displayNotification is logged, and the notification
 * is then not posted.
 */
package com.obsania.userapp.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.splash.SplashActivity;
import com.obsania.userapp.model.NotificationModel;
import com.obsania.userapp.util.Constants;

import java.util.Random;

public class UserAppNotificationManager {

    /**
     * Helper class for showing status bar notifications.
     */

    private static UserAppNotificationManager mInstance;

    /**
     * Holds the application context, so the singleton does not keep a reference to the service or
     * activity that first asked for it.
     */
    private Context mCtx;

    private UserAppNotificationManager(Context context) {
        mCtx = context.getApplicationContext();
    }

    /**
     * Draws ids from 1 to 9998 until one is not among this app's active notifications; for
     * example, nextInt returning 0 gives 1, and 9997 gives 9998. The active check uses
     * getActiveNotifications, which exists from Android M on. On older versions the first draw is
     * returned without that check, and posting under an id already shown replaces that
     * notification.
     */
    private int nextNotificationId(Random random) {
        NotificationManager mgr = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        int id;
        boolean shown;
        do {
            id = random.nextInt(9998) + 1;
            shown = false;
            if (mgr != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (StatusBarNotification sbn : mgr.getActiveNotifications()) {
                    if (sbn.getId() == id) {
                        shown = true;
                        break;
                    }
                }
            }
        } while (shown);
        return id;
    }

    /**
     * Only the first caller's application context is kept; later calls ignore their argument.
     */
    public static synchronized UserAppNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserAppNotificationManager(context);
        }
        return mInstance;
    }


/**
 * The model's type must be non-null: equals on a null type throws, the catch at the end logs it,
 * and nothing is shown. The title and body come straight from the model, with the app name as
 * content text.
 */
public void displayNotification( NotificationModel notificationModel) {
    final String MY_CHANNEL_ID = "user_app_channel_01";
        NotificationCompat.Builder mBuilder = null;
        try {
            Random random = new Random();
            // The range is 1 to 9998, skipping ids still shown. It is both the posted id and the
            // id the receiver cancels, which needs a positive id.
            int notificationId = nextNotificationId(random);
            // Read here so the tap intent below can carry it as notificationMessageId.
            String messageId = notificationModel.getMessageId();
            Log.e("FCM","in displayNotification()");
            // Type "1" gets three buttons, Continue, Cancel and Do Not Disturb, which the receiver
            // turns into responses 1, 2 and 3.
            if(notificationModel.getNotificationType().equals("1")) {
                Log.e("FCM","notificationModel.getNotificationType().equals(\"1\")");
                // Each button needs its own Intent because the action string differs. All of them
                // carry the same id, so the receiver cancels this notification whichever button is
                // pressed.
                Intent notificationAccept = new Intent(mCtx, NotificationActionReceiver.class);
                notificationAccept.putExtra("notificationId", notificationId);
                notificationAccept.putExtra("action", "Notification_Action_Continue_booking");
                notificationAccept.putExtra(Constants.NOTIFICATION_MODEL_INTENT, notificationModel);

                Intent notificationDeclineCancel = new Intent(mCtx, NotificationActionReceiver.class);
                notificationDeclineCancel.putExtra("notificationId", notificationId);
                notificationDeclineCancel.putExtra("action", "Notification_Action_Cancel");
                notificationDeclineCancel.putExtra(Constants.NOTIFICATION_MODEL_INTENT, notificationModel);

                Intent notificationDeclineDND = new Intent(mCtx, NotificationActionReceiver.class);
                notificationDeclineDND.putExtra("notificationId", notificationId);
                notificationDeclineDND.putExtra("action", "Notification_Action_Do_Not_Disturb");
                notificationDeclineDND.putExtra(Constants.NOTIFICATION_MODEL_INTENT, notificationModel);

                PendingIntent notificationAcceptPending = null;
                // Extras do not make PendingIntents distinct, so request codes are derived from
                // the notification id to keep each notification's buttons separate.
                if(notificationModel.getAllowselfcheckin() != null) {
                    notificationAcceptPending = PendingIntent.getBroadcast(mCtx, notificationId * 4, notificationAccept, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    notificationAcceptPending = PendingIntent.getBroadcast(mCtx, notificationId * 4, notificationAccept, PendingIntent.FLAG_UPDATE_CURRENT);
                 }
                // With id 250, the three buttons use request codes 1000, 1001 and 1002, and id 251
                // starts at 1004, so no two notifications share a code. The largest possible code,
                // 9998 * 4 + 2 = 39994, stays well inside int range.
                PendingIntent notificationDeclinePendingCancel =
                        PendingIntent.getBroadcast(mCtx, notificationId * 4 + 1, notificationDeclineCancel, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent notificationDeclinePendingDND =
                        PendingIntent.getBroadcast(mCtx, notificationId * 4 + 2, notificationDeclineDND, PendingIntent.FLAG_UPDATE_CURRENT);
                // A non-null self check-in value labels the first button "Continue Booking",
                // otherwise "CheckIn". Either label fires the same continue action.
                if(notificationModel.getAllowselfcheckin() != null) {
                    mBuilder =
                            new NotificationCompat.Builder(mCtx, MY_CHANNEL_ID)
                                    .setSmallIcon(R.drawable.logo_trans)
                                    .setColor(mCtx.getResources().getColor(R.color.colorPrimary))
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationModel.getBody()))
                                    .setContentTitle(notificationModel.getTitle())
                                    .setContentText(mCtx.getString(R.string.app_name))
                                    .addAction(android.R.drawable.ic_menu_compass, "Continue Booking", notificationAcceptPending)
                                    .addAction(android.R.drawable.ic_menu_compass, "Cancel", notificationDeclinePendingCancel)
                                    .addAction(android.R.drawable.ic_menu_compass, "Do Not Disturb", notificationDeclinePendingDND);
                 }  else {
                    mBuilder =
                            new NotificationCompat.Builder(mCtx, MY_CHANNEL_ID)
                                    .setSmallIcon(R.drawable.logo_trans)
                                    .setColor(mCtx.getResources().getColor(R.color.colorPrimary))
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationModel.getBody()))
                                    .setContentTitle(notificationModel.getTitle())
                                    .setContentText(mCtx.getString(R.string.app_name))
                                    .addAction(android.R.drawable.ic_menu_compass, "CheckIn", notificationAcceptPending)
                                    .addAction(android.R.drawable.ic_menu_compass, "Cancel", notificationDeclinePendingCancel)
                                    .addAction(android.R.drawable.ic_menu_compass, "Do Not Disturb", notificationDeclinePendingDND);
                }
                Log.e("FCM","notificationModel.getNotificationType().equals(\"1\") completed");
            } else if(notificationModel.getNotificationType().equals("9")) {
                Log.e("FCM","notificationModel.getNotificationType().equals(\"1\")");
                // Type "9" has a single Cancel Booking button. Its action is Cancel, which the
                // receiver maps to response 1 for this type.
                Intent notificationCancelBooking = new Intent(mCtx, NotificationActionReceiver.class);
                notificationCancelBooking.putExtra("notificationId", notificationId);
                notificationCancelBooking.putExtra("action", "Notification_Action_Cancel");
                notificationCancelBooking.putExtra(Constants.NOTIFICATION_MODEL_INTENT, notificationModel);


                // Takes offset 1 inside this id's block of four request codes, so it cannot
                // collide with buttons of another notification.
                PendingIntent notificationCancelPending =
                        PendingIntent.getBroadcast(mCtx,notificationId * 4 + 1,notificationCancelBooking, PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder =
                        new NotificationCompat.Builder(mCtx, MY_CHANNEL_ID)
                                .setSmallIcon(R.drawable.logo_trans)
                                .setColor(mCtx.getResources().getColor(R.color.colorPrimary))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationModel.getBody()))
                                .setContentTitle(notificationModel.getTitle())
                                .setContentText(mCtx.getString(R.string.app_name))
                                .addAction(android.R.drawable.ic_menu_compass, "Cancel Booking", notificationCancelPending);
                Log.e("FCM","notificationModel.getNotificationType().equals(\"1\") completed");
            } else if(notificationModel.getNotificationType().equals("2") ){
                // Type "2" shows Continue Booking and a button labelled Cancel that sends the
                // Release action. The receiver maps these to responses 1 and 2.
                Log.e("FCM","notificationModel.getNotificationType().equals(\"2\")");
                Intent notificationAccept = new Intent(mCtx, NotificationActionReceiver.class);
                notificationAccept.putExtra("notificationId", notificationId);
                notificationAccept.putExtra("action", "Notification_Action_Continue_booking");
                notificationAccept.putExtra(Constants.NOTIFICATION_MODEL_INTENT, notificationModel);

                Intent notificationDeclineRelease = new Intent(mCtx, NotificationActionReceiver.class);
                notificationDeclineRelease.putExtra("notificationId", notificationId);
                notificationDeclineRelease.putExtra("action", "Notification_Action_Release");
                notificationDeclineRelease.putExtra(Constants.NOTIFICATION_MODEL_INTENT, notificationModel);


                PendingIntent notificationAcceptPending =
                        PendingIntent.getBroadcast(mCtx,notificationId * 4,notificationAccept, PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent notificationDeclinePendingRelease =
                        PendingIntent.getBroadcast(mCtx,notificationId * 4 + 1,notificationDeclineRelease, PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder =
                        new NotificationCompat.Builder(mCtx, MY_CHANNEL_ID)
                                .setSmallIcon(R.drawable.logo_trans)
                                .setColor(mCtx.getResources().getColor(R.color.colorPrimary))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationModel.getBody()))
                                .setContentTitle(notificationModel.getTitle())
                                .setContentText(mCtx.getString(R.string.app_name))
                                .addAction(android.R.drawable.ic_menu_compass, "Continue Booking", notificationAcceptPending)
                                .addAction(android.R.drawable.ic_menu_compass, "Cancel", notificationDeclinePendingRelease);
                Log.e("FCM","notificationModel.getNotificationType().equals(\"2\") completed");
            } else {
                // Any other type, including an unknown or empty one, gets no buttons, and the
                // notification only opens the app when tapped.
                mBuilder =
                        new NotificationCompat.Builder(mCtx, MY_CHANNEL_ID)
                                .setSmallIcon(R.drawable.logo_trans)
                                .setColor(mCtx.getResources().getColor(R.color.colorPrimary))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationModel.getBody()))
                                .setContentTitle(notificationModel.getTitle())
                                .setContentText(mCtx.getString(R.string.app_name));
            }

            Log.e("FCM","mBuilder : " + mBuilder);
            if(mBuilder == null) {
                return;
            }

            // The sound set on the builder takes effect only below Android O; from O on, the
            // channel's settings decide the sound.
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(soundUri);
            // Only-alert-once affects re-posts under the same id. On Android M and later each call
            // gets an id not currently shown, so every new notification still alerts.
            mBuilder.setOnlyAlertOnce(true);
            // Set the intent that will fire when the user taps the notification
            Intent resultIntent = new Intent(mCtx, SplashActivity.class);
            resultIntent.putExtra("notificationId", notificationId);
            resultIntent.putExtra("notificationMessageId", messageId);
            resultIntent.putExtra(Constants.NOTIFICATION_MODEL_INTENT, notificationModel);

            Log.e("FCM","resultIntent");

            // The request code is the notification id, so a tap opens SplashActivity with the
            // extras of the tapped notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(mCtx,
                    notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(pendingIntent);

            NotificationManager mNotifyMgr = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);


            // In Android Oreo, all Notifications required to be associated with NotificationChannel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(mNotifyMgr.getNotificationChannel(MY_CHANNEL_ID) == null) {
                    // The channel is created only when it does not exist yet. Changes to its name,
                    // importance, light or vibration here therefore reach only devices that have
                    // not created it. High importance lets these notifications appear as heads-up
                    // alerts.
                    NotificationChannel notificationChannel =
                            new NotificationChannel(MY_CHANNEL_ID,
                                    "www.sample-vendor.example",
                                    NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setLightColor(Color.GREEN);
                    notificationChannel.enableVibration(true);
                    mNotifyMgr.createNotificationChannel(notificationChannel);
                }
            }

            Log.e("FCM","mNotifyMgr : " + mNotifyMgr);
            if (mNotifyMgr != null) {
                // Posting under the chosen id ties this notification to the id inside the button
                // intents, which the receiver passes to cancel.
                mNotifyMgr.notify(notificationId, mBuilder.build());
                Log.e("FCM","noitification displayed..");
            }
            Log.e("FCM","notify called..");
        } catch (Exception ex) {
            // Failures in building or posting end here. The caller in UserAppMessagingService gets
            // no signal that nothing was shown.
            Log.e("FCM","displayNotification : " + ex.getMessage());
        }
    }
}
