/*
 * Handles the action buttons of notifications posted by UserAppNotificationManager. Each button
 * sends a broadcast carrying the notification model, the posted notification id and an action
 * string. This receiver turns the action into a numeric response that depends on the notification
 * type and passes it to NotificationUtil.respondNotification. It then removes the notification
 * from the status bar.
 */
package com.obsania.userapp.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsania.userapp.model.NotificationModel;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.NotificationUtil;

public class NotificationActionReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationAction";

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationModel notificationModel = (NotificationModel) intent.getSerializableExtra(Constants.NOTIFICATION_MODEL_INTENT);
        int notificationId = intent.getIntExtra("notificationId",-1);
        String action = intent.getStringExtra("action");
        // Zero means no response. An action that does not belong to the type, such as Release on a
        // type "1" notification, leaves it at zero, and the tap does nothing.
        int value = 0;
        // Codes are numbered per type: Cancel is 2 for type "1" but 1 for type "9". A value only
        // has meaning together with the model's type.
        if(notificationModel.getNotificationType().equals("1")) {
            if("Notification_Action_Continue_booking".equals(action)) {
                value = 1;
            } else if("Notification_Action_Cancel".equals(action)) {
                value = 2;

            } else if("Notification_Action_Do_Not_Disturb".equals(action)) {
                value = 3;
            }

        }  else if(notificationModel.getNotificationType().equals("2") ){
            if("Notification_Action_Continue_booking".equals(action)) {
                value = 1;
            } else if("Notification_Action_Release".equals(action)) {
                value = 2;

            }
        } else if(notificationModel.getNotificationType().equals("9") ){
            if("Notification_Action_Cancel".equals(action)) {
                value = 1;
            }
        }
        if(value > 0) {
            NotificationUtil.respondNotification(context, notificationModel, value);
            // A missing extra defaults to -1, which skips the cancel; ids posted by the manager
            // run from 1 to 9998.
            if(notificationId > 0){
                try
                {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notificationId);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
