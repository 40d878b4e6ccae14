/*
 * Robolectric tests of the Meeting Room tile, driven as a user would: home, the search screen, the
 * results, booking with colleagues and guests, confirmation, the home status list, the room's
 * light and AC controls, and sharing AC control. A second group checks the refusals the app makes.
 * The helpers chain screens through Host.next and check outcomes in the server's meetings and
 * rooms records. Two @Before methods set shared state for every test: the static meeting status is
 * reset, and the clock is fixed in a window where a booking from now stays within the day.
 */
package com.obsania.userapp.activity.module.meetingroom.searchmeetingroom;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.BookMeetingActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.MeetingRoomDetailsActivity;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.MeetingRoomControlActivity;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.ACControlSharingActivity;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.hvac.HVACFragment;
import com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.fragment.lighting.LightingFragment;
import com.obsania.userapp.model.CoworkerModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The meeting room jobs, from the Meeting Room tile's first screen, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomJobsTest extends StandInTest {

    /**
     * meetingStatus is a static field, so it would otherwise keep its value from an earlier test
     * run in the same JVM.
     */
    @Before
    public void noMeetingScreenLeftOpen() {
        // a details screen of an earlier test is gone, as on a phone
        MeetingRoomDetailsActivity.meetingStatus = null;
    }

    /** A meeting booked from now ends by midnight: the app tells one in progress by the time of day alone. */
    @Before
    public void meetingsFromNowEndByMidnight() {
        // For example, if the clock reads at most 22:00, a 60-minute booking from now ends by
        // 23:00 on the same day.
        clockBetween(0, 22);
    }

    // ----- helpers: the screens as a user drives them -----

    /** Home loads for the user (it keeps the user's rights and id), then the tile's first screen opens. */
    private static SearchMeetingRoomsActivity searchScreen(String email) {
        // Home has to load first, because the search screen depends on what home keeps for the
        // user.
        home(email);
        SearchMeetingRoomsActivity search = Robolectric.buildActivity(SearchMeetingRoomsActivity.class).setup().get();
        // The search button showing marks the screen's buildings and options as loaded.
        Host.runUntil(() -> shown(search, R.id.btnSearchMeetingRoom));
        return search;
    }

    private static HomeActivity home(String email) {
        signedIn(email, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The modules list filling is the sign that home has loaded.
        Host.runUntil(() -> ((RecyclerView) home.findViewById(R.id.rvModules)).getChildCount() > 0);
        return home;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String shows(Activity screen) {
        // Rendering the decor view gives the text of the whole screen, not just one view.
        return Host.screen(screen.getWindow().getDecorView());
    }

    /** Picks the item of the list dialog on top. */
    private static void choose(String item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                // The dialog's listener gets no row view, only the position, which it must work
                // from.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // This fails with the missing label instead of leaving the dialog open.
        throw new AssertionError(item + " is not offered");
    }

    /** Chooses a building and, once its floors have loaded, a floor. */
    private static void chooseBuildingAndFloor(SearchMeetingRoomsActivity search, String building, String floor) {
        click(search, R.id.rlSelectBuilding);
        choose(building);
        // The floors load after a building is chosen, and the floor picker has to wait until that
        // loading dialog has closed.
        Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(search, R.id.rlSelectFloor);
        choose(floor);
    }

    private static Calendar tomorrow() {
        Calendar day = Calendar.getInstance();
        // The time of day is kept, but only the date is used by the pickers.
        day.add(Calendar.DAY_OF_MONTH, 1);
        return day;
    }

    private static void pickDateAndTime(SearchMeetingRoomsActivity search, Calendar day, int hour) {
        click(search, R.id.rlSelectDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH counts from 0, as DatePickerDialog.updateDate expects, so the value
        // passes straight through.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the picker to close makes sure the date is set before the time row opens its
        // own dialog.
        Host.runUntil(() -> !date.isShowing());
        click(search, R.id.rlSelectStartTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The start is set to the full hour given.
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> !time.isShowing());
    }

    /** Searches (by preference, or with a quick button) and waits for the results. */
    private static SearchResultActivity results(SearchMeetingRoomsActivity search, int button) {
        // button is either the preference search or a quick duration button such as llSixtyMinute,
        // which search from the current time.
        click(search, button);
        SearchResultActivity result = Host.next(SearchResultActivity.class);
        // The result count appears only after the rooms have arrived, so the returned screen is
        // filled.
        Host.runUntil(() -> text(result, R.id.txtResult).startsWith("We found"));
        return result;
    }

    /** Scrolls the list to the row showing the text. */
    private static View row(RecyclerView rows, String text) {
        View[] row = new View[1];
        int[] at = {0};
        Host.runUntil(() -> {
            // The holder is null until the scrolled row is laid out, and then the same position is
            // checked again on the next pass.
            RecyclerView.ViewHolder shown = rows.findViewHolderForAdapterPosition(at[0]);
            if (shown != null && Host.screen(shown.itemView).contains(text)) {
                row[0] = shown.itemView;
            } else if (shown != null && rows.getAdapter() != null) {
                // The search cycles through positions modulo the item count. For example, with 3
                // items it checks 0, 1, 2 and then 0 again. The adapter must have at least one
                // item for the modulo to be valid.
                at[0] = (at[0] + 1) % rows.getAdapter().getItemCount();
                rows.scrollToPosition(at[0]);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Clicks Book on the room's result row. */
    private static BookMeetingActivity book(SearchResultActivity result, String room) {
        // The trailing newline matches the room name as a whole line, so "Focus Room" cannot match
        // a longer name that starts with it.
        row(result.findViewById(R.id.searchRecycler), room + "\n").findViewById(R.id.btnBook).performClick();
        return Host.next(BookMeetingActivity.class);
    }

    /** Adds the one colleague the participant search finds. */
    private static void addParticipant(BookMeetingActivity book, String query) {
        RecyclerView participants = book.findViewById(R.id.participantsRecycler);
        Host.runUntil(() -> participants.getChildCount() > 0);
        // The last participant row carries the add button that opens the colleague search; a later
        // test confirms it sits after the 15 participants.
        participants.getChildAt(participants.getChildCount() - 1).findViewById(R.id.imgParticipant).performClick();
        Host.runUntil(() -> shown(book, R.id.etSearch));
        type(book, R.id.etSearch, query);
        RecyclerView found = book.findViewById(R.id.coworkerRecyclerview);
        // The query has to match exactly one colleague, or the wait never ends.
        Host.runUntil(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
    }

    /** Names the meeting and books it; the confirmation screen opens. */
    private static MeetingRoomDetailsActivity confirm(BookMeetingActivity book, String title) {
        type(book, R.id.edtMeetingName, title);
        click(book, R.id.btnBookMeeting);
        // Booking opens the confirmation screen, which is returned so callers can read it or press
        // Okay.
        return Host.next(MeetingRoomDetailsActivity.class);
    }

    /** The user books the room for the next hour ("60 min") and opens the meeting from the home status. */
    private static MeetingRoomDetailsActivity inMeetingNow(String email, String room, String title, String participant) {
        BookMeetingActivity book = book(results(searchScreen(email), R.id.llSixtyMinute), room);
        // A null participant books the room without colleagues.
        if (participant != null) {
            addParticipant(book, participant);
        }
        // Okay on the confirmation screen returns to home, where the meeting is opened from the
        // status list.
        click(confirm(book, title), R.id.btnOkay);
        return openFromStatus(Host.next(HomeActivity.class), title);
    }

    /** Opens the meeting's row of the home screen's status part. */
    private static MeetingRoomDetailsActivity openFromStatus(HomeActivity home, String title) {
        row(status(home), title).findViewById(R.id.cardMeetingBooking).performClick();
        return Host.next(MeetingRoomDetailsActivity.class);
    }

    /** The status part's list, once loaded. */
    private static RecyclerView status(HomeActivity home) {
        Host.runUntil(() -> ((RecyclerView) home.findViewById(R.id.rvModules)).getChildCount() > 0);
        // The status tab has to be selected before its list shows.
        click(home, R.id.tvTabStatus);
        Host.runUntil(() -> shown(home, R.id.rvUsersMeetings));
        return home.findViewById(R.id.rvUsersMeetings);
    }

    /** A press on a view that acts on touch. */
    private static void press(View view) {
        // The control icons react to a touch-down and not to performClick, so only ACTION_DOWN is
        // sent, at time and position 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static MeetingRoomControlActivity controls(MeetingRoomDetailsActivity details) {
        // The edit-controls icon shows only once the meeting details have loaded.
        Host.runUntil(() -> shown(details, R.id.imgEditRoomControl));
        press(details.findViewById(R.id.imgEditRoomControl));
        return Host.next(MeetingRoomControlActivity.class);
    }

    private static View tab(MeetingRoomControlActivity control, Class<? extends Fragment> kind) {
        Fragment[] tab = new Fragment[1];
        // The control screen hosts its tabs as fragments. This picks the first of the given class
        // and waits until it exists and has created its view.
        Host.runUntil(() -> (tab[0] = control.getSupportFragmentManager().getFragments().stream()
                .filter(kind::isInstance).findFirst().orElse(null)) != null && tab[0].getView() != null);
        return tab[0].getView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the given id under root that shows the text (a row of a list, say), or the text view showing exactly it (id 0). */
    private static View find(View root, int id, String text) {
        // With id 0, a TextView whose text is exactly the given text matches. Otherwise the view
        // needs that id, and its rendered text only has to contain the text. For example,
        // (llAmenitiesList, 0, "Projector") finds the label reading "Projector" and not a longer
        // one.
        if (id == 0 ? root instanceof TextView && ((TextView) root).getText().toString().equals(text)
                : root.getId() == id && Host.screen(root).contains(text)) {
            return root;
        }
        // The search is depth-first in child order and checks root before its children, so an
        // outer row with the id wins over an inner view.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the view of the given id showing the text, and clicks it. */
    private static void tap(View root, int id, String text) {
        View[] view = new View[1];
        // The wait covers rows that arrive with loaded data after the call.
        Host.runUntil(() -> (view[0] = find(root, id, text)) != null);
        view[0].performClick();
    }

    private static String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While no dialog is showing the result is empty, so contains() waits keep waiting for the
        // message to appear.
        return dialog.isShowing() ? Host.screen(dialog.getWindow().getDecorView()) : "";
    }

    private static JsonObject meeting(String title) {
        // Null when no meeting has that subject, which lets tests assert that a booking or
        // cancellation removed or never made the record.
        return server.where("meetings", "roomEventSubject", title).stream().findFirst().orElse(null);
    }

    private static JsonObject zone(int room, String kind) {
        // The first control of that kind in the room's record, for example "lightControls" or
        // "hvacControls".
        return server.where("rooms", "id", room).get(0).getAsJsonArray(kind).get(0).getAsJsonObject();
    }

    // ----- the jobs -----

    @Test
    public void searchListsTheRoomsFreeForTheChosenBuildingFloorTimeCapacityAndAmenities() {
        SearchMeetingRoomsActivity search = searchScreen("asha@obsania.test");
        chooseBuildingAndFloor(search, "Tower B", "Floor 1");
        pickDateAndTime(search, tomorrow(), 10);
        assertEquals("10:00 AM", text(search, R.id.tvSelectedStartTime));
        // Five presses of the people row raise the requested capacity to the point where only the
        // larger room qualifies.
        for (int i = 0; i < 5; i++) {
            click(search, R.id.rlAddPax);
        }
        // With id 0, the amenity label reading "Projector" is clicked.
        tap(search.findViewById(R.id.llAmenitiesList), 0, "Projector");
        SearchResultActivity result = results(search, R.id.btnSearchMeetingRoom);
        assertEquals("We found 1 meeting room for your preference", text(result, R.id.txtResult));
        String rooms = Host.screen(result.findViewById(R.id.searchRecycler));
        // Only the room that fits the capacity and has a projector is listed.
        assertTrue(rooms, rooms.contains("Orion\n8 PAX\nTower B, Floor 1\nAmenities\nProjector/ Whiteboard"));
    }

    @Test
    public void anotherBuildingDropsTheFloorChosenBefore() {
        SearchMeetingRoomsActivity search = searchScreen("asha@obsania.test");
        chooseBuildingAndFloor(search, "Tower A", "Floor 2");
        click(search, R.id.rlSelectBuilding);
        // After switching to Tower B, no floor of Tower A is kept; the search lists Tower B's
        // room.
        choose("Tower B");
        SearchResultActivity result = results(search, R.id.btnSearchMeetingRoom);
        assertTrue(Host.screen(result.findViewById(R.id.searchRecycler)).contains("Orion"));
    }

    @Test
    public void booksARoomWithAColleagueAndAGuestAndTheMeetingShowsInTheHomeStatus() {
        SearchMeetingRoomsActivity search = searchScreen("asha@obsania.test");
        chooseBuildingAndFloor(search, "Tower A", "Floor 2");
        // Without a date or time picked, the search runs from now for the default duration shown
        // below.
        BookMeetingActivity book = book(results(search, R.id.btnSearchMeetingRoom), "Focus Room");
        assertEquals("Focus Room (2 PAX)", text(book, R.id.txtMeetingRoomName));
        assertEquals("1 Hrs", text(book, R.id.txtDuration));
        addParticipant(book, "ben");
        // One added colleague out of a limit of 15.
        assertEquals("1/15", text(book, R.id.txtParticipantsCount));
        // Child 1 of the tag view is the input field where a guest's address is typed.
        EditText guest = (EditText) ((ViewGroup) book.findViewById(R.id.edit_tag_view)).getChildAt(1);
        guest.setText("lena@partner.test");
        // Done turns the typed address into a guest tag.
        guest.onEditorAction(EditorInfo.IME_ACTION_DONE);

        MeetingRoomDetailsActivity booked = confirm(book, "Design review");
        String details = shows(booked);
        assertTrue(details, details.contains("Design review\nFocus Room\n(2 PAX)") && details.contains("Tower A, Floor 2"));
        JsonObject meeting = meeting("Design review");
        // The participants hold colleague ids only; the guest is kept among the attendees.
        assertEquals("[101,102]", meeting.get("participants").toString());
        assertTrue(meeting.get("attendees").toString().contains("lena@partner.test"));

        click(booked, R.id.btnOkay);
        String row = Host.screen(row(status(Host.next(HomeActivity.class)), "Design review"));
        // The meeting was booked from now, so the home status already shows it in progress.
        assertTrue(row, row.contains("Design review\nIn Progress\nFocus Room (2 PAX)"));
    }

    @Test
    public void editsAndCancelsABookedMeetingFromTheHomeStatus() {
        // The 30-minute quick button searches from now, so the meeting is already in progress when
        // opened from the status list.
        BookMeetingActivity book = book(results(searchScreen("chen@obsania.test"), R.id.llThirtyMinute), "Lyra");
        click(confirm(book, "Retro"), R.id.btnOkay);

        MeetingRoomDetailsActivity details = openFromStatus(Host.next(HomeActivity.class), "Retro");
        assertTrue(shows(details).contains("Lyra\n(6 PAX)"));
        // On the organizer's details screen, this button opens the booking screen for editing.
        click(details, R.id.btnSaveAndNext);
        BookMeetingActivity edit = Host.next(BookMeetingActivity.class);
        assertEquals("Retro", text(edit, R.id.edtMeetingName));
        type(edit, R.id.edtMeetingName, "Sprint retro");
        addParticipant(edit, "asha");
        click(edit, R.id.btnBookMeeting);
        Host.runUntil(() -> latestDialog().contains("Your booked meeting room updated successfully"));
        // The existing participant stays first and the one added while editing comes after.
        assertEquals("[103,101]", meeting("Sprint retro").get("participants").toString());

        // A fresh home reloads the status list, so the renamed meeting is found by its new title.
        details = openFromStatus(home("chen@obsania.test"), "Sprint retro");
        click(details, R.id.btnSaveAndNext);
        assertEquals("1/15", text(Host.next(BookMeetingActivity.class), R.id.txtParticipantsCount)); // asha, listed beside it
        click(details, R.id.btnCancel);
        // Cancelling has to be confirmed in the bottom alert.
        click(details, R.id.btnBottomAlertYes);
        Host.runUntil(() -> latestDialog().contains("Successfully cancelled meeting"));
        assertNull(meeting("Sprint retro"));
        HomeActivity home = home("chen@obsania.test");
        click(home, R.id.tvTabStatus);
        // With no meetings left, the status tab shows its empty-state view.
        Host.runUntil(() -> shown(home, R.id.rlNoBookingInfo));
    }

    @Test
    public void setsTheRoomLightsDuringTheMeetingOverridingTheFacilitySetting() {
        MeetingRoomControlActivity control = controls(inMeetingNow("asha@obsania.test", "Huddle A", "Stand-up", null));
        View lights = tab(control, LightingFragment.class);
        assertEquals("Huddle A Lights", text(lights, R.id.tvSelectLight));
        // The scene row showing "Focus" is found under the scenes list and clicked.
        tap(lights.findViewById(R.id.rvUsersMeetings), R.id.rlLightMode, "Focus");
        click(lights, R.id.btnSaveAndNext);
        // The room already has a light override from the facility side, so the app asks before
        // replacing it.
        Host.runUntil(() -> latestDialog().contains("One override setting is already applied"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinueBooking).performClick();
        Host.runUntil(() -> latestDialog().contains("Light Settings Applied Successfully."));
        // The room's first light control now holds the scene value that was sent.
        assertEquals("{\"scene\":63}", zone(32, "lightControls").get("setting").toString());

        click(lights, R.id.rvAllOff);
        click(lights, R.id.btnSaveAndNext);
        // All-off replaces the earlier scene in the same setting.
        Host.runUntil(() -> zone(32, "lightControls").get("setting").toString().equals("{\"allOff\":true}"));
    }

    @Test
    public void setsTheRoomAcDuringTheMeetingForATimeAndTheSettingReadsBack() {
        MeetingRoomControlActivity control = controls(inMeetingNow("asha@obsania.test", "Huddle B", "Planning", null));
        View ac = tab(control, HVACFragment.class);
        Host.runUntil(() -> ac.findViewById(R.id.llContainerLayout).isShown());
        // The AC tab shows the room's name and its measured temperature.
        assertEquals("Huddle B AC\nRoom Temperature : 25.0", text(ac, R.id.tvSelectAC) + "\n" + text(ac, R.id.tvroomtemp));
        assertEquals("On Cool 23.0 Medium", text(ac, R.id.tvPower) + " " + text(ac, R.id.tvAcMode) + " " + text(ac, R.id.tvTemperature) + " " + text(ac, R.id.tvFanSpeed));
        click(ac, R.id.llMode);
        click(ac, R.id.ivIncrease);
        click(ac, R.id.llFanSpeed);
        click(ac, R.id.llSwingDirection);
        // Each control was clicked once, and together they give these values.
        assertEquals("Fan 24.0 High Vertical", text(ac, R.id.tvAcMode) + " " + text(ac, R.id.tvTemperature) + " " + text(ac, R.id.tvFanSpeed) + " " + text(ac, R.id.tvSwingDirection));
        click(ac, R.id.switchDuration);
        click(ac, R.id.llDurationHours);
        // A duration of two hours is chosen from the hour list.
        choose("02");
        click(ac, R.id.btnSaveAndNext);
        Host.runUntil(() -> latestDialog().contains("AC Settings applied successfully."));
        JsonObject zone = zone(33, "hvacControls");
        // The stored values are the codes the app sends for mode, fan speed and swing, next to the
        // temperature.
        assertEquals("3 24.0 4 5", zone.get("acMode") + " " + zone.get("temperature") + " " + zone.get("fanSpeed") + " " + zone.get("swing"));
        // With a duration set, the saved control carries an override entry.
        assertTrue(zone.has("override"));

        // The meeting is reopened through a fresh home, so the AC tab reads back the saved setting
        // and not state left in the screen.
        View again = tab(controls(openFromStatus(home("asha@obsania.test"), "Planning")), HVACFragment.class);
        Host.runUntil(() -> again.findViewById(R.id.llContainerLayout).isShown());
        assertEquals("On Fan 24.0 High", text(again, R.id.tvPower) + " " + text(again, R.id.tvAcMode) + " " + text(again, R.id.tvTemperature) + " " + text(again, R.id.tvFanSpeed));
    }

    @Test
    public void sharesAcControlWithAnAttendee() {
        MeetingRoomDetailsActivity details = inMeetingNow("asha@obsania.test", "Orion", "Client call", "ben");
        Host.runUntil(() -> shown(details, R.id.imgShareRoomControl));
        // The share icon, like the edit icon, reacts to touch-down.
        press(details.findViewById(R.id.imgShareRoomControl));
        ACControlSharingActivity sharing = Host.next(ACControlSharingActivity.class);
        tap(sharing.findViewById(R.id.rvAttendies), R.id.rlContainer, "Ben Okafor");
        click(sharing, R.id.btnSaveAndNext);
        Host.runUntil(() -> latestDialog().contains("AC Control is shared."));
        // The sharing is stored on the meeting by the attendee's address.
        assertEquals("[\"ben@obsania.test\"]", meeting("Client call").get("controlSharedWith").toString());

        press(details.findViewById(R.id.imgShareRoomControl));
        ACControlSharingActivity again = Host.next(ACControlSharingActivity.class);
        View ben = row(again.findViewById(R.id.rvAttendies), "Ben Okafor");
        // Reopening the sharing screen shows the stored sharing as a ticked checkbox.
        assertTrue(((android.widget.CheckBox) ben.findViewById(R.id.chkAttendee)).isChecked());
    }

    // ----- the rules the jobs rest on -----

    @Test
    public void theSearchRefusesAFloorBeforeABuildingAPastTimeAndNoDuration() {
        SearchMeetingRoomsActivity search = searchScreen("ben@obsania.test");
        click(search, R.id.rlSelectFloor);
        // A floor is refused before any building is chosen.
        assertEquals("Please select building first", ShadowToast.getTextOfLatestToast());

        // Today at 00:00 lies before the fixed clock, so the search refuses it as past.
        pickDateAndTime(search, Calendar.getInstance(), 0);
        click(search, R.id.btnSearchMeetingRoom);
        assertEquals("Can not book meeting for past time", ShadowToast.getTextOfLatestToast());

        pickDateAndTime(search, tomorrow(), 9);
        click(search, R.id.llDurationHours);
        // A duration of "00" hours is refused before any search runs.
        choose("00");
        click(search, R.id.btnSearchMeetingRoom);
        assertEquals("Please select time for meeting room", ShadowToast.getTextOfLatestToast());
        Host.runUntil(() -> true);
        // None of the refused searches opened the results screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aBookedSlotIsNoLongerFreeAndANamelessMeetingIsNotBooked() {
        SearchMeetingRoomsActivity search = searchScreen("ben@obsania.test");
        chooseBuildingAndFloor(search, "Tower A", "Floor 2");
        pickDateAndTime(search, tomorrow(), 9);
        SearchResultActivity result = results(search, R.id.btnSearchMeetingRoom);
        BookMeetingActivity first = book(result, "Focus Room");
        // Both booking screens come from the same results, so they ask for the same slot.
        BookMeetingActivity second = book(result, "Focus Room");

        click(first, R.id.btnBookMeeting);
        // A booking without a name is refused before any request is sent.
        assertEquals("Please enter Meeting Name!", ShadowToast.getTextOfLatestToast());
        confirm(first, "One to one");
        type(second, R.id.edtMeetingName, "One to one again");
        click(second, R.id.btnBookMeeting);
        // The second booking reaches the server after the first has taken the slot, and the app
        // shows the not-available message.
        Host.runUntil(() -> latestDialog().contains(second.getString(R.string.sorry_room_is_not_available)));
        assertNull(meeting("One to one again"));

        // The same search run again now finds no free room.
        assertEquals("We found 0 meeting room for your preference", text(results(search, R.id.btnSearchMeetingRoom), R.id.txtResult));
    }

    @Test
    public void onlyTheOrganizerMayEditOrCancelAMeeting() {
        // The meeting was organized by another user, and this user only takes part in it.
        MeetingRoomDetailsActivity details = openFromStatus(home("ben@obsania.test"), "Weekly sync");
        String shown = shows(details);
        assertTrue(shown, shown.contains("Organizer\nAsha Rao"));
        // Neither edit nor cancel shows to a participant who is not the organizer.
        assertFalse(shown(details, R.id.btnSaveAndNext) || shown(details, R.id.btnCancel));
    }

    @Test
    public void theParticipantListOffersNoMoreAddingAtFifteen() {
        SearchMeetingRoomsActivity search = searchScreen("chen@obsania.test");
        pickDateAndTime(search, tomorrow(), 14);
        BookMeetingActivity book = book(results(search, R.id.btnSearchMeetingRoom), "Lyra");
        for (int i = 1; i <= 15; i++) {
            // as the colleague search hands each pick back
            CoworkerModel colleague = new CoworkerModel();
            colleague.setId(1000 + i);
            colleague.setDisplayName("Colleague " + i);
            colleague.setEmail("colleague" + i + "@obsania.test");
            // This is the callback the colleague search uses, so the fifteen picks go through the
            // same path as a user's.
            book.selectedCoworker(colleague);
        }
        assertEquals("15/15", text(book, R.id.txtParticipantsCount));
        RecyclerView participants = book.findViewById(R.id.participantsRecycler);
        RecyclerView.ViewHolder[] last = new RecyclerView.ViewHolder[1];
        // Positions 0 to 14 hold the participants, so 15 is the row after them, where the add
        // control sits.
        participants.scrollToPosition(15);
        Host.runUntil(() -> (last[0] = participants.findViewHolderForAdapterPosition(15)) != null);
        last[0].itemView.findViewById(R.id.imgParticipant).performClick();
        // At the limit, the add control no longer opens the colleague search panel.
        assertFalse(shown(book, R.id.frame_layout));
    }
}
