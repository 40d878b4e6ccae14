/*
 * Tests seat booking from the choice of cafeteria and slot, through adding colleagues or visitors,
 * to ticking tables on the table screen. The static helpers are shared with the info screen's
 * tests, and each waits for its data to arrive before tapping. The tests cover a group booking and
 * the seat stored for each diner, and a colleague who already holds a booking. They also cover the
 * screens' own refusals (a disabled cafeteria, no table, too few seats) and a refusal that comes
 * from the backend.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaModel;
import com.obsania.userapp.retrofit.RetrofitClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booking seats: cafeteria, slot, colleagues and visitors, a free table; and the checks on the way. */
@RunWith(RobolectricTestRunner.class)
public class CafeteriaSeatBookingTest extends StandInTest {

    /** The first screen as the home tile opens it: with the campus's cafeterias. */
    static CafeteriaSeatBookingActivity open(String email) throws Exception {
        // Campus 1 is also the campus whose cafeteria list is fetched next.
        signedIn(email, 1);
        // The list is fetched synchronously through the app's own client, so the extra holds the
        // list the server serves for that campus.
        List<CafeteriaModel> cafeterias = RetrofitClass.getInstance(RuntimeEnvironment.getApplication()).getCafeteriaList(1).execute().body();
        // The list is wrapped in an ArrayList because putExtra takes a Serializable, which the
        // List interface is not.
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), CafeteriaSeatBookingActivity.class)
                .putExtra("CafeteriaList", new ArrayList<>(cafeterias));
        return Robolectric.buildActivity(CafeteriaSeatBookingActivity.class, tile).setup().get();
    }

    /** Picks the cafeteria in its dialog. */
    static void chooseCafeteria(Activity screen, String name) {
        click(screen, R.id.rlSelectCafetoria);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Every item whose text equals the name is clicked. If none matches, nothing is picked.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (name.equals(dialog.getListView().getAdapter().getItem(i).toString())) {
                dialog.getListView().performItemClick(null, i, i);
            }
        }
    }

    /** Picks the cafeteria and, once its slots have come, the slot. */
    static void chooseSlot(Activity screen, String cafeteria, String slot) {
        chooseCafeteria(screen, cafeteria);
        RadioGroup slots = screen.findViewById(R.id.rgShift);
        // The slots appear only once the chosen cafeteria's shifts have loaded, so the radio group
        // stays empty until then.
        Host.runUntil(() -> slots.getChildCount() > 0);
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (((TextView) slots.getChildAt(i)).getText().toString().equals(slot)) {
                slots.getChildAt(i).performClick();
            }
        }
    }

    /** Adds a colleague or visitor through the search the participants' add tile opens. */
    static void addDiner(Activity screen, String query, String name) {
        RecyclerView participants = screen.findViewById(R.id.participantsRecycler);
        Host.runUntil(() -> participants.getChildCount() > 0);
        // The last participant tile is the add tile, which opens the search in frame_layout.
        participants.getChildAt(participants.getChildCount() - 1).findViewById(R.id.imgParticipant).performClick();
        View search = screen.findViewById(R.id.frame_layout);
        Host.runUntil(() -> search.findViewById(R.id.etSearch) != null);
        ((TextView) search.findViewById(R.id.etSearch)).setText(query);
        RecyclerView found = search.findViewById(R.id.coworkerRecyclerview);
        // Exactly one result is required, so the query must be specific enough to match only the
        // wanted person.
        Host.runUntil(() -> found.getChildCount() == 1 && Host.screen(found).contains(name));
        found.getChildAt(0).performClick();
        // Waiting for the search to close makes sure the diner was added before the next addDiner
        // or Book tap.
        Host.runUntil(() -> !shown(screen, R.id.frame_layout));
    }

    /** Ticks the table on the table screen. */
    static void tick(Activity tables, String name) {
        RecyclerView rows = tables.findViewById(R.id.recyclerView);
        // Table rows come from the server, so the name is waited for before the rows are scanned.
        // Only rows already laid out are checked.
        Host.runUntil(() -> Host.screen(rows).contains(name));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.txtItemName)).getText().toString().equals(name)) {
                rows.getChildAt(i).performClick();
            }
        }
    }

    static String shows(Activity screen) {
        // The decor view covers the whole window, so assertions can look for any label on the
        // screen.
        return Host.screen(screen.getWindow().getDecorView());
    }

    @Test
    public void booksSeatsForAColleagueAndAVisitorAtAFreeTable() throws Exception {
        CafeteriaSeatBookingActivity booking = open("chen@obsania.test");
        chooseSlot(booking, "Main Cafeteria", "Lunch 12:30 - 13:30");
        click(booking, R.id.scSelectColleague);
        addDiner(booking, "asha", "Asha Rao");
        addDiner(booking, "kiran", "Kiran Shah");
        assertEquals("2/3", ((TextView) booking.findViewById(R.id.txtParticipantsCount)).getText().toString());
        click(booking, R.id.btnBookDesk);

        CafeteriaSeatBookingTableActivity tables = Host.next(CafeteriaSeatBookingTableActivity.class);
        tick(tables, "T-1");
        // Ticking T-1 fills all three needed seats, Chen plus two diners, so the count reads 3/3.
        // T-2 is still listed with its 3 PAX.
        assertTrue(shows(tables), shows(tables).contains("T-2\n(3PAX)") && shows(tables).contains("3/3"));
        click(tables, R.id.btnAdd);
        Host.runUntil(() -> dialogText().contains("Your tables booked successfully"));

        JsonObject chens = server.where("seatBookings", "userId", 103).get(0);
        // Chen, the booker (user 103), gets S-01, and his record lists all three seats at T-1. The
        // diners get S-02 and S-03 in the order they were added.
        assertEquals("T-1 S-01 [\"S-01\",\"S-02\",\"S-03\"]", chens.get("tableName").getAsString() + " " + chens.get("seatName").getAsString() + " " + chens.get("seats"));
        assertEquals("S-02", server.where("seatBookings", "userId", 101).get(0).get("seatName").getAsString());
        assertEquals("S-03", server.where("seatBookings", "visitorId", 901).get(0).get("seatName").getAsString());
    }

    @Test
    public void aColleagueWhoAlreadyHoldsABookingIsNamedAndCanBeLeftOut() throws Exception {
        CafeteriaSeatBookingActivity booking = open("asha@obsania.test");
        chooseSlot(booking, "Main Cafeteria", "Dinner 19:30 - 20:30");
        click(booking, R.id.scSelectColleague);
        addDiner(booking, "ben", "Ben Okafor");
        click(booking, R.id.btnBookDesk);
        // Ben already holds a dinner booking, so the screen names him before going on.
        Host.runUntil(() -> dialogText().contains("Following people have already booked seats"));
        assertTrue(dialogText(), dialogText().contains("Ben Okafor"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();

        CafeteriaSeatBookingTableActivity tables = Host.next(CafeteriaSeatBookingTableActivity.class);
        // With Ben left out only Asha's seat is needed, so the count starts at 0/1.
        assertTrue(shows(tables), shows(tables).contains("0/1"));
    }

    @Test
    public void theScreensRefuseADisabledCafeteriaNoTableAndTooFewSeats() throws Exception {
        CafeteriaSeatBookingActivity booking = open("asha@obsania.test");
        chooseCafeteria(booking, "Terrace Cafe");
        assertTrue(dialogText().contains("Booking is disabled for this cafeteria"));
        // After the refusal the selection stays empty, so the later chooseSlot starts from no
        // cafeteria.
        assertTrue(((TextView) booking.findViewById(R.id.tvSelectedCafeteria)).getText().toString().isEmpty());

        chooseSlot(booking, "Main Cafeteria", "Breakfast 08:00 - 09:00");
        click(booking, R.id.scSelectColleague);
        addDiner(booking, "noor", "Noor Haddad");
        click(booking, R.id.btnBookDesk);
        CafeteriaSeatBookingTableActivity tables = Host.next(CafeteriaSeatBookingTableActivity.class);
        Host.runUntil(() -> shows(tables).contains("Counter"));
        click(tables, R.id.btnAdd);
        // Add with nothing ticked is refused by the table screen itself, before any call.
        assertTrue(dialogText().contains("Please Select any table"));
        tick(tables, "Counter");
        // Counter gives one seat against the two needed for Asha and Noor, so the next Add is
        // refused for too few seats.
        assertTrue(shows(tables).contains("1/2"));
        click(tables, R.id.btnAdd);
        assertTrue(dialogText().contains("Please Select required PAX"));
    }

    @Test
    public void theBackendsRefusalIsShownFromItsErrorBody() throws Exception {
        CafeteriaSeatBookingActivity booking = open("ben@obsania.test");
        chooseSlot(booking, "Main Cafeteria", "Breakfast 08:00 - 09:00");
        click(booking, R.id.btnBookDesk);
        CafeteriaSeatBookingTableActivity tables = Host.next(CafeteriaSeatBookingTableActivity.class);
        tick(tables, "T-2");
        click(tables, R.id.btnAdd);
        // Here the screens let the booking through and the backend refuses it because Ben already
        // holds a booking. The message comes from the error response.
        Host.runUntil(() -> dialogText().contains("Ben Okafor already holds a seat booking"));
        // Ben (user 102) still holds exactly the one booking he had.
        assertEquals(1, server.where("seatBookings", "userId", 102).size());
    }
}
