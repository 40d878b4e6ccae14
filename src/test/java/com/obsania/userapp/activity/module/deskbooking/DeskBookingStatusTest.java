/*
 * Tests what happens after a desk is booked: checking in and releasing the desk Ben already holds,
 * and cancelling a fresh booking from either the details screen or the first screen. After each
 * action the test opens the first screen again with bookingInfo() and reads the status from there.
 * The cancel tests also look up the server's deskBookings records to make sure none is left for
 * the user.
 */
package com.obsania.userapp.activity.module.deskbooking;

import android.view.View;
import android.widget.TextView;

import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After booking: check in, release and cancel, each shown by the status screens. */
@RunWith(RobolectricTestRunner.class)
public class DeskBookingStatusTest extends DeskBookingScreens {

    /**
     * Returns the view's current text as a String; it throws if the id is missing or names a view
     * that is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void checksInAndReleasesTheBookedDesk() {
        // Ben on campus 1 already holds N1-12, so the first screen shows it as booked before any
        // action.
        HomeActivity home = home("ben@obsania.test", 1);
        assertShows(shows(bookingInfo()), "Booked\nDesk\nN1-12\nLocation\nNorth Campus, Tower A, Floor 1");
        View desk = home.findViewById(R.id.flDeskBookInfo);
        // The home desk card fills in after the tiles, so the test waits for its text before
        // tapping View More.
        Host.runUntil(() -> Host.screen(desk).contains("N1-12"));
        desk.findViewById(R.id.txtViewMore).performClick();
        DeskBookingInfoActivity details = Host.next(DeskBookingInfoActivity.class);
        Host.runUntil(() -> shown(details, R.id.btnCheckIn));

        click(details, R.id.btnCheckIn);
        // Checking in replaces the check-in button with the check-in row and relabels the cancel
        // button as Release Desk.
        Host.runUntil(() -> shown(details, R.id.rlCheckIn));
        assertEquals("Release Desk", text(details, R.id.btnCancelRelease));
        // The check-in time is read back from the screen, so the later assertions hold at whatever
        // clock time the test runs.
        String checkIn = text(details, R.id.tvCheckIn);
        assertShows(shows(bookingInfo()), "Check-In   " + checkIn + "\nDesk\nN1-12");
        // Reloading the home fragment fetches the card again, so it can show the check-in time.
        home.loadHomeFragment();
        Host.runUntil(() -> Host.screen(home.findViewById(R.id.flDeskBookInfo)).contains("Check-In   " + checkIn));

        // Release first shows a bottom alert, and tapping Yes in it confirms the release.
        click(details, R.id.btnCancelRelease);
        assertTrue(shown(details, R.id.llBottomAlert));
        click(details, R.id.btnBottomAlertYes);
        assertShows(dialogShowing("released"), "You have released desk after utilization at ");
        assertShows(shows(bookingInfo()), "Not Booked\nDesk\nAUTO ALLOCATION");
    }

    @Test
    public void cancelsTheDeskJustBooked() {
        // The untouched form gives Chen N1-03, and before check-in the details button reads Cancel
        // Booking.
        DeskBookingInfoActivity booked = bookAndConfirm(bookingForm("chen@obsania.test", 1, R.id.btnBookDesk1));
        assertEquals("Cancel Booking", text(booked, R.id.btnCancel));
        assertShows(shows(bookingInfo()), "Booked\nDesk\nN1-03");

        click(booked, R.id.btnCancel);
        click(booked, R.id.btnBottomAlertYes);
        // The details screen finishes once the cancel completes, and the toast is read only after
        // that.
        Host.runUntil(booked::isFinishing);
        assertEquals("Booking cancelled successfully", ShadowToast.getTextOfLatestToast());
        assertShows(shows(bookingInfo()), "Not Booked\nDesk\nAUTO ALLOCATION");
        // 103 is Chen's id (the floor plan reports it as firstSelectedUserId), so an empty result
        // means the record was removed.
        assertTrue(server.where("deskBookings", "userId", 103).isEmpty());
    }

    @Test
    public void cancelsTheBookedDeskFromTheFirstScreen() {
        bookAndConfirm(bookingForm("chen@obsania.test", 1, R.id.btnBookDesk1));
        BookingInfoActivity info = bookingInfo();
        assertShows(shows(info), "Booked\nDesk\nN1-03");
        click(info, R.id.tvCancel);
        click(info, R.id.btnBottomAlertYes);
        // The first screen stays open and updates itself, so the test waits on its text instead of
        // on finishing.
        Host.runUntil(() -> shows(info).contains("Not Booked"));
        assertEquals("Booking cancelled successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(server.where("deskBookings", "userId", 103).isEmpty());
    }
}
