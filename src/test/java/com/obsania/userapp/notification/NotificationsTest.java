/*
 * Drives push notifications end to end. UserAppMessagingService receives built RemoteMessage
 * objects, and the notifications it posts are read back from Robolectric's shadow
 * NotificationManager. Their action and content intents are then fired by hand into
 * NotificationActionReceiver or SplashActivity. Results are checked on the server's users and
 * notifications collections, on toasts, and on the activities started next. A @Before hook clears
 * the singleton held by UserAppNotificationManager through reflection before every test. The last
 * two tests cover the Bluetooth LE check on home and the foreground notification of BeaconService.
 */
package com.obsania.userapp.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.firebase.messaging.RemoteMessage;
import com.obsania.stub.Host;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.deskbooking.BookingInfoActivity;
import com.obsania.userapp.activity.splash.SplashActivity;
import com.obsania.userapp.beaconfeature.BeaconService;
import com.obsania.userapp.util.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends StandInTest {

    /**
     * JUnit builds a new test instance per test, so app and notifications always point at the
     * current test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The manager keeps the first context it is given for the life of the process; each test is a new process. */
    @Before
    public void newProcess() throws Exception {
        // If the static mInstance field is renamed, getDeclaredField throws NoSuchFieldException
        // and every test fails in setup.
        Field instance = UserAppNotificationManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Hands the service a push message, as the host does, and returns the notification shown. */
    private Notification push(String messageId, String type) {
        // The title is set to the messageId so that the loop below can pick this message's
        // notification out of all those shown. params carries a booking id of 5002 as JSON text.
        RemoteMessage message = new RemoteMessage.Builder("obsania@fcm").addData("messageId", messageId)
                .addData("notificationType", type).addData("title", messageId).addData("body", "Are you at your desk?")
                .addData("params", "{\"booking\":\"5002\"}").build();
        // A fresh service object is created for each message, so nothing rests on state kept in
        // one instance.
        Robolectric.buildService(UserAppMessagingService.class).create().get().onMessageReceived(message);
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            if (messageId.equals(shadowOf(shown).getContentTitle().toString())) {
                return shown;
            }
        }
        // Reached only when no shown notification has this title; the message names the missing
        // id.
        throw new AssertionError("not shown: " + messageId);
    }

    private static List<String> actions(Notification notification) {
        List<String> titles = new ArrayList<>();
        // A notification without actions has a null actions array, which is treated as empty, so
        // the method returns an empty list instead of throwing.
        for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    @Test
    public void aNewTokenReachesTheBackendOnlyWhenSignedIn() {
        signedIn("ben@obsania.test", 1).setLoginToken("SESSION=expired");
        Robolectric.buildService(UserAppMessagingService.class).create().get().onNewToken("token-expired");
        Host.runUntil(() -> server.received().contains("GET /api/open/isLoggedIn"));
        assertEquals("token-expired", new SharedUtils(app).getFCMToken());

        signedIn("ben@obsania.test", 1);
        Robolectric.buildService(UserAppMessagingService.class).create().get().onNewToken("token-1");
        // Once signed in again, the next token reaches the backend, and exactly one user record
        // holds it.
        Host.runUntil(() -> server.where("users", "fcmToken", "token-1").size() == 1);
        assertTrue(server.where("users", "fcmToken", "token-expired").isEmpty());
    }

    @Test
    public void eachNotificationTypeShowsItsActions() {
        // Each push uses its own messageId so the lookup by title cannot pick an earlier
        // notification. Type 5 shows no actions.
        assertEquals(Arrays.asList("CheckIn", "Cancel", "Do Not Disturb"), actions(push("m-1", "1")));
        assertEquals(Arrays.asList("Continue Booking", "Cancel"), actions(push("m-2", "2")));
        assertEquals(Collections.singletonList("Cancel Booking"), actions(push("m-3", "9")));
        assertEquals(Collections.emptyList(), actions(push("m-4", "5")));
    }

    @Test
    public void anActionTappedAnswersTheBackendAndTheNotificationGoes() {
        signedIn("ben@obsania.test", 1);
        Notification notification = push("m-4001", "1");
        // actions[1] is Cancel for type 1. getSavedIntent pulls the broadcast Intent out of its
        // PendingIntent so it can be delivered straight to a new receiver.
        Intent cancel = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        new NotificationActionReceiver().onReceive(app, cancel);
        Host.runUntil(() -> "Your desk booking has been cancelled.".equals(ShadowToast.getTextOfLatestToast()));
        // The cancel is stored as response 2 on notification m-4001, and the notification is
        // removed from the manager.
        assertEquals(2, server.where("notifications", "messageId", "m-4001").get(0).get("response").getAsInt());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Delivering the same cancel a second time gets the expired-notification toast rather than
        // a second answer.
        new NotificationActionReceiver().onReceive(app, cancel);
        Host.runUntil(() -> "Your desk booking notification has been expired.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anActionAnswersForItsOwnNotificationWhenSeveralAreShown() {
        signedIn("ben@obsania.test", 1);
        Notification first = push("m-4002", "1");
        push("m-4001", "1");
        // Two type-1 notifications are shown. Cancelling the earlier one must answer m-4002 and
        // not the latest m-4001, so each action stays tied to its own message.
        new NotificationActionReceiver().onReceive(app, shadowOf(first.actions[1].actionIntent).getSavedIntent());
        Host.runUntil(() -> server.where("notifications", "messageId", "m-4002").get(0).has("response"));
    }

    @Test
    public void theNotificationTappedOpensTheDeskBookingThroughSplashAndHome() {
        signedIn("asha@obsania.test", 1);
        PendingIntent tapped = push("m-4002", "2").contentIntent;
        // The content intent of a type-2 notification becomes splash's launch intent. It must pass
        // through HomeActivity with notificationMessageId set and end at BookingInfoActivity.
        Robolectric.buildActivity(SplashActivity.class, shadowOf(tapped).getSavedIntent()).setup();
        HomeActivity home = Host.next(HomeActivity.class);
        assertEquals("m-4002", home.getIntent().getStringExtra("notificationMessageId"));
        Host.next(BookingInfoActivity.class);
    }

    @Test
    public void theBeaconSaysWhenTheDeviceHasNoBluetoothLe() {
        signedIn("asha@obsania.test", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // FEATURE_BLUETOOTH_LE is not set in this test, so home shows "BLE is not supported" and
        // never requests /api/user/info.
        Host.runUntil(() -> Host.screen(home.getWindow().getDecorView()).contains("BLE is not supported"));
        assertFalse(server.received().contains("GET /api/user/info"));
    }

    @Test
    public void theBeaconServiceStartsWithTheUsersBeaconData() {
        // Declaring BLE support and enabling the adapter lets home go on to start the beacon
        // service.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        signedIn("asha@obsania.test", 1);
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the started service intent, since a lambda may
        // only capture effectively final locals.
        Host.runUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        // The UUID must already be stored from the user's data before the service itself runs.
        assertEquals("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", new SharedUtils(app).getUUID());
        // The recorded intent is replayed into a real BeaconService, created and then started with
        // flags 0 and startId 1, so its foreground notification can be read.
        BeaconService beacon = Robolectric.buildService(BeaconService.class, started[0]).create().startCommand(0, 1).get();
        assertEquals("The Bluetooth service is running to mark your location in office facility",
                shadowOf(shadowOf(beacon).getLastForegroundNotification()).getContentText().toString());
    }
}
