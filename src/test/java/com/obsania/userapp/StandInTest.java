package com.obsania.userapp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obsania.stub.StandInServer;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.SharedUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Base of the app's tests: one backend stand-in per test class, and a signed-in user. */
public abstract class StandInTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
        System.setProperty("obsania.common.login.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test is a new process: no client, and no dialog of an earlier test's screens held. */
    @Before
    public void freshClient() {
        RetrofitClass.clearInstance();
        com.obsania.userapp.util.DialogUtil.dialog = null;
        com.obsania.userapp.util.DialogUtil.dialogInfo = null;
        com.obsania.userapp.util.DialogUtil.dialogSuccess = null;
        com.obsania.userapp.util.DialogUtil.dialogFailure = null;
    }

    /** Stores what a sign-in stores: the tenant's URL, the session and the campus. */
    protected static SharedUtils signedIn(String email, int campus) {
        SharedUtils prefs = new SharedUtils(RuntimeEnvironment.getApplication());
        prefs.setBaseUrl(server.tenantUrl());
        prefs.setLoginToken(server.signIn(email));
        prefs.setDefaultCampus(campus);
        return prefs;
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The text of the dialog on top. */
    protected static String dialogText() {
        return com.obsania.stub.Host.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    protected static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.isShown();
    }
}
