/*
 * Tests the booking info screen from booking through cancelling. bookLunch drives the first
 * screen, the table screen and the success dialog, and returns the info screen that dialog opens.
 * The first test checks the seat on that screen and on the home tile, then cancels a single
 * booking. The second cancels a group booking for everyone, then shows that a second screen still
 * holding the old booking gets the backend's error. Both check the server's seatBookings records
 * after the screen steps.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking;

import android.view.View;
import android.widget.TextView;

import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obsania.userapp.activity.module.CafeteriaSeatBooking.CafeteriaSeatBookingTest.addDiner;
import static com.obsania.userapp.activity.module.CafeteriaSeatBooking.CafeteriaSeatBookingTest.chooseSlot;
import static com.obsania.userapp.activity.module.CafeteriaSeatBooking.CafeteriaSeatBookingTest.open;
import static com.obsania.userapp.activity.module.CafeteriaSeatBooking.CafeteriaSeatBookingTest.shows;
import static com.obsania.userapp.activity.module.CafeteriaSeatBooking.CafeteriaSeatBookingTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A booking made on the first screen, seen on its info screen and on home, and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class CafeteriaSeatBookingInfoTest extends StandInTest {

    /** Books the lunch slot at the table from the first screen (with the diners found by the queries) and opens the info screen the success dialog leads to. */
    private static CafeteriaSeatBookingInfoActivity bookLunch(String email, String table, String... diners) throws Exception {
        CafeteriaSeatBookingActivity booking = open(email);
        chooseSlot(booking, "Main Cafeteria", "Lunch 12:30 - 13:30");
        // The colleague switch is flipped only when there are diners, so a solo booking goes
        // straight to Book.
        if (diners.length > 0) {
            click(booking, R.id.scSelectColleague);
        }
        for (String diner : diners) {
            // The query is the diner's lowercased first name, so "Kiran Shah" searches "kiran",
            // and that search must find only that one person.
            addDiner(booking, diner.split(" ")[0].toLowerCase(), diner);
        }
        click(booking, R.id.btnBookDesk);
        CafeteriaSeatBookingTableActivity tables = Host.next(CafeteriaSeatBookingTableActivity.class);
        tick(tables, table);
        click(tables, R.id.btnAdd);
        // The success dialog comes after the booking call returns, so it is waited for before its
        // Okay button is pressed.
        Host.runUntil(() -> dialogText().contains("Your tables booked successfully"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        return Host.next(CafeteriaSeatBookingInfoActivity.class);
    }

    @Test
    public void showsTheBookingOnItsScreenAndOnHomeThenCancelsIt() throws Exception {
        CafeteriaSeatBookingInfoActivity info = bookLunch("asha@obsania.test", "T-3");
        // The seat number is filled in after the screen loads the booking, so waiting for S-08
        // means the other details are in place before the whole screen is read.
        Host.runUntil(() -> "S-08".equals(((TextView) info.findViewById(R.id.tvDeskNo)).getText().toString()));
        String shown = shows(info);
        assertTrue(shown, shown.contains("T-3") && shown.contains("Main Cafeteria") && shown.contains("12:30 PM - 01:30 PM"));

        // A freshly built home screen loads the booking on its own, so its tile shows what was
        // stored.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View seat = home.findViewById(R.id.flSeatBookInfo);
        Host.runUntil(() -> Host.screen(seat).contains("S-08"));
        assertTrue(Host.screen(seat).contains("Main Cafeteria, Tower A, Ground"));
        seat.findViewById(R.id.txtViewMore).performClick();
        // This only checks that View More starts the info screen; the cancel below still uses the
        // first info screen.
        Host.next(CafeteriaSeatBookingInfoActivity.class);

        click(info, R.id.btnCancelRelease);
        assertTrue(shows(info).contains("Are you sure? you want to cancel seat booking"));
        click(info, R.id.btnBottomAlertYes);
        Host.runUntil(info::isFinishing);
        assertEquals("Booking cancelled successfully", ShadowToast.getTextOfLatestToast());
        // Asha is user 101, so an empty result means the cancel removed her seat on the server.
        assertTrue(server.where("seatBookings", "userId", 101).isEmpty());
    }

    @Test
    public void cancelsAGroupBookingForAllAndAStaleCancelShowsTheBackendsError() throws Exception {
        CafeteriaSeatBookingInfoActivity info = bookLunch("chen@obsania.test", "T-1", "Kiran Shah");
        // Built with no intent, this second screen loads the same booking, and it keeps showing
        // that booking after the first screen cancels it.
        CafeteriaSeatBookingInfoActivity stale = Robolectric.buildActivity(CafeteriaSeatBookingInfoActivity.class).setup().get();
        Host.runUntil(() -> "S-01".equals(((TextView) info.findViewById(R.id.tvDeskNo)).getText().toString())
                && "S-01".equals(((TextView) stale.findViewById(R.id.tvDeskNo)).getText().toString()));

        click(info, R.id.btnCancelRelease);
        assertTrue(shows(info).contains("Do you want to cancel the booking for all or only yours?"));
        click(info, R.id.btnBottomAlertAll1);
        Host.runUntil(info::isFinishing);
        // Cancel for all removes both Chen's row (user 103) and the visitor's row (visitor 901).
        assertTrue(server.where("seatBookings", "userId", 103).isEmpty() && server.where("seatBookings", "visitorId", 901).isEmpty());

        click(stale, R.id.btnCancelRelease);
        click(stale, R.id.btnBottomAlertAll1);
        // The stale cancel reaches the backend, which refuses it, and the refusal is shown in a
        // dialog.
        Host.runUntil(() -> dialogText().contains("You hold no seat booking to cancel"));
    }
}
