/*
 * Robolectric tests for the lighting zones of Tower A, Floor 1. They reuse HvacZonesTest's public
 * helpers for the search, the list rows, presses and texts. The tests cover the zone list and
 * floor plan, setting a scene on one zone from the shared control screen, switching several
 * selected zones off, and the refusals when nothing is chosen. After each apply, results are
 * checked in the backend's lightZones records by zone id.
 */
package com.obsania.userapp.activity.module.lighting.zonesearch;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.module.hvac.zonesearch.HvacZonesTest;
import com.obsania.userapp.activity.module.lighting.zonedetails.LightingZoneDetailsActivity;
import com.obsania.userapp.activity.module.lighting.zonedetails.fragment.floorplan.WebAppInterface;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.MeetingRoomControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obsania.userapp.activity.module.hvac.zonesearch.HvacZonesTest.list;
import static com.obsania.userapp.activity.module.hvac.zonesearch.HvacZonesTest.longPress;
import static com.obsania.userapp.activity.module.hvac.zonesearch.HvacZonesTest.row;
import static com.obsania.userapp.activity.module.hvac.zonesearch.HvacZonesTest.search;
import static com.obsania.userapp.activity.module.hvac.zonesearch.HvacZonesTest.tap;
import static com.obsania.userapp.activity.module.hvac.zonesearch.HvacZonesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lighting zones of campus 1, found and controlled by its facility admin (asha). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LightingZonesTest extends StandInTest {

    private static LightingZoneDetailsActivity zones() {
        // The lighting search lists three zones on this floor. Only the activity is returned,
        // since no test needs to pause or restart it.
        return HvacZonesTest.zones(LightingZoneSearchActivity.class, LightingZoneDetailsActivity.class, 3).get();
    }

    /** The control screen's lighting tab. */
    private static MeetingRoomControlActivity control() {
        MeetingRoomControlActivity control = Host.next(MeetingRoomControlActivity.class);
        // The lighting tab has no settings container to wait for, so the save button showing marks
        // the screen as ready.
        Host.runUntil(() -> shown(control, R.id.btnSaveAndNext));
        return control;
    }

    private static void applied(Activity control) {
        click(control, R.id.btnSaveAndNext);
        // The apply counts as done only when the success dialog is showing with its message, so
        // later record checks see the saved values.
        Host.runUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText().contains("Light Settings Applied Successfully."));
    }

    @Test
    public void findsTheZonesOfAFloorInTheListAndOnTheFloorPlan() {
        LightingZoneDetailsActivity details = zones();
        assertEquals("Light Zones", text(details, R.id.txtActivityName));
        // Lighting rows show only the zone name, unlike HVAC rows, which list power, temperature
        // and mode.
        assertEquals("Open Office\n", row(details, 0));
        assertEquals("Corridor\n", row(details, 2));

        TabLayout tabs = details.findViewById(R.id.tab_layout);
        assertEquals("Floor Plan", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        WebView plan = details.findViewById(R.id.webView);
        // The lighting floor plan has its own WebAppInterface under the same "Android" name, and
        // only the plan download is exercised.
        WebAppInterface page = (WebAppInterface) shadowOf(plan).getJavascriptInterface("Android");
        assertTrue(page.getDetails().contains("\"floorId\":11"));
        page.downloadFloorPlan(1, 11);
        Host.runUntil(() -> shadowOf(plan).getLastLoadedUrl().startsWith("javascript:floorPlanLoaded("));
        assertTrue(shadowOf(plan).getLastLoadedUrl(), shadowOf(plan).getLastLoadedUrl().endsWith(".png',400,200 )"));
    }

    @Test
    public void setsASceneOnOneZoneAndSwitchesSeveralOff() {
        LightingZoneDetailsActivity details = zones();
        // Clicking row 0 opens the control screen for zone 201 alone, which is why a scene list is
        // offered.
        list(details).getChildAt(0).performClick();
        MeetingRoomControlActivity control = control();
        assertEquals("Light Control", text(control, R.id.txtActivityName));
        RecyclerView scenes = control.findViewById(R.id.rvUsersMeetings);
        // The wait lasts until both scenes are laid out before row 1 is clicked.
        Host.runUntil(() -> scenes.getChildCount() == 2);
        assertEquals("Focus\nBright white light for focused work\n", Host.screen(scenes.getChildAt(0)));
        // The click goes on the scene row's mode area, and the result below shows scene 2 stored
        // for zone 201.
        scenes.getChildAt(1).findViewById(R.id.rlLightMode).performClick();
        applied(control);
        assertEquals(2, server.where("lightZones", "id", 201).get(0).get("scene").getAsInt());

        // The same details screen is used again. The zones are read from the list after the
        // single-zone control has finished.
        RecyclerView zones = list(details);
        // The long press starts multi-selection with row 1, and the tap adds row 2, which are
        // zones 202 and 203.
        longPress(zones, 1);
        tap(zones, 2);
        click(details, R.id.btnToControl);
        MeetingRoomControlActivity several = control();
        // With several zones selected, no scene list shows, so only the all-off action is left.
        assertFalse(shown(several, R.id.rvUsersMeetings));
        click(several, R.id.rvAllOff);
        applied(several);
        // Both selected zones now have their lights off.
        assertFalse(server.where("lightZones", "id", 202).get(0).get("lightsOn").getAsBoolean());
        assertFalse(server.where("lightZones", "id", 203).get(0).get("lightsOn").getAsBoolean());
    }

    @Test
    public void refusesASearchOrAControlWithNothingChosen() {
        LightingZoneSearchActivity search = search(LightingZoneSearchActivity.class);
        // Without a building, the search and the floor picker are refused in turn, and no screen
        // starts.
        click(search, R.id.btnSearchZones);
        assertEquals("Select Building First...", ShadowToast.getTextOfLatestToast());
        click(search, R.id.rlSelectFloor);
        assertEquals("Please select building first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // zones() signs in again and opens a fresh search, independent of the refused one above.
        LightingZoneDetailsActivity details = zones();
        click(details, R.id.btnToControl);
        assertEquals("Please select zones", ShadowToast.getTextOfLatestToast());
        list(details).getChildAt(0).performClick();
        MeetingRoomControlActivity control = control();
        // This counts the requests before saving with no light choice made.
        int asked = server.received().size();
        click(control, R.id.btnSaveAndNext);
        assertEquals("Please Select Light Zone", ShadowToast.getTextOfLatestToast());
        // Runs pending work once, so a request queued by the refused save would show up in the
        // count.
        Host.runUntil(() -> true);
        assertEquals(asked, server.received().size());
    }

    @Test
    public void aZoneListThatComesAfterTheScreenIsLeftIsDropped() {
        // As in the HVAC test, the expired session makes the zone list fail.
        signedIn("asha@obsania.test", 1).setLoginToken("SESSION=expired"); // the list is refused
        // The screen is torn down before its request is answered.
        Robolectric.buildActivity(LightingZoneDetailsActivity.class, new Intent().putExtra("BUILDING", 1).putExtra("FLOOR", 11)).setup().pause().stop().destroy();
        // The late reply arrives with no screen left to show it.
        answered();
    }
}
