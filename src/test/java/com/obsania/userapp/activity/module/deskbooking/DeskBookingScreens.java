package com.obsania.userapp.activity.module.deskbooking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.deskbooking.search_desk.mvp.DeskWebAppInterface;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * The desk booking screens as a user reaches them: home loaded, then the "Desk Booking" tile's
 * first screen with the extras the tile gives. The phone keeps the campuses' time (Asia/Kolkata).
 */
abstract class DeskBookingScreens extends StandInTest {

    private static TimeZone phoneZone;

    @BeforeClass
    public static void startServer() throws Exception {
        phoneZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        StandInTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StandInTest.stopServer();
        TimeZone.setDefault(phoneZone);
    }

    /** The JVM's zone may have been set back since the stand-in started; the phone stays in the campuses' zone. */
    @Before
    public void phoneInCampusZone() {
        phoneIn(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    /** The home screen of the user on the campus, once its tiles have loaded. */
    static HomeActivity home(String email, int campus) {
        signedIn(email, campus);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.runUntil(() -> ((RecyclerView) home.findViewById(R.id.rvModules)).getChildCount() > 0);
        return home;
    }

    /** The first screen, started as the "Desk Booking" tile starts it under the licence's terms. */
    static BookingInfoActivity bookingInfo() {
        JsonObject licence = server.seed.getAsJsonObject("license");
        BookingInfoActivity info = Robolectric.buildActivity(BookingInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookingInfoActivity.class)
                .putExtra("deskGroupBookingAllow", licence.get("deskGroupBookingAllow").getAsBoolean())
                .putExtra("deskGroupBookingMaxPeople", licence.get("deskGroupBookingMaxPeople").getAsInt())).setup().get();
        Host.runUntil(() -> shown(info, R.id.llBookingInfo));
        return info;
    }

    /** The booking form, opened from the first screen with its button (for me, or for a team), once loaded. */
    static DeskBookingActivity bookingForm(String email, int campus, int button) {
        home(email, campus);
        BookingInfoActivity info = bookingInfo();
        click(info, button);
        DeskBookingActivity form = Host.next(DeskBookingActivity.class);
        Host.runUntil(() -> shown(form, R.id.btnBookDesk) && shown(form, R.id.scrollView));
        return form;
    }

    /** Books with the form as it is, confirms, and returns the desk booking info screen once loaded. */
    static DeskBookingInfoActivity bookAndConfirm(DeskBookingActivity form) {
        click(form, R.id.btnBookDesk);
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvSuccessMessage) != null);
        assertShows(dialogText(), "Success!\nYour desk is booked successfully");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        DeskBookingInfoActivity booked = Host.next(DeskBookingInfoActivity.class);
        Host.runUntil(() -> shown(booked, R.id.rlSeatNo));
        return booked;
    }

    /** Waits for a dialog holding the text and returns what it shows. */
    static String dialogShowing(String text) {
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && dialogText().contains(text));
        return dialogText();
    }

    /** Taps the participant row of the person, which opens the floor plan; returns the page's interface. */
    static DeskWebAppInterface floorPlanOf(DeskBookingActivity form, String person) {
        RecyclerView participants = form.findViewById(R.id.participantsRecycler);
        Host.runUntil(() -> withText(participants, person) != null);
        row(participants, person).performClick();
        Host.runUntil(() -> form.findViewById(R.id.webview) != null && form.findViewById(R.id.webview).isShown());
        return (DeskWebAppInterface) shadowOf((WebView) form.findViewById(R.id.webview)).getJavascriptInterface("Android");
    }

    /** What the app last sent to the page, once it starts with the call. */
    static String sentToPage(Activity screen, String call) {
        WebView page = screen.findViewById(R.id.webview);
        Host.runUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:" + call + "("));
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The desks of the floor, by name, in the facility tree that the app sent to the page. */
    static Map<String, JsonObject> desksOn(String sent, String floorName) {
        Map<String, JsonObject> desks = new HashMap<>();
        for (JsonElement campus : JsonParser.parseString(sent.substring(sent.indexOf('(') + 2, sent.lastIndexOf(')') - 1)).getAsJsonArray()) {
            for (JsonElement building : campus.getAsJsonObject().getAsJsonArray("children")) {
                for (JsonElement floor : building.getAsJsonObject().getAsJsonArray("children")) {
                    if (floor.getAsJsonObject().get("name").getAsString().equals(floorName)) {
                        floor.getAsJsonObject().getAsJsonArray("children").forEach(d -> desks.put(d.getAsJsonObject().get("name").getAsString(), d.getAsJsonObject()));
                    }
                }
            }
        }
        return desks;
    }

    /** Types into the colleague search, once an earlier search can no longer answer over it, and taps the one found. */
    static void searchAndPick(View search, int field, RecyclerView found, String query, String name) {
        answered();
        ((TextView) search.findViewById(field)).append(query);
        Host.runUntil(() -> withText(found, name) != null);
        row(found, name).performClick();
    }

    static String shows(Activity screen) {
        return Host.screen(screen.getWindow().getDecorView());
    }

    static void assertShows(String shown, String part) {
        if (!shown.contains(part)) {
            throw new AssertionError("expected to show <" + part + "> in:\n" + shown);
        }
    }

    /** The first view under root showing exactly the text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows the text. */
    static View row(RecyclerView list, String text) {
        View view = withText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }
}
