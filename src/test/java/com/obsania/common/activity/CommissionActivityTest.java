/*
 * Drives CommissionActivity under Robolectric against a local server whose URL reaches the
 * activity through a system property. It checks the whole commissioning path and a heartbeat the
 * server refuses. Before each test, a MAC id, the kiosk's start activity and the heartbeat path
 * are put in shared preferences, so they must be set before the activity is built. The server is
 * started once for the class, so request counts are taken against a baseline. After each test, the
 * JVM's default uncaught-exception handler is set back to the one captured at construction.
 */
package com.obsania.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obsania.common.R;
import com.obsania.common.extra.CommonConstant;
import com.obsania.common.extra.CommonSharedUtils;
import com.obsania.stub.StandInServer;
import com.obsania.stub.Host;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommissionActivityTest {

    /** The kiosk app's start activity, which commissioning opens at the end. */
    public static class KioskStart extends Activity {
    }

    /**
     * Shared by both tests and never reset, so its log of received requests grows across them;
     * count() is read against a baseline for that reason.
     */
    private static StandInServer server;
    private CommonSharedUtils utils;
    /** The JVM's handler before CommissionActivity sets the kiosk's, which exits the process. */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
        // replaceAll strips only one slash at the end of the URL, so a URL ending in "/" is passed
        // without it.
        System.setProperty("obsania.commission.url", server.url().replaceAll("/$", ""));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void kioskApp() {
        // The same id is expected later as the serial on screen and as the last segment of the
        // acknowledge request.
        CommonConstant.setMACIDForTesting("0aff10203040");
        utils = new CommonSharedUtils(RuntimeEnvironment.getApplication());
        // Commissioning ends by starting this activity, and the last assertion of the first test
        // checks the started intent names it.
        utils.setStartActivityName(KioskStart.class.getName());
        utils.setHeartBeatUrl("device/heartbeat");
    }

    @After
    public void handlerBack() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void commissionsTheDevice() throws Exception {
        // setup() runs create, start and resume, so the serial and QR code are already in place
        // when it returns.
        CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        assertEquals("0aff10203040", ((TextView) activity.findViewById(R.id.tvSerialid)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgQRcode)).getDrawable()).getBitmap());

        // The first network joined is the commissioning one; the office network is only announced
        // after the server's data arrives.
        assertEquals("Bluecoin_comm", Host.joinLastEnabledWifi(activity));
        TextView status = activity.findViewById(R.id.tvStatus);
        Host.runUntil(() -> status.getText().toString().equals("Data Received...Connecting to New Wifi Obsania_Office"));
        // The acknowledge request carries the MAC id set before the test, and the base URL and a
        // non-empty device key must be stored by then.
        assertTrue(server.received().contains("GET /api/ack/receive/0aff10203040"));
        assertEquals(server.url(), utils.getBaseUrl());
        assertTrue(utils.getDeviceKey().length() > 0);

        assertEquals("Obsania_Office", Host.joinLastEnabledWifi(activity));
        // A condition that holds at once, used here to let queued work run before the poll button
        // is checked.
        Host.runUntil(() -> true);
        View poll = activity.findViewById(R.id.btnPoll);
        assertEquals(View.VISIBLE, poll.getVisibility());
        poll.performClick();

        // Clicking poll leads to the activity finishing, which is when the poll and heartbeat
        // requests must both have been sent.
        Host.runUntil(activity::isFinishing);
        assertTrue(server.received().contains("GET /device/open/commissioning/poll/DISPLAY"));
        assertTrue(server.received().contains("GET /device/heartbeat"));
        // The server's device record is found by the stored key, and its id and name must have
        // been copied into preferences.
        com.google.gson.JsonObject device = server.where("devices", "key", utils.getDeviceKey()).get(0);
        assertEquals(device.get("id").getAsString(), utils.getId());
        assertEquals(device.get("name").getAsString(), utils.getName());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KioskStart.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void showsAndRetriesARefusedHeartbeat() throws Exception {
        // A stored base URL and device key, with POE enabled, make the activity send a heartbeat;
        // the key is one the server rejects as unknown.
        utils.setPOEEnabled(true);
        utils.setBaseUrl(server.url());
        utils.setDeviceKey("not-a-device-key");
        // Baseline taken before the activity exists, since earlier tests may already have sent
        // heartbeats.
        int before = count("GET /device/heartbeat");
        CommissionActivity activity = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tvStatus);
        Host.runUntil(() -> status.getText().toString().startsWith("Heartbeat failed"));
        assertEquals("Heartbeat failed: Unknown device key Retrying...", status.getText().toString());

        // Moves the main looper's clock ten seconds ahead so the scheduled retry runs; the first
        // heartbeat plus the retry make before + 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Host.runUntil(() -> count("GET /device/heartbeat") == before + 2);
    }

    private static int count(String request) {
        // Only exact matches of the request line are counted.
        return (int) server.received().stream().filter(request::equals).count();
    }
}
