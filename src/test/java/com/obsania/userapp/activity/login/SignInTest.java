package com.obsania.userapp.activity.login;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.stub.Host;
import com.obsania.stub.StandInServer;
import com.obsania.userapp.R;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
        System.setProperty("obsania.common.login.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void signsInWithPasswordAndShowsTheModuleTiles() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = Host.next();
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.activity_main_et_emailid)).setText("asha@obsania.test");
        login.findViewById(R.id.activity_main_btn_check_auth_type).performClick();
        Host.runUntil(() -> login.findViewById(R.id.activity_main_rl_signin_with_email).isShown());
        login.findViewById(R.id.activity_main_rl_signin_with_email).performClick();
        ((EditText) login.findViewById(R.id.activity_main_et_password)).setText("asha-pass");
        login.findViewById(R.id.activity_main_btn_submit).performClick();

        Activity home = Host.next();
        assertTrue(home instanceof HomeActivity);
        RecyclerView tiles = home.findViewById(R.id.rvModules);
        Host.runUntil(() -> tiles.getAdapter() != null && tiles.getChildCount() > 0);
        System.out.println(Host.screen(home.getWindow().getDecorView()));
        assertEquals(10, tiles.getAdapter().getItemCount());
    }
}
