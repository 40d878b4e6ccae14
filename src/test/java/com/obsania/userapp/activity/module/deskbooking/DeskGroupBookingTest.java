/*
 * Builds team bookings through the member search. The form opens a search overlay, colleagues are
 * found by typing and tapping, and each accepted one becomes a token in the
 * ContactsCompletionView, which tokens() reads back as display names. Asha on campus 2 is limited
 * to one colleague by the maximum that bookingInfo passes from the licence. Her booking gives her
 * S0-01 and gives Ben a different desk. Chen cannot add himself or Ben, who already holds a desk,
 * so no token is left.
 */
package com.obsania.userapp.activity.module.deskbooking;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.deskbooking.Search.ContactsCompletionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Booking for a team: members added with the token search, within the licence's maximum. */
@RunWith(RobolectricTestRunner.class)
public class DeskGroupBookingTest extends DeskBookingScreens {

    /** Opens the member search of the team form. */
    private static View memberSearch(DeskBookingActivity form) {
        // The overlay's search field appears after the tap, so waiting for tagsEditText keeps
        // later lookups from returning null.
        click(form, R.id.tvAddEditTeamMembers);
        View search = form.findViewById(R.id.frame_layout);
        Host.runUntil(() -> search.findViewById(R.id.tagsEditText) != null);
        return search;
    }

    private static List<CharSequence> tokens(View search) {
        // Returns the members accepted into the field, in the field's order, as display names.
        return ((ContactsCompletionView) search.findViewById(R.id.tagsEditText)).getObjects().stream().map(m -> (CharSequence) m.getDisplayName()).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void booksADeskForEachMemberWithinTheLicenceMaximum() {
        DeskBookingActivity form = bookingForm("asha@obsania.test", 2, R.id.btnBookDesk);
        withText(form.findViewById(R.id.rgShift), "General (09:00 - 18:00)").performClick();
        View search = memberSearch(form);
        RecyclerView found = search.findViewById(R.id.coworkerRecyclerview);
        searchAndPick(search, R.id.tagsEditText, found, "ben", "Ben Okafor");
        // Waiting for the first token before the next search means the second pick is the one that
        // meets the limit.
        Host.runUntil(() -> tokens(search).size() == 1);
        searchAndPick(search, R.id.tagsEditText, found, "chen", "Chen Li");
        // With a maximum of one colleague, the second pick is refused and the tokens stay at Ben
        // alone.
        assertShows(dialogShowing("max"), "You can add max 1 colleagues.");
        assertEquals(List.of("Ben Okafor"), tokens(search));
        // rlSearch closes the overlay, and the test waits for Ben to appear in the participant
        // list.
        search.findViewById(R.id.rlSearch).performClick();
        Host.runUntil(() -> withText(form.findViewById(R.id.participantsRecycler), "Ben Okafor") != null);

        DeskBookingInfoActivity booked = bookAndConfirm(form);
        assertEquals("S0-01", ((TextView) booked.findViewById(R.id.tvDeskNo)).getText().toString());
        assertEquals("South Campus, South Block, Ground", ((TextView) booked.findViewById(R.id.tvDeskLocation)).getText().toString());
        // Ben also holds N1-12 on campus 1, so only his campus-2 record is taken; get() fails if
        // none was made.
        JsonObject bens = server.where("deskBookings", "userId", 102).stream().filter(b -> b.get("campus").getAsInt() == 2).findFirst().get();
        // Each member gets a separate desk, and Ben's record is marked allowGroupCancel.
        assertNotEquals("S0-01", bens.get("deskName").getAsString());
        assertTrue(bens.get("allowGroupCancel").getAsBoolean());
    }

    @Test
    public void refusesThemselvesAndAMemberWhoHasBookedADesk() {
        DeskBookingActivity form = bookingForm("chen@obsania.test", 1, R.id.btnBookDesk);
        View search = memberSearch(form);
        RecyclerView found = search.findViewById(R.id.coworkerRecyclerview);
        searchAndPick(search, R.id.tagsEditText, found, "chen", "Chen Li");
        // Chen searching for himself is refused with a dialog.
        assertShows(dialogShowing("self"), "Login user can't add self as colleague");
        ((TextView) search.findViewById(R.id.tagsEditText)).setText("");
        // The field was cleared just above, so this query is not added onto the first one.
        searchAndPick(search, R.id.tagsEditText, found, "ben", "Ben Okafor");
        // Ben already holds N1-12 on campus 1, so he is refused as a member.
        assertShows(dialogShowing("booked"), "User has already booked the desk.");
        // Neither refusal left a token in the field.
        assertTrue(tokens(search).isEmpty());
    }
}
