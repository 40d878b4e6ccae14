/*
 * Checks where SplashActivity sends each kind of user: to home, to the campus choice, to login, or
 * to a blocking dialog. Each case is set up through signedIn, the stored login token or the
 * server's seed, and the activity started next is taken with Host.next.
 */
package com.obsania.userapp.activity.splash;

import com.obsania.stub.Host;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.login.DefaultCampusActivity;
import com.obsania.userapp.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends StandInTest {

    @Test
    public void routesASignedInUserToHomeOnTheCampusTheBackendKeeps() {
        signedIn("asha@obsania.test", 0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.next(HomeActivity.class);
        // The campus name kept by the backend for asha ends up stored locally, read here through a
        // fresh SharedUtils on the same application.
        assertEquals("North Campus", new com.obsania.userapp.util.SharedUtils(org.robolectric.RuntimeEnvironment.getApplication()).getDefaultCampusName());
    }

    @Test
    public void routesAUserWithoutACampusToTheCampusChoice() {
        signedIn("ben@obsania.test", 0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Ben has no default campus, so splash sends him to DefaultCampusActivity instead of home.
        Host.next(DefaultCampusActivity.class);
    }

    @Test
    public void routesAnExpiredSessionToLogin() {
        signedIn("asha@obsania.test", 1).setLoginToken("SESSION=expired");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.next(LoginActivity.class);
    }

    @Test
    public void stopsAnAppBelowTheMinimumVersion() {
        // Raising minAndroidVersion to 50 makes splash show the blocking dialog. The seed object
        // outlives this test, so the finally block puts back 40 even when an assertion fails.
        server.seed.addProperty("minAndroidVersion", "50");
        try {
            signedIn("asha@obsania.test", 1);
            Robolectric.buildActivity(SplashActivity.class).setup();
            Host.runUntil(() -> ShadowDialog.getLatestDialog() != null);
            assertTrue(dialogText().contains("minimum app version required is 50"));
        } finally {
            server.seed.addProperty("minAndroidVersion", "40");
        }
    }
}
