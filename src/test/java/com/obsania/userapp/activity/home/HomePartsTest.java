/*
 * Checks the home screen's status, search and profile tabs, and releasing or cancelling today's
 * desk and seat bookings from it. Each test signs a user in on campus 1 through home(), waits for
 * the tiles, then clicks a tab or a card and waits on what the server's answers put on screen.
 * Tests that add to the server's seed either copy seeded records with fresh ids or remove what
 * they added in a finally block, so other tests see the seeded data. Screen text is read as one
 * string through Host.screen, with lines split by newlines.
 */
package com.obsania.userapp.activity.home;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.colleagueinfo.ColleagueInfoActivity;
import com.obsania.userapp.activity.login.LoginActivity;
import com.obsania.userapp.activity.module.deskbooking.DeskBookingInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screen's status, search and profile parts, and today's desk booking on home. */
@RunWith(RobolectricTestRunner.class)
public class HomePartsTest extends StandInTest {

    /** The home screen of the user, once its tiles have loaded. */
    private static HomeActivity home(String email) {
        signedIn(email, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for the tiles means the home screen's first answers have arrived before the test
        // goes on.
        Host.runUntil(() -> ((RecyclerView) home.findViewById(R.id.rvModules)).getChildCount() > 0);
        return home;
    }

    private static String shows(Activity screen) {
        return Host.screen(screen.getWindow().getDecorView());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // tall enough to show the order below the desk and meeting
    public void statusListsTodaysDeskAndMeetings() {
        // Moves the clock only when the hour is outside 13 to 23; at 09:00, for example,
        // max(13-9,0)+min(23-9,0) gives +4 hours, so the phone shows 13:00.
        clockBetween(13, 23); // after noon: today's food order of 00:30 is still today's
        JsonObject order = server.where("orders", "id", 9001).get(0).deepCopy();
        order.addProperty("id", server.nextId("orders"));
        order.addProperty("userId", 102);
        order.addProperty("status", 2);
        // Today's local 00:30 is sent as UTC, with ":00" added because LocalDateTime's text leaves
        // out zero seconds, as in "…T00:30".
        order.addProperty("createdAt", LocalDate.now().atTime(0, 30).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime() + ":00");
        server.seed.getAsJsonArray("orders").add(order);
        HomeActivity home = home("ben@obsania.test");
        click(home, R.id.tvTabStatus);
        // Waits for the list to be shown and to hold three rows before its text is read.
        Host.runUntil(() -> shown(home, R.id.rvUsersMeetings) && ((RecyclerView) home.findViewById(R.id.rvUsersMeetings)).getChildCount() == 3);
        String status = shows(home);
        assertTrue(status, status.contains("N1-12") && status.contains("Weekly sync") && status.contains("Cafeteria Orders\nSpice Route Kitchen"));
    }

    @Test
    public void aScrolledStatusListStylesEachMeetingByItsPlaceInTheGroup() {
        com.google.gson.JsonArray meetings = server.seed.getAsJsonArray("meetings");
        int seeded = meetings.size();
        // Eight copies of meeting 7001 under new ids make the list longer than the screen, so it
        // has to scroll.
        for (int i = 1; i <= 8; i++) {
            JsonObject meeting = server.where("meetings", "id", 7001).get(0).deepCopy();
            meeting.addProperty("id", server.nextId("meetings"));
            meetings.add(meeting);
        }
        try {
            HomeActivity home = home("ben@obsania.test");
            click(home, R.id.tvTabStatus);
            Host.runUntil(() -> shown(home, R.id.rvUsersMeetings) && ((RecyclerView) home.findViewById(R.id.rvUsersMeetings)).getChildCount() > 0);
            RecyclerView list = home.findViewById(R.id.rvUsersMeetings);
            RecyclerView.Adapter<?> rows = list.getAdapter();
            do { // rows that leave the top are bound again below
                for (int i = 0; i < list.getChildCount(); i++) {
                    int at = list.getChildAdapterPosition(list.getChildAt(i));
                    // For example, the row at 0 always shows its room header; a meeting whose row
                    // above is also a meeting hides it.
                    if (rows.getItemViewType(at) == 1) { // a meeting: the header opens its group, the dot closes it
                        assertEquals(at == 0 || rows.getItemViewType(at - 1) != 1, list.getChildAt(i).findViewById(R.id.tvMeetingRoom).isShown());
                        // The bottom dot shows on the last row, or when the next row is not a
                        // meeting.
                        assertEquals(at == rows.getItemCount() - 1 || rows.getItemViewType(at + 1) != 1, list.getChildAt(i).findViewById(R.id.imgBottomDot).isShown());
                    }
                }
                // Scrolls 100 pixels at a time and checks the rows bound anew; the loop ends once
                // the list cannot move further down.
                list.scrollBy(0, 100);
            } while (list.canScrollVertically(1));
        } finally {
            while (meetings.size() > seeded) {
                // Removes from the end of the seeded ones until only the seeded meetings are left.
                meetings.remove(seeded); // the other tests see the seeded meetings alone
            }
        }
    }

    @Test
    public void releasesTheCheckedInDeskFromHome() {
        HomeActivity home = home("asha@obsania.test");
        Host.runUntil(() -> shown(home, R.id.txtRelease));
        assertTrue(shows(home).contains("N1-07"));
        // The "view more" link is looked up inside the desk card, since other cards may hold views
        // with the same id.
        home.findViewById(R.id.flDeskBookInfo).findViewById(R.id.txtViewMore).performClick();
        DeskBookingInfoActivity details = Host.next(DeskBookingInfoActivity.class);
        Host.runUntil(() -> shown(details, R.id.rlOtp));
        assertEquals("4721 (OTP)", ((TextView) details.findViewById(R.id.tvOtp)).getText().toString());
        // Release asks for confirmation first; the desk is released on the server only after
        // "yes".
        click(home, R.id.txtRelease);
        click(home, R.id.btnBottomAlertYes);
        Host.runUntil(() -> !shown(home, R.id.txtRelease));
        // The booking of user 101 is gone on the server, not only from the screen.
        assertTrue(server.where("deskBookings", "userId", 101).isEmpty());
    }

    @Test
    public void cancelsTodaysSeatBookingFromHome() {
        HomeActivity home = home("ben@obsania.test");
        // Release and confirm are found inside the seat card, so the desk card's views with the
        // same ids are not clicked.
        android.view.View seat = home.findViewById(R.id.flSeatBookInfo);
        Host.runUntil(() -> Host.screen(seat).contains("S-04"));
        seat.findViewById(R.id.txtRelease).performClick();
        seat.findViewById(R.id.btnBottomAlertYes).performClick();
        // Both the server's record and the card's text must be empty.
        Host.runUntil(() -> server.where("seatBookings", "userId", 102).isEmpty() && Host.screen(seat).isEmpty());
    }

    @Test
    public void searchFindsAColleagueAndWhereHeSitsToday() {
        server.where("users", "userId", 103).get(0).addProperty("userId", 1003); // an id above 127, as most are
        HomeActivity home = home("chen@obsania.test");
        click(home, R.id.tvTabSearch);
        Host.runUntil(() -> shown(home, R.id.rlSearch));
        click(home, R.id.rlSearch);
        type(home, R.id.etSearch, "obsania");
        // The count reads "… Found" only once the search answer has been shown.
        Host.runUntil(() -> ((TextView) home.findViewById(R.id.tvCount)).getText().toString().endsWith("Found"));
        assertEquals("2 Found", ((TextView) home.findViewById(R.id.tvCount)).getText().toString()); // not the user
        type(home, R.id.etSearch, "ben");
        RecyclerView found = home.findViewById(R.id.coworkerRecyclerview);
        // Typing again starts a new search; only one colleague matches "ben".
        Host.runUntil(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        ColleagueInfoActivity info = Host.next(ColleagueInfoActivity.class);
        // The desk number comes in its own answer, so the info screen is polled until it shows.
        Host.runUntil(() -> "N1-12".equals(((TextView) info.findViewById(R.id.tvDeskNo)).getText().toString()));
        assertTrue(shows(info).contains("ben@obsania.test"));
        Host.runUntil(() -> !shown(info, R.id.tvNameInitial)); // the photo shows in place of the initials
    }

    @Test
    public void profileShowsTheUserAndLogsOut() {
        HomeActivity home = home("asha@obsania.test");
        click(home, R.id.tvTabProfile);
        Host.runUntil(() -> shows(home).contains("Asha Rao\nasha@obsania.test\nObsania Test Works"));
        click(home, R.id.tvLogout);
        Host.next(LoginActivity.class);
        assertFalse(server.received().isEmpty());
        // Logging out stores an empty token, which a new SharedUtils then reads back.
        assertEquals("", new com.obsania.userapp.util.SharedUtils(home).getLoginToken());
    }
}
