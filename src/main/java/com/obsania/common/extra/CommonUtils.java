/*
 * Collects static helpers for a device app: hiding the system bars, copying a bundled truststore
 * and downloaded bodies into the app's files directory, showing top-anchored password dialogs, and
 * running an app upgrade. The upgrade path first stores the request id and version code. It then
 * uses a persisted "running" flag to block parallel downloads, reports the start, downloads the
 * package through Retrofit, writes it with saveFileToInternalStorage and hands it to AppUpgrade.
 * Each outcome is posted back through the private report helpers, which only log the server's
 * reply. One headers map is shared by these calls and carries the latest "msg" text from step to
 * step.
 */
package com.obsania.common.extra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obsania.common.R;
import com.obsania.common.activity.SettingActivity;
import com.obsania.common.appupgrade.AppUpgrade;
import com.obsania.common.mvp.model.AppUpdateModel;
import com.obsania.common.retrofit.CommonApiInterface;
import com.obsania.common.retrofit.RetrofitClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This utility class have common extra functionality
 */
public class CommonUtils {
    /**
     * This method hides the system bars in immersive mode
     * @param activity
     * */
    public static void hideSystemUI(Activity activity) {
        // The flags are set on the decor view, so they act on the whole window of the given
        // activity, not on a single child view.
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Keep the bars hidden when the user swipes
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    /**
     * This method moves truststore(certicate) file from raw resources to internal storage
     * */
    public static void moveBksFileToInternalStorage(Activity activity) throws IOException {
        // The raw resource is opened before the try, so if it cannot be opened the method throws
        // before any file is created.
        InputStream in = activity.getResources().openRawResource(R.raw.truststore);
        FileOutputStream out = null;
        // FileOutputStream truncates an existing truststore.bks, so each call replaces the copy
        // with the bundled bytes.
        File mybornKs = new File(activity.getFilesDir(), "truststore.bks");
        try {
            byte[] buff = new byte[1024];
            out = new FileOutputStream(mybornKs);
            int read = 0;

            // read returns -1 at end of stream, which ends the loop; a 3000-byte resource is
            // copied in at least three writes, for example 1024, 1024 and 952 bytes.
            while ((read = in.read(buff)) > 0) {

                out.write(buff, 0, read);

            }

        } catch (FileNotFoundException e) {
            // Only FileNotFoundException is swallowed; any other IOException from reading or
            // writing reaches the caller after the finally block closes the streams.
            e.printStackTrace();
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }

        }
    }

    /**
     * Copies the response body into a file of the given name in the files directory and returns
     * true only when every byte was written and flushed; a null body or any IOException, including
     * one thrown while closing, yields false.
     */
    public static boolean saveFileToInternalStorage(ResponseBody body, Context context, String fileName) {
        if (body != null) {
            try {
                File destinationFile = new File(context.getFilesDir(), fileName);
                // Delete the file if it exists
                if (destinationFile.exists()) {
                    // The result of delete is ignored; a leftover file would still be truncated
                    // when the output stream opens it.
                    destinationFile.delete();
                }

                InputStream is = null;
                OutputStream os = null;
                try {
                    // Reads take at most 65536 bytes each, so a 200000-byte body needs at least
                    // four writes: 65536, 65536, 65536 and 3392.
                    byte[] buff = new byte[64*1024];
                    is = body.byteStream();
                    os = new FileOutputStream(destinationFile);
                    while (true) {
                        int read = is.read(buff);
                        if (read == -1) {
                            break;
                        }
                        os.write(buff, 0, read);
                    }
                    os.flush();
                    // The finally block still runs after this return; if a close throws there, the
                    // outer catch replaces this true with false.
                    return true;
                } catch (IOException e) {
                    return false;
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                }
            } catch (IOException e) {
                // Reached when a close in the inner finally fails, which overrides whatever the
                // inner block returned.
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * This method adds password dialog to enter app password and opens the settings screen
     * */
    public static void handlePasswordDialog(Activity activity, boolean shouldFinishActivity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.setTitle("Enter password");
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the dialog at the top of the screen and clears only the dim bit with a mask, so
        // the activity behind stays fully visible.
        wlp.gravity = Gravity.TOP;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        EditText editText = (EditText) dialog.findViewById(R.id.edtPassword);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; returning false for any other action leaves it
                // to the editor's default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The entry is compared to a fixed literal, ignoring case. On a match the
                    // dialog closes before SettingActivity starts, and the calling activity is
                    // finished only when shouldFinishActivity is true.
                    if (editText.getText().toString().equalsIgnoreCase("12345")) {
                        dialog.dismiss();
                       activity.startActivity(new Intent(activity, SettingActivity.class));
                       if (shouldFinishActivity) {
                           activity.finish();
                       }
                        return true;
                    } else {
                        // On a wrong entry the dialog stays open with an error on the field, and
                        // true is still returned so the Done key is consumed.
                        editText.setError("Wrong");
                    }
                    return true;

                }
                return false;
            }
        });

