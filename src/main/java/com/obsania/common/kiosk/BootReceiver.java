/*
 * Relaunches the app's stored launcher activity after boot, after the app's own package is
 * replaced, or when a package is added, and handles the result of a package install. Install
 * results carry a status: pending user action relaunches the app, success does nothing, and every
 * other status is reported through an API client built from the stored base URL, using the stored
 * upgrade request id. restartApp is public and static, so other code can trigger the same
 * relaunch.
 */
package com.obsania.common.kiosk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.obsania.common.extra.CommonConstant;
import com.obsania.common.extra.CommonSharedUtils;
import com.obsania.common.extra.CommonUtils;
import com.obsania.common.extra.LogUtils;
import com.obsania.common.retrofit.CommonApiInterface;
import com.obsania.common.retrofit.RetrofitClient;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.appendLog("BootReceiver with action " + intent.getAction(), context);

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            restartApp(context);
        }

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            restartApp(context);
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            restartApp(context);
        }

        if ("com.obsania.common.INSTALL_COMPLETE".equals(intent.getAction())) {
            // A missing status extra counts as STATUS_FAILURE, so such an intent is taken to the
            // failure report below.
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                    PackageInstaller.STATUS_FAILURE);
            LogUtils.appendLog("BootReceiver ACTION_INSTALL_COMPLETE with result " + status, context);

            switch (status) {
                case PackageInstaller.STATUS_PENDING_USER_ACTION:
                    LogUtils.appendLog("BootReceiver reportUpgradeFail STATUS_PENDING_USER_ACTION restarting app", context);
                    restartApp(context);
                    break;
                // A successful install needs no action in this receiver.
                case PackageInstaller.STATUS_SUCCESS:
                    break;
                default:
                    // Any exception while building the client or reporting is only logged, so the
                    // receiver still returns normally.
                    try {
                        CommonSharedUtils commonSharedUtils = new CommonSharedUtils(context);
                        CommonApiInterface commonApiInterface = RetrofitClient.provideApiInterface(
                                commonSharedUtils.getBaseUrl());

                        // Upgrade failed for whatever reason, report it
                        CommonUtils.reportUpgradeFail(commonSharedUtils.getUpgradeRequestId(),
                                commonApiInterface, CommonConstant.getHeaders(context), context);
                    } catch (Exception exce) {
                        LogUtils.appendLog("BootReceiver reportUpgradeFail exce: " + exce.getMessage(), context);
                    }
                    break;
            }
        }
    }

    public static void restartApp(Context context) {

        CommonSharedUtils commonSharedUtils = new CommonSharedUtils(context);
        // The activity is resolved by class name at run time, so the stored value must be a fully
        // qualified class name.
        String launcherActivity = commonSharedUtils.getLauncherActivity();

        try {
            Intent launchIntent = new Intent(context, Class.forName(launcherActivity));
            // Started from a receiver or service context, so it needs a task of its own. If the
            // activity is already in the task, everything above it is closed instead of stacking
            // a new copy.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.appendLog("BootReceiver restartApp exce " + e.getMessage(), context);
        }
    }
}
