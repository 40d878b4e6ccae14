/*
 * Takes over uncaught exceptions for the given activity: it logs the crash, schedules the stored
 * launcher activity to open again and then ends the process. The restart intent carries a "crash"
 * extra set to true and clears any existing task.
 */
package com.obsania.common.extra;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Activity activity;

    public MyExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
            // Schedule a restart of the launcher activity and kill the crashed process
            String activityToBeOpenOnExit = new CommonSharedUtils(activity).getLauncherActivity();
            LogUtils.appendLog("MyExceptionHandler crashed on activity " + activityToBeOpenOnExit + " with throwable " + exception.getMessage(), activity);
            try {
                Intent recoveryIntent = new Intent(activity,
                        Class.forName(activityToBeOpenOnExit));
                recoveryIntent.putExtra("crash", true);
                recoveryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent recoveryPendingIntent =
                        PendingIntent.getActivity(activity.getApplication().getBaseContext(), 0,
                                recoveryIntent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager) activity.getApplication().getBaseContext()
                        .getSystemService(Context.ALARM_SERVICE);
                // The alarm fires ten milliseconds from now, and System.exit below ends the
                // current process, so the relaunch starts in a new one.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10,
                        recoveryPendingIntent);
                activity.finish();

                System.exit(2);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LogUtils.appendLog("MyExceptionHandler with exec " + e.getMessage(), activity);
            }


    }

}