        dialog.show();
    }

    /**
     * This method adds a titled password dialog and reports the entered password to the activity's PasswordDialogCallback
     * */
    public static void handleResetOrExitPassword(Activity   activity, String configuration, String title) {
        // The cast throws ClassCastException unless the activity implements
        // PasswordDialogCallback; it runs before the dialog is built, so nothing is shown in that
        // case.
        PasswordDialogCallback callback = (PasswordDialogCallback) activity;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_with_title_layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        EditText editText = (EditText) dialog.findViewById(R.id.edtPassword);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    String enteredPassword = editText.getText().toString();
                    // Unlike handlePasswordDialog, both a match and a mismatch close the dialog.
                    // The caller learns the outcome only from the succeeded flag, together with
                    // the configuration string and the raw entered text.
                    if (enteredPassword.equalsIgnoreCase("12345")) {
                        callback.passwordDialogCallback(true, configuration, enteredPassword);
                        dialog.dismiss();
                    } else {
                        callback.passwordDialogCallback(false, configuration, enteredPassword);
                        dialog.dismiss();
                    }
                    return true;

                }
                return false;
            }
        });

        dialog.show();
    }

    /**
     * This interface is used for password dialog call back
     * */
    public interface PasswordDialogCallback {
         /**
          * Called once per Done action from handleResetOrExitPassword, with configuration passed
          * through exactly as the caller supplied it.
          */
         public void passwordDialogCallback(boolean succeeded, String configuration, String enteredPassword);
    }

    /**
     * This method downloads the new apk, saves it to internal storage and hands control to the package manager
     * Download start, success and failure are reported to server
     * If app is not going to upgrade then this method report to server upgrade fail
     * */
    public static void handleAppUpgrade(AppUpdateModel appUpdateModel, Context context, String launcherActivityClassName) {
        CommonSharedUtils commonSharedUtils = new CommonSharedUtils(context);
        // The request id and target version code are stored before any network call;
        // Integer.valueOf throws NumberFormatException if the version code is not a plain integer,
        // which ends the method before the download.
        commonSharedUtils.setUpgradeRequestId(appUpdateModel.getRequest());
        commonSharedUtils.setVersionCodeForApUpgrade(Integer.valueOf(appUpdateModel.getVersionCode()));
        HashMap<String, String> headers = CommonConstant.getHeaders(context);
        CommonApiInterface commonApiInterface = RetrofitClient.provideApiInterface(commonSharedUtils.getBaseUrl());
        LogUtils.appendLog("CommonUtils handleAppUpgrade method called having isBinDownloadRunning status " + commonSharedUtils.isBinDownloadRunning() , context);
        // The persisted flag stops a second call from starting another download while one is in
        // flight; it is set here and cleared at the top of both callbacks.
        if(!commonSharedUtils.isBinDownloadRunning()) {
            commonSharedUtils.setBinDownloadRunning(true);
            // The start report is enqueued on its own and not awaited, so it may reach the server
            // after the download has begun or even finished.
            reportBinDownloadStarted(appUpdateModel.getRequest(), commonApiInterface, headers, context);

            commonApiInterface.downloadNewApk(headers, appUpdateModel.getFile(), appUpdateModel.getRequest()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    commonSharedUtils.setBinDownloadRunning(false);
                    LogUtils.appendLog("CommonUtils handleAppUpgrade downloadNewApk api response code " + response.code(), context);
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, goes to the failure report with the code in the message.
                    if (response.isSuccessful() && response.code() == 200) {
                        if (response.code() == 200) {

                            // The body is written as rmd.apk, the same name used below to build
                            // the file handed to AppUpgrade.upgradeApp.
                            if (CommonUtils.saveFileToInternalStorage(response.body(), context, "rmd.apk")) {
                                // The message goes into the shared headers map, so it is sent as a
                                // header on this report and on a later upgrade-fail report.
                                headers.put("msg", "Bin saved to internal storage. Handle control to package manager");
                                reportApkDownload(appUpdateModel.getRequest(), true,  commonApiInterface, headers, context);
                                LogUtils.appendLog("CommonUtils handleAppUpgrade, Bin saved to internal storage. Handle control to package manager", context);
                                File destinationFile = new File(context.getFilesDir(), "rmd.apk");
                                // A false result from upgradeApp sends a separate upgrade-fail
                                // report, after the download has already been reported as a
                                // success.
                                if(!AppUpgrade.upgradeApp(context, destinationFile, launcherActivityClassName)) {
                                    reportUpgradeFail(appUpdateModel.getRequest(), commonApiInterface, headers, context);
                                }

                            } else {
                                LogUtils.appendLog("CommonUtils handleAppUpgrade downloadNewApk not able to save file to internal storage" + response.code(), context);
                                // reportApkDownload copies this header value into the request body
                                // of the failure report.
                                headers.put("msg", "API CALL FAILED: not able to save file to internal storage");
                                reportApkDownload(appUpdateModel.getRequest(), false,  commonApiInterface, headers, context);

                            }
                        }
                    } else {
                        headers.put("msg", "API CALL FAILED: response code " + response.code());
                        reportApkDownload(appUpdateModel.getRequest(), false,  commonApiInterface, headers, context);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtils.appendLog("CommonUtils handleAppUpgrade downloadNewApk onFailure " + t.getMessage(), context);
                    // Clearing the flag lets the next handleAppUpgrade call retry the download.
                    commonSharedUtils.setBinDownloadRunning(false);
                    headers.put("msg", "API CALL FAILED: " + t.getMessage());
                    reportApkDownload(appUpdateModel.getRequest(), false,  commonApiInterface, headers, context);
                }
            });
        } else {
            LogUtils.appendLog("CommonUtils handleAppUpgrade downloadNewApk Download is already in progress so skipping api call" , context);
        }


    }

    /**
     * Sends a timestamped "started" message for the request; the reply is only logged and does not
     * affect the download.
     */
    private static void reportBinDownloadStarted(String request, CommonApiInterface  commonApiInterface, HashMap<String, String> headers, Context context) {
        HashMap<String, String> body = new HashMap<>();
        body.put("msg", "Bin download started at time " + new Date().toString());
        commonApiInterface.reportApkDownloadStarted(headers, request, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.appendLog("CommonUtils reportBinDownloadStarted response code " + response.code(), context);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.appendLog("CommonUtils reportBinDownloadStarted onFailure " + t.getMessage(), context);
            }
        });
    }

    /**
     * Chooses between the success and failure endpoints. A success sends an empty body, while a
     * failure sends the current "msg" header value as its body, such as "API CALL FAILED: response
     * code 404".
     */
    private static void reportApkDownload(String request, boolean binDownloadSuccess, CommonApiInterface commonApiInterface, HashMap<String, String> headers, Context context) {
        LogUtils.appendLog("CommonUtils reportApkDownload calling api binDownloadSuccess: " + binDownloadSuccess, context);
        Call<ResponseBody> call = null;
        HashMap<String, String> body = new HashMap<>();
        if(!binDownloadSuccess) {
            body.put("msg", headers.get("msg"));
        }
        call = binDownloadSuccess ? commonApiInterface.reportApkDownloadSucess(headers, request, body) : commonApiInterface.reportApkDownloadFailureWithMsg(headers, request, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.appendLog("CommonUtils reportApkDownload downloadNewApk api response code " + response.code(), context);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.appendLog("CommonUtils reportApkDownload onFailure " + t.getMessage(), context);
            }
        });
    }



    /**
     * Builds its own timestamped message and does not read the "msg" entry already in headers,
     * although that entry is still sent as a header.
     */
    public static void reportUpgradeFail(String request, CommonApiInterface commonApiInterface, HashMap<String, String> headers, Context context) {
        LogUtils.appendLog("CommonUtils reportUpgradeFail calling api: Could not able to upgrade. Check version name/code. Time " + new Date().toString(),  context);

        HashMap<String, String> body = new HashMap<>();
        body.put("msg", "Could not able to upgrade. Check version name/code. Time " + new Date().toString());
        commonApiInterface.reportUpgradeFail(headers, request, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.appendLog("CommonUtils reportUpgradeFail downloadNewApk api response code " + response.code(), context);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.appendLog("CommonUtils reportUpgradeFail onFailure " + t.getMessage(), context);
            }
        });
    }
}
