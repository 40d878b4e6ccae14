package com.obsania.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsania.common.activity.CommissionActivity;
import com.obsania.common.activity.FireAlarmActivity;
import com.obsania.common.activity.SettingActivity;
import com.obsania.common.extra.CommonConstant;
import com.obsania.common.extra.CommonSharedUtils;
import com.obsania.common.extra.CommonUtils;
import com.obsania.common.extra.LogUtils;
import com.obsania.common.kiosk.BootReceiver;
import com.obsania.common.mvp.CommonPresenter;
import com.obsania.common.mvp.CommonView;
import com.obsania.common.mvp.model.AppUpdateModel;
import com.obsania.common.rabbitmq.NotificationService;
import com.obsania.stub.Host;
import com.obsania.stub.StandInServer;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kiosk library's jobs, called as the kiosk app calls them, against the stand-in and a real RabbitMQ broker. */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest implements CommonView {

    /**
     * Static because it is shared by every test and by the static helpers, and it is set up in
     * startServer.
     */
    private static StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects callback texts from the presenter and the message service. It is a thread-safe list
     * because the library may add to it from its own threads while the conditions read it.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private CommonSharedUtils utils;
    /** The JVM's handler before CommissionActivity sets the kiosk's, which exits the process. */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    /** The kiosk app's start activity, which the library relaunches. */
    public static class KioskStart extends Activity {
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A commissioned device, as the kiosk app keeps it; the library's static log file starts anew, as in a new process. */
    @Before
    public void commissionedDevice() throws Exception {
        // The field is private and static, so it is cleared through reflection; otherwise a log
        // file picked in an earlier test would carry over.
        java.lang.reflect.Field logFile = LogUtils.class.getDeclaredField("logFile");
        logFile.setAccessible(true);
        logFile.set(null, null);
        CommonConstant.setMACIDForTesting("0aff10203041");
        utils = new CommonSharedUtils(app);
        // With the base URL pointed at the test server, every library call goes there, and the
        // device key picks which record those calls act on.
        utils.setBaseUrl(server.url());
        utils.setDeviceKey("lobby-display-key");
        utils.setLauncherActivity(KioskStart.class.getName());
    }

    @After
    public void handlerBack() {
        // Restored after each test, so a handler set by an activity in one test does not stay for
        // the rest.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Override
    public void onSuccess() {
        // The test itself is the CommonView, so presenter results land in heard as success or as
        // the error text.
        heard.add("success");
    }

    @Override
    public void onApiFail(String error) {
        heard.add(error);
    }

    private static JsonObject device(String key) {
        // First record in the server's devices collection with this key; get(0) fails when no
        // device has it.
        return server.where("devices", "key", key).get(0);
    }

    /** Read apart from the stand-in's handlers, which add the reports. */
    private static boolean reported(String key, String report, String id) {
        synchronized (server) {
            JsonArray reports = device(key).getAsJsonArray("reports");
            // A device with no reports yet has no array, which counts as not reported.
            if (reports != null) {
                for (JsonElement r : reports) {
                    // A match needs both the report text and the request id, so the same report
                    // for another request does not count.
                    if (r.getAsJsonObject().get("report").getAsString().equals(report) && r.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Test
    public void storesTheBrokerConfigAndReportsTheDevice() {
        // The library sets the default time zone from the fetched details, which the condition
        // below checks, so the original is saved and restored in finally for later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            // Build version and upgrade target are both 12, with request req-5 pending, and the
            // condition expects that request to be reported as an upgrade success.
            utils.setBuildVersionCode(12);
            utils.setVersionCodeForApUpgrade(12);
            utils.setUpgradeRequestId("req-5");
            Activity kiosk = Robolectric.buildActivity(KioskStart.class).setup().get();
            new CommonPresenter(this, kiosk).getRabbitMqServiceDetails(kiosk, "display-queue-7", "7");
            // The condition covers the presenter's success, the upgrade report, the posted app
            // details and the new time zone, because these finish in no fixed order.
            Host.runUntil(() -> heard.contains("success") && reported("lobby-display-key", "appupgrade success", "req-5")
                    && device("lobby-display-key").has("appDetails") && TimeZone.getDefault().getID().equals("Asia/Kolkata"));
            // Broker addresses and ports are stored as JSON array text, not as lists.
            assertEquals("[\"127.0.0.1\"]", utils.getIpAdresses());
            assertEquals("[5672]", utils.getHost());
            assertEquals("display-queue-7", utils.getRabbitMqQueueName());
            assertTrue(utils.getCnfigurationStatus());
            assertEquals("12", device("lobby-display-key").getAsJsonObject("appDetails").get("versionCode").getAsString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withSslDownloadsTheKeyAndCopiesTheTruststore() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // This key picks a device record whose broker details need SSL, so the fetch also
            // saves a client key store and a truststore into the files directory.
            utils.setDeviceKey("secure-display-key");
            Activity kiosk = Robolectric.buildActivity(KioskStart.class).setup().get();
            new CommonPresenter(this, kiosk).getRabbitMqServiceDetails(kiosk, "display-queue-8", "8");
            Host.runUntil(() -> heard.contains("success"));
            assertTrue(new File(app.getFilesDir(), "keycert.p12").length() > 0);
            assertTrue(new File(app.getFilesDir(), "truststore.bks").length() > 0);
            assertTrue(utils.getRabbitMqSslFlag());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void handlesEachBrokerMessageByItsType() throws Exception {
        // Broker settings are stored the way the details fetch would leave them, with JSON array
        // text for addresses and ports.
        utils.setIpAdresses("[\"127.0.0.1\"]");
        utils.setHost("[5672]");
        utils.setRabbitMqUserName("guest");
        utils.setRabbitMqPassword("guest");
        utils.setRabbitMqQueueName("display-queue-test");
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        try (Connection connection = factory.newConnection(); Channel backend = connection.createChannel()) {
            // The queue is declared non-durable, non-exclusive and auto-deleted, so it goes away
            // once its last consumer leaves and no messages carry over to another run.
            backend.queueDeclare("display-queue-test", false, false, true, null);
            NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
            // The service's callback texts land in heard, and its Success is awaited before
            // anything is published.
            service.setCallbacks(heard::add);
            service.onStartCommand(new Intent(), 0, 1);
            Host.runUntil(() -> heard.contains("Success"));

            publish(backend, "{\"TYPE\":\"CHAT\",\"MSG\":\"hello\"}");
            Host.runUntil(() -> heard.contains("{\"TYPE\":\"CHAT\",\"MSG\":\"hello\"}"));

            publish(backend, "{\"TYPE\":\"FireAlarm\",\"State\":\"1\"}");
            // A one-element array lets the lambda store the intent it found, since a lambda cannot
            // assign a local variable.
            Intent[] alarm = new Intent[1];
            Host.runUntil(() -> (alarm[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(FireAlarmActivity.class.getName(), alarm[0].getComponent().getClassName());
            // The alarm screen is built from the started intent, so the State 0 message that
            // follows has a live screen to close.
            FireAlarmActivity screen = Robolectric.buildActivity(FireAlarmActivity.class, alarm[0]).setup().get();
            publish(backend, "{\"TYPE\":\"FireAlarm\",\"State\":\"0\"}");
            Host.runUntil(screen::isFinishing);
            // Stopped before the try block closes the backend channel and connection.
            service.onDestroy();
        }
    }

    /** The backend publishes a message as a quoted, escaped JSON string. */
    private static void publish(Channel backend, String json) throws Exception {
        // Publishes on the default exchange with the queue name as routing key. Inner quotes get a
        // backslash and the whole text is wrapped in quotes, so {"A":"1"} goes out as
        // "{\"A\":\"1\"}" in UTF-8.
        backend.basicPublish("", "display-queue-test", null, ("\"" + json.replace("\"", "\\\"") + "\"").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void thePasswordDialogsOpenSettingsAndResetTheDevice() {
        utils.setPOEEnabled(true);
        CommissionActivity commission = Robolectric.buildActivity(CommissionActivity.class).setup().get();
        // Five taps on the QR code image open the password dialog.
        for (int i = 0; i < 5; i++) {
            commission.findViewById(R.id.imgQRcode).performClick();
        }
        EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.edtPassword);
        password.setText("1111");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A wrong settings password marks the field with the error Wrong and leaves the dialog
        // open for another try.
        assertEquals("Wrong", password.getError().toString());
        password.setText("12345");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(SettingActivity.class.getName(), shadowOf(commission).getNextStartedActivity().getComponent().getClassName());

        // The reset dialog checks the same password. A wrong one shows a toast, and the button is
        // then pressed again for a fresh dialog.
        commission.findViewById(R.id.btnReset).performClick();
        EditText reset = ShadowDialog.getLatestDialog().findViewById(R.id.edtPassword);
        reset.setText("54321");
        reset.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Entered password incorrect.!", ShadowToast.getTextOfLatestToast());
        commission.findViewById(R.id.btnReset).performClick();
        reset = ShadowDialog.getLatestDialog().findViewById(R.id.edtPassword);
        reset.setText("12345");
        reset.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("", utils.getBaseUrl());
        assertEquals("", utils.getDeviceKey());
    }

    @Test
    public void upgradesTheAppAndReportsEachStep() {
        // Request req-9 asks for the server file apk-12 at version 12.
        AppUpdateModel upgrade = new AppUpdateModel();
        upgrade.setRequest("req-9");
        upgrade.setFile("apk-12");
        upgrade.setVersionCode("12");
        CommonUtils.handleAppUpgrade(upgrade, app, app.getPackageName());
        Host.runUntil(() -> reported("lobby-display-key", "bindownload started", "req-9") && reported("lobby-display-key", "bindownload success", "req-9"));
        // The download is saved as rmd.apk in the files directory and handed to one package
        // installer session.
        assertTrue(new File(app.getFilesDir(), "rmd.apk").length() > 0);
        assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());

        // A failed install result reaching BootReceiver is reported for the same request, req-9.
        new BootReceiver().onReceive(app, new Intent(CommonConstant.ACTION_INSTALL_COMPLETE).putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE));
        Host.runUntil(() -> reported("lobby-display-key", "appupgrade failure", "req-9"));
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // After boot, the receiver starts the launcher activity stored in commissionedDevice.
        assertEquals(KioskStart.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A file the backend does not have is reported as a failed download.
        upgrade.setRequest("req-10");
        upgrade.setFile("apk-missing");
        CommonUtils.handleAppUpgrade(upgrade, app, app.getPackageName());
        Host.runUntil(() -> reported("lobby-display-key", "bindownload failure", "req-10"));
    }

    @Test
    public void uploadsTheLogOfTheDayAskedForAndReportsAMissingDay() throws Exception {
        LogUtils.appendLog("display started", app);
        // getFileName gives the day's log file name; without .txt it is the date text that the log
        // request names.
        String today = LogUtils.getFileName(new Date()).replace(".txt", "");
        assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), today + ".txt").toPath()), StandardCharsets.UTF_8).contains("display started"));

        // DATA is itself JSON text inside the request, hence the doubled escaping; REQUESTTYPE 1
        // with a LOGDATE asks for that day's log.
        LogUtils.pushLogToServer(app, "{\"REQUEST\":\"req-21\",\"REQUESTTYPE\":\"1\",\"DATA\":\"{\\\"LOGDATE\\\":\\\"" + today + "\\\"}\"}");
        Host.runUntil(() -> reported("lobby-display-key", "request success", "req-21"));
        assertTrue(reported("lobby-display-key", "request accepted", "req-21"));
        JsonObject upload = device("lobby-display-key").getAsJsonArray("uploads").get(0).getAsJsonObject();
        // The stored upload starts with PK, the ZIP signature, so the log is sent compressed.
        assertEquals("PK", upload.get("head").getAsString());

        LogUtils.pushLogToServer(app, "{\"REQUEST\":\"req-22\",\"REQUESTTYPE\":\"1\",\"DATA\":\"{\\\"LOGDATE\\\":\\\"01-01-2001\\\"}\"}");
        // A day without a log file is reported as a request failure.
        Host.runUntil(() -> reported("lobby-display-key", "request failure", "req-22"));
    }
}
