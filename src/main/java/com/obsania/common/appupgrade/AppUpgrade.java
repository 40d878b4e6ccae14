/*
 * Installs an APK from a local file as a full-install session of the platform PackageInstaller.
 * upgradeApp opens the file as a stream and passes it to installPackage, which copies the bytes
 * into a session, closes the streams and commits. The commit carries an IntentSender that
 * broadcasts ACTION_INSTALL_COMPLETE. A true result only means the session was committed, because
 * the installer reports the real outcome later through that broadcast.
 */
package com.obsania.common.appupgrade;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.net.Uri;

import com.obsania.common.extra.CommonConstant;
import com.obsania.common.extra.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUpgrade {
    /**
     * Returns false when the file cannot be opened; otherwise it returns installPackage's result,
     * and installPackage takes over and closes the opened stream.
     */
    public static boolean upgradeApp(Context context, File apkPath, String packageName) {
        boolean isSuccessful = false;
        try {
            isSuccessful = AppUpgrade.installPackage(
                context,
                context.getContentResolver().openInputStream(Uri.fromFile(apkPath)),
                    packageName
            );
            LogUtils.appendLog("AppUpgrade upgradeApp isSuccessful "+isSuccessful,context);
        } catch (FileNotFoundException e) {
            LogUtils.appendLog("AppUpgrade upgradeApp apk not found "+e.getMessage(),context);
            isSuccessful = false;
        }
        return isSuccessful;
    }

    private static boolean installPackage(Context context, InputStream in, String packageName) {
        boolean isSuccessful=false;
        PackageInstaller.Session session = null;
        OutputStream out = null;
        try {
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(packageName);
            int sessionId = packageInstaller.createSession(params);
            session = packageInstaller.openSession(sessionId);
            // Length -1 lets the session take a stream of unknown size; the copy runs in 64 KiB
            // chunks until read returns -1.
            out = session.openWrite("COSU", 0, -1);
            byte[] buffer = new byte[65536];
            int c;
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
            // The sync and both closes come before commit, because a session refuses to commit
            // while a write stream is still open.
            session.fsync(out);
            in.close();
            out.close();
            session.commit(AppUpgrade.createIntentSender(context, sessionId));
            LogUtils.appendLog("AppUpgrade installPackage method returning true",context);
            isSuccessful=true;
        } catch (Exception e) {
            LogUtils.appendLog("AppUpgrade installPackage has exception "+e.getMessage(),context);
            isSuccessful=false;
            // Abandoning drops the partly written session, and any error from abandon is ignored
            // so that false is still returned.
            if (session != null) {
                try {
                    session.abandon();
                } catch (Exception ignored) {
                }
            }
        } finally {
            // These closes cover the failure path; on success the streams are already closed, and
            // closeQuietly swallows errors from a second close.
            closeQuietly(out);
            closeQuietly(in);
            closeQuietly(session);
        }
        return isSuccessful;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * The session id doubles as the request code, so each session gets its own PendingIntent
     * instead of reusing an earlier one.
     */
    private static IntentSender createIntentSender(Context context, int sessionId) {
        Intent intent = new Intent(CommonConstant.ACTION_INSTALL_COMPLETE);
        return PendingIntent.getBroadcast(
            context,
                sessionId,
            intent,
                0
        ).getIntentSender();
    }
}
