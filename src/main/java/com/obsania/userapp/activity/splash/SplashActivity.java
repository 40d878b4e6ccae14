/*
 * Runs the launch sequence: shows the organisation logo, checks for an immediate in-app update,
 * then routes to login, default-campus selection or home according to server replies delivered
 * through SplashView callbacks. Control goes from checkAppUpgradeIsAvailable to
 * handLoginStatusAndContinue, directly or via onActivityResult after an update flow. It then moves
 * to the presenter's login-status call, and to the current-campus call when logged in. Without a
 * stored base URL no presenter is created and the screen goes to login after a delay. A server
 * minimum version above 49 blocks progress with a non-cancelable dialog.
 */
package com.obsania.userapp.activity.splash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.login.DefaultCampusActivity;
import com.obsania.userapp.activity.login.LoginActivity;
import com.obsania.userapp.activity.login.mvp.CurrentCampusModel;
import com.obsania.userapp.activity.splash.mvp.SplashPresenter;
import com.obsania.userapp.activity.splash.mvp.SplashView;
import com.obsania.userapp.model.LoggedInResponse;
import com.obsania.userapp.model.NotificationModel;
import com.obsania.userapp.model.OrgDetailsResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.NetworkUtils;
import com.obsania.userapp.util.SharedUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

public class SplashActivity extends AppCompatActivity implements SplashView {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private AppUpdateManager appUpdateManager;
    /**
     * Identifies the in-app update flow's result in onActivityResult.
     */
    private static final int MY_REQUEST_CODE = 1010;
    private SplashPresenter splashPresenter;
    private ProgressBar progressBar;
    private ImageView ivOrgLogo;
    private TextView tvPoweredBy;
    private SharedUtils sharedUtils;
    private RelativeLayout rlParentLayout;
    private LinearLayout llPoweredBy;
    /**
     * Static, so the fetched logo bitmap can be read without an instance of this activity; set in
     * orgImageSuccess.
     */
    public static Bitmap bmOrgLogo;
    /**
     * Kept so onActivityResult and showForceUpdateDialog can read the server's minimum version.
     */
    private LoggedInResponse loginResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedUtils = new SharedUtils(SplashActivity.this);
        initViews();
        // Needs the views from initViews. The update check comes last because its listeners may
        // navigate away.
        showOrgLogo();
        checkAppUpgradeIsAvailable();
    }

    private void checkAppUpgradeIsAvailable() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // A failed update check does not block start-up; launch continues as if no update existed.
        appUpdateInfoTask.addOnFailureListener(e -> handLoginStatusAndContinue());
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // An update is forced only when one is available and the IMMEDIATE type is allowed;
            // otherwise launch continues.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    // The flow's outcome returns to onActivityResult with MY_REQUEST_CODE.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this,
                            MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    handLoginStatusAndContinue();
                }
            } else {
                handLoginStatusAndContinue();
            }
        });
    }

    private void showOrgLogo() {
        // With no base URL there is no server to fetch a logo from, so the bundled logo is shown.
        if (sharedUtils.getBaseUrl() != null && !sharedUtils.getBaseUrl().isEmpty()) {
            showOrgImage();
        } else {
            ivOrgLogo.setImageResource(R.drawable.logo_with_name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes an immediate update that is already in progress when the user comes back to the
        // activity, so the update stays mandatory.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo, AppUpdateType.IMMEDIATE, this, MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void handLoginStatusAndContinue() {
        // An empty base URL goes to login after 3000 ms instead of asking the server.
        if (!sharedUtils.getBaseUrl().isEmpty()) {
            getLoggedInStatus();
        } else {
            new Handler().postDelayed(this::moveToLogin, 3000);
        }
    }

    private void initViews() {
        sharedUtils = new SharedUtils(SplashActivity.this);
        progressBar = findViewById(R.id.progressBar);
        ivOrgLogo = findViewById(R.id.ivOrgLogo);
        tvPoweredBy = findViewById(R.id.tvPoweredBy);
        rlParentLayout = findViewById(R.id.activity_splash_rl_parentLayout);
        llPoweredBy = findViewById(R.id.llPoweredBy);
        // The presenter exists only when a base URL is stored; later calls check for null before
        // using it.
        if (!sharedUtils.getBaseUrl().isEmpty()) {
            splashPresenter = new SplashPresenter(SplashActivity.this, RetrofitClass.getInstance(SplashActivity.this));
        }
        rlParentLayout = findViewById(R.id.activity_splash_rl_parentLayout);
    }

    private void getLoggedInStatus() {
        // When offline, only a snackbar is shown and the activity stays on the splash screen, with
        // no retry here.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (splashPresenter != null) {
                splashPresenter.getLoginStatus();
            }
        } else {
            Snackbar.make(rlParentLayout, Constants.INTERNET_NOT_AVAILABLE, Snackbar.LENGTH_LONG).show();
        }
    }

    public void moveToLogin() {
        hideProgressBar();
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the campus id, name and desk-booking flag, then opens HomeActivity. The notification
     * id and model extras are carried over only when the launch intent has a notification id.
     */
    @Override
    public void getCurrentCampusSuccess(CurrentCampusModel currentCampusModel) {
        sharedUtils.setDefaultCampus(currentCampusModel.getId());
        sharedUtils.setDefaultCampusName(currentCampusModel.getName());
        sharedUtils.setDeskBookingAllowed(currentCampusModel.getAllowSeatSelection());
        String notificationMsgId = getIntent().getStringExtra("notificationMessageId");
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        if (notificationMsgId != null) {
            intent.putExtra("notificationMessageId", notificationMsgId);
            NotificationModel notificationModel = (NotificationModel) getIntent().getSerializableExtra(Constants.NOTIFICATION_MODEL_INTENT);
            if (notificationModel != null) {
                intent.putExtra(Constants.NOTIFICATION_MODEL_INTENT, notificationModel);
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void getCurrentCampusFailure(String error) {
        // Only the exact message "Campus not set" leads to the default-campus screen; any other
        // error goes to login.
        if (error.equals("Campus not set")) {
            moveToSetDefaultCampus();
        } else {
            moveToLogin();
        }
    }

    public void moveToSetDefaultCampus() {
        hideProgressBar();
        Intent intent = new Intent(SplashActivity.this, DefaultCampusActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void loginStatusSuccess(LoggedInResponse loginResponse) {
        // Stored before the version check. For example, minimum "50" parses to 50 > 49 and shows
        // the dialog, while null or "49" lets launch continue.
        this.loginResponse = loginResponse;
        // 49 is the version code of this build
        if (loginResponse.getMinAndroidVersion() != null && Integer.parseInt(loginResponse.getMinAndroidVersion()) > 49) {
            showForceUpdateDialog();
        } else {
            // When logged in, the campus is fetched after 3000 ms; otherwise login opens after the
            // same delay.
            if (loginResponse.getIsLoggedIn()) {
                new Handler().postDelayed(() -> {
                    if (splashPresenter != null) {
                        splashPresenter.getCurrentCampus();
                    } else {
                        moveToLogin();
                    }
                }, 3000);
            } else {
                new Handler().postDelayed(SplashActivity.this::moveToLogin, 3000);
            }
        }
    }

    @Override
    public void loginStatusFailure(String errorMessage) {
        Log.i(TAG, "loginStatusFailure() : " + errorMessage);
        moveToLogin();
    }

    @Override
    public void orgImageSuccess(Bitmap bitmap) {
        // Kept in memory in the static field and also written to app-private storage.
        bmOrgLogo = bitmap;
        saveToInternalSorage(bitmap);
    }

    @Override
    public void orgImageFailure(String errorMessage) {
        Log.e(TAG, "orgImageFailure() :" + errorMessage);
    }

    @Override
    public void saveThemeDetails(OrgDetailsResponse orgDetailsResponse) {
        sharedUtils.setThemeName(orgDetailsResponse.getMobileTheme());
    }

    /**
     * Writes the bitmap as PNG to imageDir/orgLogo.jpg in the app's private directory; PNG ignores
     * the quality value 100. The stored flag is set only when writing succeeds, because an
     * exception skips it. The directory path is returned either way.
     */
    private String saveToInternalSorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "orgLogo.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            SharedUtils sharedUtils = new SharedUtils(SplashActivity.this);
            sharedUtils.setOrgLogoStored(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return directory.getAbsolutePath();
    }

    public void showOrgImage() {
        llPoweredBy.setVisibility(View.VISIBLE);
        // The logo URL is the stored base URL plus the fixed path. On a load error the bundled
        // logo replaces it.
        String url = sharedUtils.getBaseUrl() + "/api/open/org/logo/get";
        Picasso picasso = RetrofitClass.getPicasso(SplashActivity.this);
        picasso.load(url).into(ivOrgLogo, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                ivOrgLogo.setImageResource(R.drawable.logo_with_name);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK continues the launch. A cancelled or failed update also continues, unless a
        // login response is already held and requires a version above 49, in which case the
        // blocking dialog appears. If the update started before any login status arrived,
        // loginResponse is null and launch continues.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                handLoginStatusAndContinue();
            } else {
                if (loginResponse != null) {
                    if (loginResponse.getMinAndroidVersion() == null
                            || Integer.parseInt(loginResponse.getMinAndroidVersion()) <= 49) {
                        handLoginStatusAndContinue();
                    } else {
                        showForceUpdateDialog();
                    }
                } else {
                    handLoginStatusAndContinue();
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled. OK opens the Play Store app through a market URI and falls
     * back to the web store URL when no activity handles that URI.
     */
    private void showForceUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("The current app version 49 is not supported now, minimum app " +
                "version required is " + loginResponse.getMinAndroidVersion() + ". " + "Please press ok to upgrade " +
                "the app from play store.")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com" +
                                "/store/apps/details?id=" + appPackageName)));
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
