/*
 * Launches the user app the way a device launcher does and walks a user through e-mail sign-in to
 * the home screen, printing each screen along the way. The login URL property points the app at a
 * StandInServer on loopback and must be set before the first activity is built. Each step waits
 * for the next visible change before reading the screen, so views are not read before the app's
 * requests have answered.
 */
package com.obsania.userapp.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obsania.stub.Host;
import com.obsania.stub.StandInServer;
import com.obsania.userapp.R;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would: the manifest's launcher activity, under Robolectric, with the
 * backend stand-in on loopback. A user signs in with e-mail and password, and each screen's text is
 * printed as the app moves on. Run: mvn -q test -Dtest=StartApp [-Demail=... -Dpassword=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Prints a header with the activity's class name, then the text Host.screen renders from the
     * whole window, which includes dialogs and the action bar as well as the content view.
     */
    private static void show(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName());
        System.out.print(Host.screen(screen.getWindow().getDecorView()));
    }

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start();
        System.setProperty("obsania.common.login.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this follows whichever activity the
        // manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity; the
        // launch intent is passed so the activity sees the same intent a launcher would send.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(splash);

        LoginActivity login = Host.next(LoginActivity.class);
        show(login);
        ((TextView) login.findViewById(R.id.activity_main_et_emailid)).setText(System.getProperty("email", "asha@obsania.test"));
        // Asks which sign-in types the account allows; the e-mail option only appears after that
        // answer.
        login.findViewById(R.id.activity_main_btn_check_auth_type).performClick();
        // Waits until the e-mail sign-in choice is actually on screen before clicking it.
        Host.runUntil(() -> login.findViewById(R.id.activity_main_rl_signin_with_email).isShown());
        show(login);
        login.findViewById(R.id.activity_main_rl_signin_with_email).performClick();
        ((TextView) login.findViewById(R.id.activity_main_et_password)).setText(System.getProperty("password", "asha-pass"));
        login.findViewById(R.id.activity_main_btn_submit).performClick();

        HomeActivity home = Host.next(HomeActivity.class);
        // A non-zero child count means the module tiles have been bound from the licence and user
        // details.
        Host.runUntil(() -> ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.rvModules)).getChildCount() > 0);
        show(home);
        server.stop();
    }
}
