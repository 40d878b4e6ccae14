/*
 * Walks sign-in from the splash screen: the e-mail is looked up to find its organisation, then the
 * user signs in by password, MPIN, OTP, Google or Outlook, or asks for a password reset. loginFor
 * and submit are the shared steps; each test then waits for the next activity with Host.next or
 * for a toast or dialog. Tests that change the server's authConfig seed set it back in a finally
 * block, so the other tests find OTP off and SSO set to "NONE". Mail the server would send is kept
 * in its outbox, which the OTP and reset tests read.
 */
package com.obsania.userapp.activity.login;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.splash.SplashActivity;
import com.obsania.userapp.activity.sso.GoogleLoginActivity;
import com.obsania.userapp.activity.sso.OutlookLoginActivity;
import com.obsania.userapp.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends StandInTest {

    /** From the splash to the login screen, with the e-mail's organisation looked up. */
    private static Activity loginFor(String email) {
        // The splash screen hands on to LoginActivity, and Host.next returns that activity once it
        // has been started.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = Host.next(LoginActivity.class);
        type(login, R.id.activity_main_et_emailid, email);
        click(login, R.id.activity_main_btn_check_auth_type);
        // The organisation's name is shown only after the lookup answer arrives, so sign-in
        // buttons are clicked after it.
        Host.runUntil(() -> shown(login, R.id.activity_main_tv_org_name));
        return login;
    }

    private static Activity submit(Activity login, String password) {
        // Choosing e-mail sign-in shows the password field, so it has to come before typing.
        click(login, R.id.activity_main_rl_signin_with_email);
        type(login, R.id.activity_main_et_password, password);
        click(login, R.id.activity_main_btn_submit);
        return login;
    }

    @Test
    public void signsInWithPasswordAndShowsTheTilesWhoseLicenceIsNotValid() {
        submit(loginFor("asha@obsania.test"), "asha-pass");
        Activity home = Host.next(HomeActivity.class);
        RecyclerView tiles = home.findViewById(R.id.rvModules);
        Host.runUntil(() -> tiles.getChildCount() > 0);
        // All ten tiles are counted, as in the home screen's test of this user on campus 1.
        assertEquals(10, tiles.getAdapter().getItemCount());
        // The organisation's name comes in its own answer, which may arrive after the tiles.
        Host.runUntil(() -> Host.screen(home.getWindow().getDecorView()).contains("Obsania Test Works\nNorth Campus\nDesk Booking"));

        // The first tile is Desk Booking; an invalid licence shows a dialog instead of opening the
        // module.
        tiles.getChildAt(0).performClick();
        assertTrue(dialogText().contains("The licence for Desk Booking is not valid."));
        // Null means no activity was started by the tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signsInWithMpin() {
        Activity login = loginFor("asha@obsania.test");
        click(login, R.id.activity_main_rl_signin_with_email);
        // The MPIN option relabels the password field, and the same field then takes the six-digit
        // MPIN.
        click(login, R.id.rbMpin);
        assertEquals("MPIN", ((android.widget.TextView) login.findViewById(R.id.tvPasswordType)).getText().toString());
        type(login, R.id.activity_main_et_password, "246810");
        click(login, R.id.activity_main_btn_submit);
        Host.next(HomeActivity.class);
    }

    @Test
    public void refusesAWrongPasswordAndAnEmptyField() {
        Activity login = submit(loginFor("asha@obsania.test"), "not-her-password");
        Host.runUntil(() -> Constants.INVALID_CREDENTIALS_MSG.equals(ShadowToast.getTextOfLatestToast()));

        // Baseline: an empty password is refused on the phone, and no request is sent.
        int requests = server.received().size();
        type(login, R.id.activity_main_et_password, "");
        click(login, R.id.activity_main_btn_submit);
        assertEquals("Please enter correct email and password.", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.received().size());
    }

    @Test
    public void asksForTheOtpWhenTheOrganisationRequiresIt() {
        server.seed.getAsJsonObject("authConfig").addProperty("otpRequired", true);
        try {
            submit(loginFor("asha@obsania.test"), "asha-pass");
            Activity otp = Host.next(OtpActivity.class);
            // The last outbox message is the first OTP mail, kept to compare with the resent one.
            String first = server.outbox.get(server.outbox.size() - 1);

            // A code that can never match, so the OTP screen shows the invalid-OTP toast.
            type(otp, R.id.etOtp, "000000x");
            click(otp, R.id.btnVerifyOtp);
            Host.runUntil(() -> Constants.INVALID_OTP_MSG.equals(ShadowToast.getTextOfLatestToast()));

            click(otp, R.id.btnResendOtp);
            Host.runUntil(() -> Constants.OTP_RESENT_MSG.equals(ShadowToast.getTextOfLatestToast()));
            String second = server.outbox.get(server.outbox.size() - 1);
            // A resend must produce a different mail from the first one.
            assertFalse(first.equals(second));

            // The code is taken as the text after the last space of the resent mail.
            type(otp, R.id.etOtp, second.substring(second.lastIndexOf(' ') + 1));
            click(otp, R.id.btnVerifyOtp);
            Host.next(HomeActivity.class);
        } finally {
            server.seed.getAsJsonObject("authConfig").addProperty("otpRequired", false);
        }
    }

    @Test
    public void sendsThePasswordResetMail() {
        Activity login = loginFor("asha@obsania.test");
        click(login, R.id.activity_main_rl_signin_with_email);
        click(login, R.id.activity_main_btn_forget_Password);
        // Streams a copy of the outbox, so mail added meanwhile does not change the list being
        // read.
        Host.runUntil(() -> List.copyOf(server.outbox).stream().anyMatch(m -> m.startsWith("asha@obsania.test: password reset link")));
        Host.runUntil(() -> dialogText().contains("Reset password link has been sent"));
    }

    @Test
    public void firstSignInChoosesTheDefaultCampus() {
        submit(loginFor("ben@obsania.test"), "ben-pass");
        // This user has no default campus yet, so sign-in leads to the campus chooser instead of
        // home.
        Activity campuses = Host.next(DefaultCampusActivity.class);
        RecyclerView list = campuses.findViewById(R.id.rvCampuses);
        Host.runUntil(() -> list.getChildCount() == 2);
        // The second of the two rows is picked and confirmed; its name must then be stored in
        // preferences.
        list.getChildAt(1).performClick();
        click(campuses, R.id.btnBottomAlertYes);
        Host.next(HomeActivity.class);
        assertEquals("South Campus", new com.obsania.userapp.util.SharedUtils(campuses).getDefaultCampusName());
    }

    @Test
    public void signsInWithGoogle() throws Exception {
        server.seed.getAsJsonObject("authConfig").addProperty("ssoAuth", "GOOGLE");
        try {
            Activity login = loginFor("asha@obsania.test");
            click(login, R.id.activity_main_rl_signin_with_google);
            // Host.lastStartedForResult returns the intent the login screen started for a result,
            // which then builds the Google screen.
            Intent toGoogle = Host.lastStartedForResult(login);
            Activity google = Robolectric.buildActivity(GoogleLoginActivity.class, toGoogle).setup().get();
            // The sign-in host answers with the account it signed in and an ID token it issued.
            Intent toHost = Host.lastStartedForResult(google);
            // The server accepts this ID token as belonging to the given e-mail when the app sends
            // it.
            server.ssoTokens.put("google-id-token", "asha@obsania.test");
            // The account is built from JSON, with an expiry an hour ahead, given in seconds.
            GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"google-id-token\",\"email\":\"asha@obsania.test\","
                    + "\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"obfuscatedIdentifier\":\"asha\",\"grantedScopes\":[]}");
            shadowOf(google).receiveResult(toHost, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
            // After taking the account in, the Google screen sets GOOGLE_TOKEN_REQUEST_CODE as its
            // result code.
            assertEquals(Constants.GOOGLE_TOKEN_REQUEST_CODE, shadowOf(google).getResultCode());

            // Backing out of Google's screen hands back no answer: the login screen stays.
            shadowOf(login).receiveResult(toGoogle, Activity.RESULT_CANCELED, null);
            assertFalse(login.isFinishing());
            // The Google screen's result code and intent are passed on to the login screen, which
            // then signs in and opens home.
            shadowOf(login).receiveResult(toGoogle, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
            Host.next(HomeActivity.class);
        } finally {
            server.seed.getAsJsonObject("authConfig").addProperty("ssoAuth", "NONE");
        }
    }

    @Test
    public void signsInWithOutlook() {
        server.seed.getAsJsonObject("authConfig").addProperty("ssoAuth", "OFFICE365");
        try {
            Activity login = loginFor("asha@obsania.test");
            click(login, R.id.activity_main_rl_signin_with_outlook);
            Intent toOutlook = Host.lastStartedForResult(login);
            // The e-mail typed on the login screen is handed to the Outlook screen under
            // "business_email".
            assertEquals("asha@obsania.test", toOutlook.getStringExtra("business_email"));
            Activity outlook = Robolectric.buildActivity(OutlookLoginActivity.class, toOutlook).setup().get();
            // The Outlook screen starts ADAL's authentication activity for its result.
            assertEquals("com.microsoft.aad.adal.AuthenticationActivity",
                    Host.lastStartedForResult(outlook).getComponent().getClassName());
            // ADAL's host is absent: its answer, the access token of the signed-in user, comes back here.
            server.ssoTokens.put("outlook-access-token", "asha@obsania.test");
            // The result goes straight to the login screen, with the token and user under the
            // extra keys the app reads.
            shadowOf(login).receiveResult(toOutlook, Constants.OUTLOOK_TOKEN_REQUEST_CODE, new Intent()
                    .putExtra("outllooktoken", "outlook-access-token").putExtra("outllooktoken_user", "asha@obsania.test"));
            Host.next(HomeActivity.class);
        } finally {
            server.seed.getAsJsonObject("authConfig").addProperty("ssoAuth", "NONE");
        }
    }
}
