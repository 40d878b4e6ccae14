/*
 * Robolectric tests that drive the HVAC zone search, the zone details list and its floor-plan
 * page, the shared control screen, and the override list and filter. Each test checks what the
 * screens show and what the backend records hold afterwards. The public static helpers are reused
 * by the lighting zones test. zones() chains the steps in the order the UI needs them: sign-in and
 * search screen, building, floor, search button, then the details screen built from the intent the
 * search fired. Most helpers act on the latest dialog or advance the main looper themselves, so
 * each step must finish before the next one reads the screen.
 */
package com.obsania.userapp.activity.module.hvac.zonesearch;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.module.hvac.zonedetails.HvacZoneDetailsActivity;
import com.obsania.userapp.activity.module.hvac.zonedetails.fragment.floorplan.WebAppInterface;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.OverrideFilterActivity;
import com.obsania.userapp.activity.module.hvac.zoneoverrides.OverridesListActivity;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.MeetingRoomControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** HVAC zones of campus 1, found, controlled and overridden by its facility admin (asha). Its helpers serve the lighting zones' tests too. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HvacZonesTest extends StandInTest {

    /** The search screen as its tile starts it, once its buildings have loaded. */
    public static <T extends Activity> T search(Class<T> screen) {
        // Signing in has to come before buildActivity, so that the screen's setup already runs for
        // the facility admin of campus 1.
        signedIn("asha@obsania.test", 1);
        T search = Robolectric.buildActivity(screen).setup().get();
        // getLatestDialog must not be null here, so the screen is expected to show a dialog while
        // its buildings load; the helper returns only once that dialog has closed.
        Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return search;
    }

    /** Tower A, Floor 1 searched on the search screen: the zone details screen, its zones listed. */
    public static <T extends Activity> ActivityController<T> zones(Class<? extends Activity> search, Class<T> details, int count) {
        Activity screen = search(search);
        click(screen, R.id.rlSelectBuilding);
        // The floor list depends on the building chosen, so the building has to be chosen first.
        choose("Tower A");
        // Opening the floor picker while the floors are still loading would make choose() read the
        // loading dialog instead of the floor list.
        Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(screen, R.id.rlSelectFloor);
        choose("Floor 1");
        click(screen, R.id.btnSearchZones);
        // The details screen is built from the intent the search started, so it receives the
        // building and floor extras. Its controller is kept so that tests can pause, stop and
        // restart it.
        ActivityController<T> zones = open(details);
        // count is the number of zones expected on Tower A, Floor 1 (4 for HVAC, 3 for lighting).
        // The wait lasts until exactly that many rows are laid out, so a wrong count never
        // satisfies it.
        Host.runUntil(() -> list(zones.get()).getChildCount() == count);
        return zones;
    }

    private static ActivityController<HvacZoneDetailsActivity> zones() {
        // The HVAC search returns four zones for this floor.
        return zones(HvacZoneSearchActivity.class, HvacZoneDetailsActivity.class, 4);
    }

    public static RecyclerView list(Activity details) {
        return details.findViewById(R.id.recyclerView);
    }

    /** Taps the item of the single-choice dialog on top. */
    private static void choose(String item) {
        // The cast fails with ClassCastException if the dialog on top is not an AlertDialog, for
        // example a picker.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // The adapter items are matched by their toString() labels, and the first equal label
            // wins.
            if (items.getAdapter().getItem(i).toString().equals(item)) {
                // The row view is passed so that listeners that read the clicked view get a real
                // one. This assumes row i is laid out; otherwise getChildAt returns null.
                items.performItemClick(items.getChildAt(i), i, i);
                return;
            }
        }
        // A missing label fails the test at once instead of leaving the dialog open.
        fail("no " + item + " to choose");
    }

    /** Like Host.next, keeping the screen's controller to bring it back later. */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // A one-element array lets the lambda store the intent it polled.
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes started intents one at a time. Intents for other screens
        // started before the wanted one are dropped while polling.
        Host.runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(screen.getName()));
        // setup() runs create, start and resume with the captured intent, so the new screen sees
        // the same extras the app sent.
        return Robolectric.buildActivity(screen, started[0]).setup();
    }

    public static String row(Activity details, int position) {
        // Host.screen renders the row's texts one per line, as the expected strings show, for
        // example "West Wing\nPower\nOn\n…".
        return Host.screen(list(details).getChildAt(position));
    }

    /** A finger on a row of the list, lifted after the given time. */
    private static void press(RecyclerView list, int position, long millis) {
        // position is an index among laid-out child views, not an adapter position, so only rows
        // on screen can be pressed.
        View row = list.getChildAt(position);
        // The touch point is the centre of the row, in the list's own coordinates, because the
        // event is sent to the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The down and up events share the same downTime, so the list treats them as one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper clock by millis lets the list's pending long-press callback fire
        // when millis exceeds the long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The final idle delivers the click or selection work that was posted after the finger
        // lifted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void longPress(RecyclerView list, int position) {
        // The extra 100 ms makes sure the timeout has passed. For example, with a 400 ms timeout
        // the finger stays down for 500 ms.
        press(list, position, ViewConfiguration.getLongPressTimeout() + 100);
    }

    public static void tap(RecyclerView list, int position) {
        // 50 ms is well under the long-press timeout, so this is a plain tap. After a long press
        // it adds the row to the multi-selection.
        press(list, position, 50);
    }

    public static String text(Activity screen, int id) {
        // The view of that id has to be a TextView, or the cast throws.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The control screen's HVAC tab, once the zone's settings show. */
    private static MeetingRoomControlActivity control() {
        MeetingRoomControlActivity control = Host.next(MeetingRoomControlActivity.class);
        // The settings container only shows once the zone's settings have arrived, so assertions
        // made after this read loaded values.
        Host.runUntil(() -> shown(control, R.id.llContainerLayout));
        return control;
    }

    /** Picks a date and time in the pickers the screen (the filter, the control) opens. */
    private static void pick(Activity screen, int dateRow, int timeRow, int year, int month, int day, int hour, int minute) {
        // As with DatePickerDialog.updateDate, month counts from 0, so 5 means the sixth month.
        click(screen, dateRow);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the date-set callback before the time row is clicked, so the picked date
        // is not overwritten or lost.
        shadowOf(Looper.getMainLooper()).idle();
        click(screen, timeRow);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling here delivers the time-set callback before the caller clicks anything else.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void findsTheZonesOfAFloorInTheListAndOnTheFloorPlan() {
        // Rows 0 to 3 of the list are North, (row 1), East and West Wing.
        HvacZoneDetailsActivity details = zones().get();
        // East Wing shows its override in effect; West Wing its own settings
        assertEquals("East Wing\nPower\nOn\nTemperature\n22.0\nMode\nCool\n", row(details, 2));
        assertEquals("West Wing\nPower\nOn\nTemperature\n21.0\nMode\nHeat\n", row(details, 3));

        // Tab 1 is the floor plan, and selecting it creates the WebView that the following lines
        // inspect.
        TabLayout tabs = details.findViewById(R.id.tab_layout);
        assertEquals("Floor Plan", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        WebView plan = details.findViewById(R.id.webView);
        assertEquals("file:///android_asset/app-floorplan-view/app-floorplan.html", shadowOf(plan).getLastLoadedUrl());
        // the page asks for the floor's details, its plan and its zones
        WebAppInterface page = (WebAppInterface) shadowOf(plan).getJavascriptInterface("Android");
        assertTrue(page.getDetails().contains("\"floorId\":11"));
        // Floor 11 is the same floor that getDetails reported to the page.
        page.downloadFloorPlan(1, 11);
        // The app answers by loading a javascript: URL into the WebView, so the last loaded URL
        // shows the reply.
        Host.runUntil(() -> shadowOf(plan).getLastLoadedUrl().startsWith("javascript:floorPlanLoaded("));
        assertTrue(shadowOf(plan).getLastLoadedUrl(), shadowOf(plan).getLastLoadedUrl().endsWith(".png',400,200 )"));
        // The zone data for floor 11 comes back as a loadHvacData call that carries the zones'
        // JSON.
        page.getHvacData(11);
        Host.runUntil(() -> shadowOf(plan).getLastLoadedUrl().startsWith("javascript:loadHvacData("));
        assertTrue(shadowOf(plan).getLastLoadedUrl().contains("\"name\":\"East Wing\""));
    }

    @Test
    public void controlsSeveralZonesSelectedTogether() {
        ActivityController<HvacZoneDetailsActivity> details = zones();
        RecyclerView zones = list(details.get());
        // The long press starts multi-selection with North Wing, and the tap adds row 1.
        longPress(zones, 0);
        tap(zones, 1);
        click(details.get(), R.id.btnToControl);
        // Pausing and stopping the details screen, as happens when the control screen covers it,
        // is what makes the later restart and resume reload the list.
        details.pause().stop();

        MeetingRoomControlActivity control = control();
        // With several zones selected, the control screen titles itself after the first one.
        assertEquals("North Wing", text(control, R.id.tvSelectAC));
        assertEquals("Off", text(control, R.id.tvPower));
        click(control, R.id.llPower);
        click(control, R.id.llMode);
        click(control, R.id.llMode);
        click(control, R.id.ivIncrease);
        // One click on power, two on mode and one on increase lead to this combined state.
        assertEquals("On Heat 25.0", text(control, R.id.tvPower) + " " + text(control, R.id.tvAcMode) + " " + text(control, R.id.tvTemperature));
        // from now until tomorrow 10:00
        Calendar tomorrow = Calendar.getInstance();
        // An end date tomorrow keeps the end after the current time whatever the hour.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(control, R.id.tvEndDate);
        DatePickerDialog endDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
        endDate.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        endDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(control, R.id.tvEndTime);
        TimePickerDialog endTime = (TimePickerDialog) ShadowDialog.getLatestDialog();
        endTime.updateTime(10, 0);
        endTime.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the time-set callback before the save button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(control, R.id.btnSaveAndNext);
        Host.runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().contains("AC Settings applied successfully."));
        // Pressing Okay in the success dialog is what finishes the control screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        assertTrue(control.isFinishing());

        // One override record is stored for each selected zone, so two records hold 25.0.
        assertEquals(2, server.where("hvacOverrides", "temperature", "25.0").size());
        // The reload runs on restart and resume. The wait is on row 1 because both rows change,
        // and row 0 is checked once row 1 has.
        details.restart().resume();
        Host.runUntil(() -> row(details.get(), 1).contains("Power\nOn\nTemperature\n25.0\nMode\nHeat"));
        assertEquals("North Wing\nPower\nOn\nTemperature\n25.0\nMode\nHeat\n", row(details.get(), 0));
    }

    @Test
    public void listsFiltersAndCancelsTheOverridesOfAZone() {
        HvacZoneDetailsActivity details = zones().get();
        // A single click on East Wing opens the control screen for that zone alone, without
        // multi-selection.
        list(details).getChildAt(2).performClick();
        MeetingRoomControlActivity control = control();
        assertEquals("East Wing", text(control, R.id.tvSelectAC));
        // Because East Wing has an override in effect, its cancel button reads VIEW OVERRIDES and
        // opens the override list.
        assertEquals("VIEW OVERRIDES", text(control, R.id.btnCancel));
        click(control, R.id.btnCancel);

        OverridesListActivity overrides = Host.next(OverridesListActivity.class);
        RecyclerView rows = overrides.findViewById(R.id.rvOverrides);
        // Without a filter, only the override currently in effect is listed.
        Host.runUntil(() -> rows.getChildCount() == 1);
        assertTrue(Host.screen(rows.getChildAt(0)), Host.screen(rows.getChildAt(0)).contains("Power\nOn\nTemperature\n22.0\nMode\nCool"));

        click(overrides, R.id.imgFilter);
        // The filter screen is built from the intent the list started for a result, so it sees the
        // same extras.
        OverrideFilterActivity filter = Robolectric.buildActivity(OverrideFilterActivity.class, Host.lastStartedForResult(overrides)).setup().get();
        pick(filter, R.id.rlSelectStartDate, R.id.rlSelectStartTime, 2098, 4, 31, 0, 0);
        pick(filter, R.id.rlSelectEndDate, R.id.rlSelectEndTime, 2098, 5, 2, 23, 59);
        click(filter, R.id.btnSearchOverride);
        assertTrue(filter.isFinishing());
        // Robolectric finds the request code by matching this intent's component against the one
        // started for a result. This hands the filter's result back to the list.
        shadowOf(overrides).receiveResult(new Intent(overrides, OverrideFilterActivity.class), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The filter's window also covers a later override of the zone, so two rows show.
        Host.runUntil(() -> rows.getChildCount() == 2);
        assertTrue(Host.screen(rows.getChildAt(1)), Host.screen(rows.getChildAt(1)).contains("01 Jun 98"));

        // The long press selects the later override, and the delete button cancels only the
        // selected rows.
        longPress(rows, 1);
        click(overrides, R.id.btnDeleteOverride);
        Host.runUntil(() -> "Selected Overrides canceled successfully.".equals(ShadowToast.getTextOfLatestToast()));
        Host.runUntil(() -> rows.getChildCount() == 1);
        // Override 502 is removed, and zone 103 keeps the one override that is in effect.
        assertTrue(server.where("hvacOverrides", "id", 502).isEmpty());
        assertEquals(1, server.where("hvacOverrides", "hvacZone", 103).size());
    }

    @Test
    public void aSearchNeedsABuildingThenAFloor() {
        HvacZoneSearchActivity search = search(HvacZoneSearchActivity.class);
        // The checks follow the screen's order of requirements: building first, then floor.
        click(search, R.id.btnSearchZones);
        assertEquals("Select Building First...", ShadowToast.getTextOfLatestToast());
        click(search, R.id.rlSelectFloor);
        assertEquals("Please select building first", ShadowToast.getTextOfLatestToast());
        click(search, R.id.rlSelectBuilding);
        choose("Tower A");
        Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(search, R.id.btnSearchZones);
        assertEquals("Select Floor First...", ShadowToast.getTextOfLatestToast());
        // None of the refused steps started a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theControlNeedsAZoneSelected() {
        HvacZoneDetailsActivity details = zones().get();
        click(details, R.id.btnToControl);
        assertEquals("Please select zones", ShadowToast.getTextOfLatestToast());
        // Without a selection, no control screen starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anOverrideMustEndAfterItStarts() {
        clockBetween(7, 16); // a start at 18:00 today is still to come
        HvacZoneDetailsActivity details = zones().get();
        // Row 3 is West Wing, which the backend records as zone 104.
        list(details).getChildAt(3).performClick();
        MeetingRoomControlActivity control = control();
        click(control, R.id.tvEndTime);
        TimePickerDialog end = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // With the clock set between 7 and 16 o'clock, an end of 00:00 on the default end date
        // comes before now and is refused.
        end.updateTime(0, 0);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(control, R.id.btnSaveAndNext);
        assertEquals("End date/time should be greater than current/start date and time", ShadowToast.getTextOfLatestToast());

        // The filter is built without an intent, which is enough to check its own validation.
        OverrideFilterActivity filter = Robolectric.buildActivity(OverrideFilterActivity.class).setup().get();
        click(filter, R.id.btnSearchOverride);
        assertEquals("Please select start date/time and end date/time", ShadowToast.getTextOfLatestToast());
        pick(filter, R.id.rlSelectStartDate, R.id.rlSelectStartTime, 2098, 5, 2, 10, 0);
        // The end falls one day before the start.
        pick(filter, R.id.rlSelectEndDate, R.id.rlSelectEndTime, 2098, 5, 1, 10, 0);
        click(filter, R.id.btnSearchOverride);
        assertEquals("End date and time should be greater than start date and time", ShadowToast.getTextOfLatestToast());
        // A refused filter stays open and returns no result.
        assertFalse(filter.isFinishing());
        // Neither refusal saved an override for zone 104.
        assertTrue(server.where("hvacOverrides", "hvacZone", 104).isEmpty());

        // from 18:00 today to 31 December 2098, 11:00, as picked
        click(control, R.id.tvNow);
        TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
        start.updateTime(18, 0);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(control, R.id.tvEndDate, R.id.tvEndTime, 2098, 11, 31, 11, 0);
        click(control, R.id.btnSaveAndNext);
        Host.runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().contains("AC Settings applied successfully."));
        JsonObject kept = server.where("hvacOverrides", "hvacZone", 104).get(0);
        // The backend stores UTC times, so the expected values are the local picks converted by
        // utc().
        assertEquals(utc(LocalDate.now().atTime(18, 0)) + " to " + utc(LocalDate.of(2098, 12, 31).atTime(11, 0)),
                kept.get("startTime").getAsString() + " to " + kept.get("endTime").getAsString());
    }

    /** The local time as the backend keeps it, in UTC. */
    private static String utc(LocalDateTime time) {
        // The wall-clock time is read in the JVM's default zone and shifted to UTC without an
        // offset suffix. For example, 18:00 in a UTC+2 zone becomes "…T16:00:00" on the same day.
        return time.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    @Test
    public void cancellingNeedsAnOverrideSelected() {
        signedIn("asha@obsania.test", 1);
        // The list screen is opened directly with zone 103, skipping the control screen.
        OverridesListActivity overrides = Robolectric.buildActivity(OverridesListActivity.class, new Intent().putExtra("zone", 103)).setup().get();
        RecyclerView rows = overrides.findViewById(R.id.rvOverrides);
        Host.runUntil(() -> rows.getChildCount() > 0);
        // This counts the requests made so far, after the list has loaded.
        int asked = server.received().size();
        click(overrides, R.id.btnDeleteOverride);
        assertEquals("Please select override for cancel", ShadowToast.getTextOfLatestToast());
        // Runs pending work once, so that any request the click queued would have reached the
        // server before the count is compared.
        Host.runUntil(() -> true);
        assertEquals(asked, server.received().size());
    }

    @Test
    public void aZoneListThatComesAfterTheScreenIsLeftIsDropped() {
        // The expired session token makes the backend refuse the zone list.
        signedIn("asha@obsania.test", 1).setLoginToken("SESSION=expired"); // the list is refused
        // The screen is destroyed straight after setup, before its list request is answered.
        Robolectric.buildActivity(HvacZoneDetailsActivity.class, new Intent().putExtra("BUILDING", 1).putExtra("FLOOR", 11)).setup().pause().stop().destroy();
        // The pending reply is let through only after the screen is gone, and it must not reach
        // the destroyed screen.
        answered();
    }
}
