/*
 * Tests booking beside a colleague. Chen turns on colleague booking and picks Ben, and the test
 * then plays the floor plan page through its JavaScript interface, asking it for the details and
 * the facility tree. The app's replies come back as javascript: URLs loaded into the WebView.
 * Ben's desk is found by matching the userId of each desk on Floor 1 against the colleague id in
 * the details. A second test has Asha on campus 2 pick Chen, who has booked no desk, and expects
 * the form to refuse.
 */
package com.obsania.userapp.activity.module.deskbooking;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.deskbooking.search_desk.mvp.DeskWebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Where a colleague sits today, and booking beside him. */
@RunWith(RobolectricTestRunner.class)
public class DeskColleagueTest extends DeskBookingScreens {

    /** Turns "Book with a colleague" on and picks the colleague found by the query. */
    private static void colleague(DeskBookingActivity form, String query, String name) {
        // The colleague field appears only once the switch is on, and the assertion fails straight
        // away if it does not.
        click(form, R.id.scSelectColleague);
        assertTrue(shown(form, R.id.edtCoworker));
        // searchAndPick waits for any earlier search to be answered, types the query, then taps
        // the row whose text matches the name exactly.
        searchAndPick(form.getWindow().getDecorView(), R.id.edtCoworker, form.findViewById(R.id.coworkerRecyclerview), query, name);
    }

    @Test
    public void findsWhereAColleagueSitsOnTheFloorPlanAndBooksBesideHim() {
        DeskBookingActivity form = bookingForm("chen@obsania.test", 1, R.id.btnBookDesk1);
        colleague(form, "ben", "Ben Okafor");
        assertEquals("Ben Okafor (ben@obsania.test)", ((TextView) form.findViewById(R.id.tvColleagueName)).getText().toString());

        DeskWebAppInterface page = floorPlanOf(form, "Chen Li");
        // getDetails returns JSON, and its keys, spelled as the app spells them, carry the
        // colleague's display name and id.
        JsonObject details = JsonParser.parseString(page.getDetails()).getAsJsonObject();
        assertEquals("Ben Okafor", details.get("selectedCollegueDisplayName").getAsString());
        page.getFacilityTree();
        JsonObject bensDesk = desksOn(sentToPage(form, "setFacilityTree"), "Floor 1").values().stream()
                .filter(d -> !d.get("userId").isJsonNull() && d.get("userId").getAsInt() == details.getAsJsonObject("collegueDetails").get("id").getAsInt())
                .findFirst().get();
        assertEquals("N1-12", bensDesk.get("name").getAsString());
        // 11 is Floor 1's floor id, the same id used in the floor plan tests' desk selections.
        page.downloadFloorPlan(1, 11);
        assertTrue(sentToPage(form, "floorPlanLoaded").endsWith(",400,200 )"));
        // Done closes the floor plan with no desk chosen, and the booked desk still ends up on
        // Ben's floor.
        click(form, R.id.txtDone);

        DeskBookingInfoActivity booked = bookAndConfirm(form);
        assertEquals("North Campus, Tower A, Floor 1", ((TextView) booked.findViewById(R.id.tvDeskLocation)).getText().toString());
    }

    @Test
    public void refusesAColleagueWhoHasBookedNoDesk() {
        DeskBookingActivity form = bookingForm("asha@obsania.test", 2, R.id.btnBookDesk1);
        // A slot is chosen so that the colleague is the only thing left for the form to refuse.
        withText(form.findViewById(R.id.rgShift), "General (09:00 - 18:00)").performClick();
        colleague(form, "chen", "Chen Li");
        click(form, R.id.btnBookDesk);
        assertShows(dialogShowing("Colleague"), "Sorry! Search Another Colleague.\nSelected Colleague Has Not Booked Any Desk. Please Search For Another Coworker.");
    }
}
