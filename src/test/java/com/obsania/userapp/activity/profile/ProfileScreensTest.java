/*
 * Drives the profile screens through Robolectric against the base class's server and checks both
 * what the screens show and what each user record holds afterwards. Each test signs a user in with
 * signedIn and builds an activity, either directly or by taking the next started one from
 * Host.next. It then types into and clicks views with the inherited helpers, and passes a
 * condition to Host.runUntil, usually a field read back through user. Before building the profile
 * screen, tests set the static HomeActivity.userId to 101, the record checked after signing in as
 * asha.
 */
package com.obsania.userapp.activity.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.login.LoginActivity;
import com.obsania.userapp.activity.setting.SettingActivity;
import com.obsania.userapp.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends StandInTest {

    /**
     * Reads the first record in the server's users collection whose userId matches; an empty
     * result makes get(0) throw rather than give null.
     */
    private static com.google.gson.JsonObject user(int id) {
        return server.where("users", "userId", id).get(0);
    }

    @Test
    public void savesTheProfileAndAPictureTheCameraHandsBack() {
        signedIn("asha@obsania.test", 1);
        HomeActivity.userId = 101;
        // Granting CAMERA up front means the rlCamera click leads straight to an intent started
        // for a result, which the test can then answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ProfileSettingActivity profile = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
        // Waiting for the stored number 9845000101 to appear means the form has loaded before the
        // test edits it.
        Host.runUntil(() -> "9845000101".equals(((TextView) profile.findViewById(R.id.etMobileNumber)).getText().toString()));
        type(profile, R.id.etMobileNumber, "9123456789");
        click(profile, R.id.btnSaveAndNext);
        // The save is checked on the server: profile.mobileNo of record 101 must become the typed
        // number.
        Host.runUntil(() -> "9123456789".equals(user(101).getAsJsonObject("profile").get("mobileNo").getAsString()));

        click(profile, R.id.rlCamera);
        // The camera request is answered with RESULT_OK and an 8x8 bitmap in the "data" extra,
        // where a capture intent returns its thumbnail. The test then waits for the user record to
        // gain pictureChecksum.
        Intent camera = Host.lastStartedForResult(profile);
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Host.runUntil(() -> user(101).has("pictureChecksum"));
    }

    @Test
    public void aRefusedPictureIsReportedAsThePicture() {
        com.obsania.userapp.util.SharedUtils prefs = signedIn("asha@obsania.test", 1);
        HomeActivity.userId = 101;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ProfileSettingActivity profile = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
        Host.runUntil(() -> "9845000101".equals(((TextView) profile.findViewById(R.id.etMobileNumber)).getText().toString()));
        // The token is swapped only after the form has loaded, so only the later picture upload
        // runs with the expired session.
        prefs.setLoginToken("SESSION=expired");
        click(profile, R.id.rlCamera);
        shadowOf(profile).receiveResult(Host.lastStartedForResult(profile), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Host.runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().contains("Error"));
        // The error dialog must name the profile image, which ties the failure to the upload
        // rather than to some other request.
        assertTrue(dialogText(), dialogText().contains("update profile image"));
    }

    @Test
    public void changesThePasswordOnlyWithTheRightCurrentOne() {
        signedIn("ben@obsania.test", 1);
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // The first attempt uses a wrong current password with matching new ones, so the only
        // failure left is the rlIncorrectPassword banner.
        type(password, R.id.etCurrentPassword, "not-bens");
        type(password, R.id.etNewPassword, "new-ben-pass");
        type(password, R.id.etConfirmPassword, "new-ben-pass");
        click(password, R.id.btnChangePassword);
        Host.runUntil(() -> shown(password, R.id.rlIncorrectPassword));

        // The second attempt corrects the current password but mismatches the confirmation. The
        // assertion runs right after the click with no wait, so this check is made on the screen
        // itself.
        type(password, R.id.etCurrentPassword, "ben-pass");
        type(password, R.id.etConfirmPassword, "other-pass");
        click(password, R.id.btnChangePassword);
        assertTrue(dialogText().contains("New and confirm password do not match"));

        type(password, R.id.etConfirmPassword, "new-ben-pass");
        click(password, R.id.btnChangePassword);
        // Only the third attempt, with all three fields right, changes the password on ben's
        // record 102.
        Host.runUntil(() -> "new-ben-pass".equals(user(102).get("password").getAsString()));
    }

    @Test
    public void aFirstSignInChangesThePasswordThenSignsInWithTheNewOne() {
        // With nobody signed in, splash leads to LoginActivity, which Host.next hands back.
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = Host.next(LoginActivity.class);
        type(login, R.id.activity_main_et_emailid, "chen@obsania.test");
        // The email is checked first, and the sign-in-with-email option is clicked only once it is
        // shown.
        click(login, R.id.activity_main_btn_check_auth_type);
        Host.runUntil(() -> shown(login, R.id.activity_main_rl_signin_with_email));
        click(login, R.id.activity_main_rl_signin_with_email);
        type(login, R.id.activity_main_et_password, "chen-temp-1");
        click(login, R.id.activity_main_btn_submit);

        // A sign-in with chen's temporary password opens PasswordActivity instead of home, with
        // the typed password already filled in as the current one.
        PasswordActivity password = Host.next(PasswordActivity.class);
        assertEquals("chen-temp-1", ((TextView) password.findViewById(R.id.etCurrentPassword)).getText().toString());
        type(password, R.id.etNewPassword, "chen-new-pass");
        type(password, R.id.etConfirmPassword, "chen-new-pass");
        click(password, R.id.btnChangePassword);
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Password Changed"));

        // The same LoginActivity instance is used again: the new password must now sign in and
        // reach HomeActivity.
        type(login, R.id.activity_main_et_password, "chen-new-pass");
        click(login, R.id.activity_main_btn_submit);
        Host.next(HomeActivity.class);
    }

    @Test
    public void resetsTheMpinOnItsScreenAndInTheSettingsDialog() {
        signedIn("asha@obsania.test", 1);
        MPINActivity mpin = Robolectric.buildActivity(MPINActivity.class).setup().get();
        type(mpin, R.id.etMpin, "1234");
        type(mpin, R.id.etConfirmMpin, "1234");
        click(mpin, R.id.btnSaveAndNext);
        // A 4-digit MPIN is refused at once with "Required min 6 digit", checked without waiting.
        assertTrue(dialogText().contains("Required min 6 digit"));
        type(mpin, R.id.etMpin, "864209");
        type(mpin, R.id.etConfirmMpin, "864209");
        click(mpin, R.id.btnSaveAndNext);
        // A 6-digit MPIN that matches its confirmation is saved in the record's mpin field.
        Host.runUntil(() -> "864209".equals(user(101).get("mpin").getAsString()));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clicking txtHeader in settings opens the MPIN dialog. The test fills its edtMpin and
        // edtConfirm fields directly and clicks btnSetMpin.
        click(settings, R.id.txtHeader);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edtMpin)).setText("753197");
        ((TextView) dialog.findViewById(R.id.edtConfirm)).setText("753197");
        dialog.findViewById(R.id.btnSetMpin).performClick();
        // The second value must replace the one set on the MPIN screen.
        Host.runUntil(() -> "753197".equals(user(101).get("mpin").getAsString()));
    }

    @Test
    public void aboutAndTermsShowTheirText() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about, R.id.txtAppVersion);
        // The version text is looked for in the text Host.screen collects from the decor view
        // after txtAppVersion is clicked.
        assertTrue(Host.screen(about.getWindow().getDecorView()).contains("App Version: 1.0.48"));
        TermsAndConditionActivity terms = Robolectric.buildActivity(TermsAndConditionActivity.class).setup().get();
        // Neither screen needs a signed-in user; only the presence of the heading text is checked.
        assertTrue(Host.screen(terms.getWindow().getDecorView()).contains("Terms and Condition"));
    }
}
