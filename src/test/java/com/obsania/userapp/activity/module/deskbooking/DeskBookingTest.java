/*
 * Books through the for-me form and checks the result on the desk booking info screen, and checks
 * that the form refuses a booking with no slot or start time. The refusal test counts the requests
 * the server has received before the tap, so it can check the ones sent after it.
 */
package com.obsania.userapp.activity.module.deskbooking;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obsania.userapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Booking a desk from the form: the backend assigns one; what the form refuses. */
@RunWith(RobolectricTestRunner.class)
public class DeskBookingTest extends DeskBookingScreens {

    @Test
    public void booksADeskForThePreferredSlotWithAnAmenity() {
        DeskBookingActivity form = bookingForm("chen@obsania.test", 1, R.id.btnBookDesk1);
        RadioGroup slots = form.findViewById(R.id.rgShift);
        // Chen's form opens with a slot already checked, and the test reads that slot instead of
        // choosing one.
        RadioButton preferred = form.findViewById(slots.getCheckedRadioButtonId());
        assertEquals("General (09:00 - 18:00)", preferred.getText().toString());
        // With Monitor chosen, Chen is given N1-04, while the untouched form in the status tests
        // gives N1-03.
        withText(form.findViewById(R.id.llAmenitiesLayout), "Monitor").performClick();

        DeskBookingInfoActivity booked = bookAndConfirm(form);
        assertEquals("N1-04", ((TextView) booked.findViewById(R.id.tvDeskNo)).getText().toString());
        assertEquals("North Campus, Tower A, Floor 1", ((TextView) booked.findViewById(R.id.tvDeskLocation)).getText().toString());
        // The slot labelled 09:00 - 18:00 appears in twelve-hour form on the info screen.
        assertEquals("09:00 AM To 06:00 PM", ((TextView) booked.findViewById(R.id.tvTimeSlot)).getText().toString());
    }

    @Test
    public void refusesABookingWithNoTimeSlotOrStartTimeChosen() {
        DeskBookingActivity form = bookingForm("ben@obsania.test", 1, R.id.btnBookDesk1);
        // Ben's form shows the slot group with no slot checked, so tapping Book reaches the slot
        // check.
        assertTrue(shown(form, R.id.rgShift));
        int asked = server.received().size();
        click(form, R.id.btnBookDesk);
        assertShows(dialogShowing("Please"), "Please select either time slot or custom time.");
        // Only requests sent after the tap are searched, so POSTs made during setup do not count.
        assertFalse(server.received().subList(asked, server.received().size()).toString().contains("POST"));
    }
}
