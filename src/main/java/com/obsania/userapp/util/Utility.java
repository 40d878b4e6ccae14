/*
 * Static helpers for activities: runtime checks for the storage and camera permissions, a
 * generated list of sample room entries, and HTML-to-styled-text conversion. Each permission check
 * either reports the permission as already usable or starts a request and reports false. The
 * answer to that request reaches the activity's permission-result callback, tagged with one of the
 * request codes declared here.
 */
package com.obsania.userapp.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obsania.userapp.R;
import com.obsania.userapp.model.Social;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utility {
    /**
     * Passed to requestPermissions so the activity's result callback can tell which of the two
     * requests it is answering.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 124;

    @SuppressLint("ObsoleteSdkInt")
    public static boolean checkReadExternalPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True when Android suggests explaining the permission first. The request is then
            // issued only from the dialog's positive button, so dismissing the cancelable dialog
            // makes no request.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("External storage permission is necessary");
                alertBuilder.setPositiveButton(android.R.string.yes, (di,i)-> {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                });

                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        } else {
            return true;
        }
        // Reached from both request branches; false means "not granted yet", and a request may
        // still be pending.
        return false;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static boolean checkCameraPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("Camera permission is necessary");
                alertBuilder.setPositiveButton(android.R.string.yes, (dialog, which) -> {

                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                });

                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Builds nine entries labelled "ROOM (1 PAX)" through "ROOM (9 PAX)", each with a coloured
     * circle.
     */
    public static List<Social> getSocialData(Context context) {
        List<Social> socials = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            Social social = new Social();
            social.name = "ROOM (" + i + " " + "PAX)";
            // Evenness is tested first, so 6 gets red rather than yellow. Only 3 and 9 get yellow,
            // and 1, 5 and 7 get green.
            if (i % 2 == 0) {
                social.imageDrw = context.getResources().getDrawable(R.drawable.redcircle);
            } else if (i % 3 == 0) {
                social.imageDrw = context.getResources().getDrawable(R.drawable.yellowcircle);
            } else {
                social.imageDrw = context.getResources().getDrawable(R.drawable.greencircle);
            }
            socials.add(social);
        }
        // Shuffled with the default random source, so the order differs from call to call.
        Collections.shuffle(socials);
        return socials;
    }

    @SuppressWarnings("deprecation")
    public static Spanned stripHtml(String html) {

        if (!TextUtils.isEmpty(html)) {
            // API 24 and later use compact mode, which separates block elements with single line
            // breaks; older versions fall back to the one-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
            } else {
                return Html.fromHtml(html);
            }
        }
        return null;

    }
}
