package com.obsania.userapp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obsania.stub.Host;
import com.obsania.stub.StandInServer;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.TimeZone;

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

    /**
     * Waits until the app has had the answer to every request that it has sent (none is queued,
     * on its way or still being read) and its screens have taken them in: for a state that shows
     * nothing, such as a list kept for a later step.
     */
    protected static void answered() {
        Object client = ReflectionHelpers.getStaticField(RetrofitClass.class, "instance");
        if (client == null) {
            return;
        }
        Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(client), "this$0");
        Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        do {
            Host.runUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            Host.runUntil(() -> true);
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    protected static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.isShown();
    }

    /** Sets the phone's zone back after a test that moved its clock. */
    private static Runnable zoneBack;

    /**
     * Moves the phone's clock by whole hours, when it shows an hour outside the ones given, to the
     * nearest of them on the same day (left as it is where no zone is that far). Set back after
     * the test.
     */
    protected static void clockBetween(int from, int to) {
        TimeZone phone = TimeZone.getDefault();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int offset = phone.getOffset(System.currentTimeMillis()) / 1000 + 3600 * (Math.max(from - hour, 0) + Math.min(to - hour, 0));
        phoneIn(offset > 14 * 3600 || offset < -12 * 3600 ? phone : TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset)));
    }

    /**
     * Puts the phone in the zone for the test: the default zone, and that of the formatters the
     * app made at its start, as on a phone started there (the JVM's zone may be another one by the
     * time a test runs). Set back after the test.
     */
    protected static void phoneIn(TimeZone zone) {
        SimpleDateFormat[] made = {Constants.DATE_SDF, Constants.DATE_TIME_SDF, Constants.TIME_AM_PM_SDF, Constants.SERVER_TIME_SDF,
                Constants.LOCAL_TIME_SDF, Constants.TIME_SDF, Constants.INVITAION_DATE_SDF};
        TimeZone phone = TimeZone.getDefault();
        TimeZone[] had = new TimeZone[made.length];
        TimeZone.setDefault(zone);
        for (int i = 0; i < made.length; i++) {
            had[i] = made[i].getTimeZone();
            made[i].setTimeZone(zone);
        }
        if (zoneBack == null) {
            zoneBack = () -> {
                TimeZone.setDefault(phone);
                for (int i = 0; i < made.length; i++) {
                    made[i].setTimeZone(had[i]);
                }
            };
        }
    }

    @After
    public void phoneZoneBack() {
        if (zoneBack != null) {
            zoneBack.run();
            zoneBack = null;
        }
    }
}
