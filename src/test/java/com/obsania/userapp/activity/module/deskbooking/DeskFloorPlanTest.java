/*
 * Plays the floor plan page by calling DeskWebAppInterface directly, as the page's script would,
 * and reads the app's answers from the last javascript: URL loaded in the WebView. The first test
 * reads the details and the facility tree, downloads the floor image, selects the free desk N1-03
 * and books it. The second builds a two-person team on campus 2, gives a desk only to Chen, and
 * expects the form to refuse without sending a POST. Desk selections are JSON objects keyed by
 * user id, and in both tests 103 is Chen.
 */
package com.obsania.userapp.activity.module.deskbooking;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.deskbooking.Search.ContactsCompletionView;
import com.obsania.userapp.activity.module.deskbooking.search_desk.mvp.DeskWebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing desks on the floor plan page, which the run plays through its JavaScript interface. */
@RunWith(RobolectricTestRunner.class)
public class DeskFloorPlanTest extends DeskBookingScreens {

    @Test
    public void choosesAFreeDeskOnTheFloorPlanAndBooksIt() {
        DeskBookingActivity form = bookingForm("chen@obsania.test", 1, R.id.btnBookDesk1);
        DeskWebAppInterface page = floorPlanOf(form, "Chen Li");
        JsonObject details = JsonParser.parseString(page.getDetails()).getAsJsonObject();
        // The details carry the form's slot and Chen's id as the first selected user.
        assertEquals(2, details.get("slot").getAsInt());
        assertEquals(103, details.get("firstSelectedUserId").getAsInt());

        page.getFacilityTree();
        Map<String, JsonObject> desks = desksOn(sentToPage(form, "setFacilityTree"), "Floor 1");
        // N1-07 and N1-12 are taken (N1-12 is Ben's desk), so N1-03 is the free desk selected
        // below.
        assertFalse(desks.get("N1-07").get("free").getAsBoolean());
        assertFalse(desks.get("N1-12").get("free").getAsBoolean());
        assertTrue(desks.get("N1-03").get("free").getAsBoolean());

        page.downloadFloorPlan(1, 11);
        String plan = sentToPage(form, "floorPlanLoaded");
        // The URL quotes the file path in single quotes, so splitting on ' gives the path at index
        // 1. Passing plan as the message shows the whole URL if the ending differs.
        assertTrue(plan, plan.endsWith("',400,200 )"));
        // The downloaded file must exist and hold data, not just be named in the reply.
        assertTrue(new File(plan.split("'")[1]).length() > 0);

        // The selection maps user 103 to desk 13, N1-03, on floor 11 (Floor 1), the desk found
        // free above.
        page.deskSelected("{\"103\":{\"deskId\":13,\"deskName\":\"N1-03\",\"floorId\":11,\"floorName\":\"Floor 1\",\"buildingName\":\"Tower A\"}}");
        // The one participant now has a desk, so the counter reads 1/1.
        assertShows(shows(form), "1/1 Selected");
        click(form, R.id.txtDone);
        // Done writes the chosen desk name into Chen's participant row, and the test waits for it
        // before booking.
        Host.runUntil(() -> withText(form.findViewById(R.id.participantsRecycler), "N1-03") != null);

        DeskBookingInfoActivity booked = bookAndConfirm(form);
        assertEquals("N1-03", ((TextView) booked.findViewById(R.id.tvDeskNo)).getText().toString());
        assertEquals("North Campus, Tower A, Floor 1", ((TextView) booked.findViewById(R.id.tvDeskLocation)).getText().toString());
    }

    @Test
    public void refusesAGroupWhenAMemberIsLeftWithoutADesk() {
        // This is campus 2 with the team button, and a slot is tapped because none starts checked.
        DeskBookingActivity form = bookingForm("chen@obsania.test", 2, R.id.btnBookDesk);
        withText(form.findViewById(R.id.rgShift), "General (09:00 - 18:00)").performClick();
        click(form, R.id.tvAddEditTeamMembers);
        View search = form.findViewById(R.id.frame_layout);
        Host.runUntil(() -> search.findViewById(R.id.tagsEditText) != null);
        searchAndPick(search, R.id.tagsEditText, search.findViewById(R.id.coworkerRecyclerview), "asha", "Asha Rao");
        // The test waits until Asha's token is in the field before closing the search, so she is
        // part of the team.
        Host.runUntil(() -> !((ContactsCompletionView) search.findViewById(R.id.tagsEditText)).getObjects().isEmpty());
        search.findViewById(R.id.rlSearch).performClick();

        DeskWebAppInterface page = floorPlanOf(form, "Chen Li");
        // Only Chen (103) gets a desk, S0-01 on Ground, and Asha gets none, so the counter reads
        // 1/2.
        page.deskSelected("{\"103\":{\"deskId\":21,\"deskName\":\"S0-01\",\"floorId\":21,\"floorName\":\"Ground\",\"buildingName\":\"South Block\"}}");
        assertShows(shows(form), "1/2 Selected");
        click(form, R.id.txtDone);
        // Only requests sent after this point are searched for a POST.
        int asked = server.received().size();
        click(form, R.id.btnBookDesk);
        assertShows(dialogShowing("Please"), "Please Select Desk For All Team Member Or For None.");
        assertFalse(server.received().subList(asked, server.received().size()).toString().contains("POST"));
    }
}
