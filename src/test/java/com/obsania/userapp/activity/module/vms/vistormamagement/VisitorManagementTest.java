/*
 * Drives the visitor management screens end to end under Robolectric. Each test signs in on a
 * campus, waits for the home screen to load the user's details, opens Visitor Management, and
 * works its tabs, dialogs and the chain of screens that create, edit, approve and cancel
 * invitations. It then checks the screens and the server data through server.where. A screen that
 * another one covers is kept as its controller: covered pauses it, saves and parcels its state and
 * stops it, and backTo restarts and resumes it once the screen on top has closed. opened builds a
 * started screen from its intent so that it too can be covered and brought back. Rows are found by
 * row, which scrolls until a row shows the text, and dialogs are answered through pick, confirm
 * and okay.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.vms.addvisitor.AddNewVisitorActivity;
import com.obsania.userapp.activity.module.vms.approvemeeting.ApproveMeetingActivity;
import com.obsania.userapp.activity.module.vms.bookmeeting.VisitorBookMeetingActivity;
import com.obsania.userapp.activity.module.vms.createmeet.CreateMeetActivity;
import com.obsania.userapp.activity.module.vms.invitationdetails.EditInvitationDetailsActivity;
import com.obsania.userapp.activity.module.vms.invitationdetails.InvitationDetailsActivity;
import com.obsania.userapp.activity.module.vms.invitevisitor.InviteVisitorActivity;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.MyPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Visitor management: invitations, visitor requests and approvals, as the Visitor Invitation tile opens them. */
@RunWith(RobolectricTestRunner.class)
public class VisitorManagementTest extends StandInTest {

    /** The home screen loads the user's details (rights, approver), then the tile's first screen opens. */
    private static ActivityController<VisitorManagementActivity> visitorManagement(String email, int campus) {
        signedIn(email, campus);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home screen is built and the test waits for its module tiles, which shows that the
        // user's details have loaded. The number of tabs Visitor Management shows depends on those
        // details, as the last test checks.
        Host.runUntil(() -> ((RecyclerView) home.findViewById(R.id.rvModules)).getChildCount() > 0);
        // The screen is built directly rather than through a tap on the tile, so no started intent
        // is left in the queue for Host.next.
        return Robolectric.buildActivity(VisitorManagementActivity.class).setup();
    }

    /** As Host.next, keeping the screen's controller so that it can be shown again when the screen on top closes. */
    private static <T extends Activity> ActivityController<T> opened(Class<T> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda keep the intent it read.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns. Any intents for other screens
        // that were started earlier are dropped while the test waits for this one.
        Host.runUntil(() -> (started[0] = app.getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(screen.getName()));
        // The screen is built from the started intent so that it gets the intent's extras. Its
        // controller is kept for covered and backTo.
        return Robolectric.buildActivity(screen, started[0]).setup();
    }

    /**
     * What the system does to a screen that another one covers: pauses it, keeps its state and
     * stops it; the state is parcelled, as when it is handed to the system.
     */
    private static void covered(ActivityController<?> screen) {
        Bundle state = new Bundle();
        // The order follows the system: pause, save state, then stop. The same controller is later
        // given to backTo.
        screen.pause().saveInstanceState(state).stop();
        Parcel parcel = Parcel.obtain();
        // Writing the saved state to a Parcel makes the test fail here on any value that could not
        // be parcelled, as it would when the system keeps the state.
        state.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    /** The covered screen shows again once the one on top of it has closed. */
    private static <T extends Activity> T backTo(ActivityController<T> screen) {
        // Restart and resume run onRestart, onStart and onResume, as the system does for a screen
        // the user returns to.
        return screen.restart().resume().get();
    }

    /** Picks the entry of the list dialog on top. */
    private static void pick(String entry) {
        // The wait needs an androidx AlertDialog that is showing, so pick works only with list
        // dialogs of that class.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(entry)) {
                // The real item view is passed, and both the position and the id are set to the
                // index.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(entry + " is not offered");
    }

    /** Answers yes to the question on top. */
    private static void confirm() {
        // The latest dialog must be an androidx or a framework AlertDialog. Either way its
        // positive button is tapped.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }

    /** Waits for the dialog on top to show the text, then taps its OK. */
    private static void okay(String text) {
        // The dialog must have a btnOkay view, so okay fits the app's own message dialogs, not
        // AlertDialogs.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && dialogText().contains(text));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
    }

    private static void toast(String text) {
        // The match is exact, so the leading space in " Approval responded successfully" is part
        // of the expected text.
        Host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JsonObject meet(int id) {
        // get(0) fails the test if the server holds no meet with that id.
        return server.where("visitorMeets", "id", id).get(0);
    }

    /** Opens the invitation's details from the list of my invitations. */
    private static InvitationDetailsActivity details(ActivityController<VisitorManagementActivity> screen, String title) {
        // The list screen is covered as the details open on top of it, so that backTo can show it
        // again later.
        row(tab(screen.get(), 0), title).performClick();
        covered(screen);
        InvitationDetailsActivity details = Host.next(InvitationDetailsActivity.class);
        assertTrue(shows(details).contains(title));
        return details;
    }

    private static void pickDate(LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate months run 1 to 12 and the picker's months run 0 to 11, so March (3) is passed
        // as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits for the picker to close, so that the next dialog looked up is not this
        // one.
        Host.runUntil(() -> !picker.isShowing());
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is on the 24-hour clock: pickTime(13, 0) is 1 pm.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> !picker.isShowing());
    }

    /** Taps the view that shows the text (a check box, a button), once it shows. */
    private static void tap(View root, String text) {
        View[] found = new View[1];
        // The test waits because the view may appear only after a load, such as the item check
        // boxes.
        Host.runUntil(() -> (found[0] = withText(root, text)) != null);
        found[0].performClick();
    }

    private static View withText(View view, String text) {
        // The search is depth first and returns the first view whose text equals the text exactly,
        // or null if none does.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills the first step of a new invitation: title, purpose, tomorrow at the hour, then on to the next step. */
    private static CreateMeetActivity invitation(ActivityController<VisitorManagementActivity> screen, String title, String purpose, int hour) {
        click(screen.get(), R.id.btnInviteVisitor);
        covered(screen);
        CreateMeetActivity create = Host.next(CreateMeetActivity.class);
        // The first step's name field shows once the create screen has loaded.
        Host.runUntil(() -> shown(create, R.id.edtMeetingName));
        type(create, R.id.edtMeetingName, title);
        click(create, R.id.rlPurpose);
        pick(purpose);
        click(create, R.id.rlSelectDate);
        // The date is always tomorrow, so that the hour picked next is never in the past.
        pickDate(LocalDate.now().plusDays(1));
        click(create, R.id.rlSelectStartTime);
        pickTime(hour, 0);
        answered(); // the allowed items, which the next step lists
        click(create, R.id.btnSaveAndNext);
        // The second step is reached when the self-registration switch shows. The caller continues
        // from there.
        Host.runUntil(() -> shown(create, R.id.switchSelfRegistration));
        return create;
    }

    private static String shows(Activity screen) {
        // The whole window's text is read, including everything outside the lists.
        return Host.screen(screen.getWindow().getDecorView());
    }

    /** Opens the tab and returns its list. */
    private static RecyclerView tab(VisitorManagementActivity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Selecting a tab only starts the pager's change, so the test waits until the pager is on
        // that index and the adapter's page has a view before reading its list.
        ViewPager pager = screen.findViewById(R.id.pager);
        Fragment page = ((MyPagerAdapter) pager.getAdapter()).getItem(index);
        Host.runUntil(() -> pager.getCurrentItem() == index && page.getView() != null);
        return page.getView().findViewById(R.id.visitorMeetingRecycler);
    }

    /** Scrolls the list, as a user would, until a row shows the text; returns the row. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        Host.runUntil(() -> {
            // Each pass first checks the rows now laid out.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Host.screen(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // If no row matches, the list scrolls one past the last visible row, and wraps to 0 at
            // the end. For example, with 5 items and row 4 the last visible, next is 5, which is
            // not less than 5, so it scrolls to 0. A row that shows only after a load is still
            // found on a later pass.
            int next = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() + 1;
            list.scrollToPosition(list.getAdapter() != null && next < list.getAdapter().getItemCount() ? next : 0);
            return false;
        });
        return found[0];
    }

    @Test
    public void listsInvitationsVisitorRequestsAndApprovals() {
        clockBetween(13, 23); // after noon: an invitation of 00:30 is still today's
        // The copy of meet 8004 gets a fresh id and a new title, and it is dated today at 00:30
        // with the zone offset in the stored time format.
        JsonObject early = meet(8004).deepCopy();
        early.addProperty("id", server.nextId("visitorMeets"));
        early.addProperty("title", "Early walkthrough");
        early.addProperty("time", LocalDate.now().atTime(0, 30).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z")));
        // It is added to the seed before any screen loads, so the first list request already
        // includes it.
        server.seed.getAsJsonArray("visitorMeets").add(early);
        VisitorManagementActivity screen = visitorManagement("asha@obsania.test", 1).get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // This user on campus 1 gets three tabs, the third being Approval.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Approval", tabs.getTabAt(2).getText().toString());
        String invitation = Host.screen(row(tab(screen, 0), "Site audit"));
        // Finding this row shows that an invitation from earlier today is still listed with
        // today's invitations.
        row(tab(screen, 0), "Early walkthrough");
        assertTrue(invitation, invitation.contains("Scheduled") && invitation.contains("Visitors: \n1"));
        // Tab 1 lists visitor requests, with the visitor's name and the duration.
        String request = Host.screen(row(tab(screen, 1), "Office tour"));
        assertTrue(request, request.contains("Kiran Shah") && request.contains("45 Mins"));
        String approval = Host.screen(row(tab(screen, 2), "Interview"));
        assertTrue(approval, approval.contains("Kiran Shah") && approval.contains("Pending Approval"));
    }

    @Test
    public void invitesAKnownVisitorAndANewOneWithCarriedItems() {
        ActivityController<VisitorManagementActivity> screen = visitorManagement("asha@obsania.test", 1);
        CreateMeetActivity create = invitation(screen, "Design review", "Interview", 10);
        // This second tap, on the create screen's second step, moves on to room booking. Saving
        // there without booking goes on to inviting.
        click(create, R.id.btnSaveAndNext);
        VisitorBookMeetingActivity room = Host.next(VisitorBookMeetingActivity.class);
        click(room, R.id.btnSaveAndNext);
        // The invite screen is taken through opened, so it can be covered by the add-visitor form
        // and shown again later.
        ActivityController<InviteVisitorActivity> inviting = opened(InviteVisitorActivity.class);
        InviteVisitorActivity invite = inviting.get();

        // The search field appears only after the search button is tapped.
        click(invite, R.id.btnSearch);
        Host.runUntil(() -> shown(invite, R.id.etSearch));
        type(invite, R.id.etSearch, "Kiran");
        row(invite.findViewById(R.id.coworkerRecyclerview), "Kiran Shah").performClick();
        // The VIP check box shows once the visitor's form has opened for the chosen visitor.
        Host.runUntil(() -> shown(invite, R.id.chkIsVIP));
        click(invite, R.id.btnSaveAndNext);
        okay("Successfully added");
        // The screen returns to its search button and lists the added visitor.
        Host.runUntil(() -> shown(invite, R.id.btnSearch) && Host.screen(invite.findViewById(R.id.recyclerView)).contains("Kiran Shah"));

        click(invite, R.id.btnSearch);
        Host.runUntil(() -> shown(invite, R.id.etSearch));
        type(invite, R.id.etSearch, "Noor");
        // A search with no known match offers to add a new visitor instead.
        Host.runUntil(() -> shown(invite, R.id.llNewVisitor));
        click(invite, R.id.llNewVisitor);
        covered(inviting);
        AddNewVisitorActivity add = Host.next(AddNewVisitorActivity.class);
        Host.runUntil(() -> shown(add, R.id.llContainerLayout));
        type(add, R.id.edtMobileNumber, "919800000777");
        type(add, R.id.edtFirstName, "Noor");
        type(add, R.id.edtLastName, "Ali");
        click(add, R.id.rbFemale);
        // The item check boxes appear after a load, so tap waits for the Laptop box.
        tap(add.getWindow().getDecorView(), "Laptop");
        click(add, R.id.btnSaveAndNext);
        // Saving adds the visitor, and the form closes once the dialog's OK is tapped.
        okay("Successfully Added");
        assertTrue(add.isFinishing());

        backTo(inviting);
        // After the form closes, the invite list must show the new visitor.
        Host.runUntil(() -> Host.screen(invite.findViewById(R.id.recyclerView)).contains("Noor Ali"));
        click(invite, R.id.btnDone);
        assertTrue(invite.isFinishing());
        // The list must count both invited visitors.
        View listed = row(tab(backTo(screen), 0), "Design review");
        assertTrue(Host.screen(listed), Host.screen(listed).contains("Visitors: \n2"));
        JsonObject noor = server.where("visitors", "mobile", "919800000777").get(0);
        JsonObject noorInvited = server.where("visitorInstances", "visitorId", noor.get("id").getAsInt()).get(0);
        // The item chosen on the new visitor's form must be stored on that visitor's instance as
        // item 201.
        assertEquals(201, noorInvited.getAsJsonArray("visitorInstanceItemMappingRequests").get(0).getAsJsonObject().get("visitorItemId").getAsInt());
    }

    @Test
    public void createsASelfRegistrationMeetAndCopiesItsLink() {
        ActivityController<VisitorManagementActivity> screen = visitorManagement("asha@obsania.test", 1);
        CreateMeetActivity create = invitation(screen, "Open day", "Recruitment Drive", 11);
        // Turning the switch on shows the registration form and its field for days since an
        // earlier visit.
        click(create, R.id.switchSelfRegistration);
        assertTrue(shown(create, R.id.llSelfRegistrationForm) && shown(create, R.id.edtNotVisitedBeforeDays));
        click(create, R.id.llSelectStartDate);
        pickDate(LocalDate.now().plusDays(1));
        click(create, R.id.llSelectStartTime);
        pickTime(8, 0);
        click(create, R.id.llSelectEndDate);
        pickDate(LocalDate.now().plusDays(1));
        click(create, R.id.llSelectEndTime);
        // The registration window runs from 08:00 to 11:30 tomorrow, and the invitation starts at
        // 11:00 the same day.
        pickTime(11, 30);
        type(create, R.id.edtMaxVisitor, "50");
        // The allowed item must be stored as the only element of allowedItems, 202.
        tap(create.findViewById(R.id.llAllowedItemList), "Camera");
        click(create, R.id.btnSaveAndNext);
        // Room booking and inviting are both skipped, which still saves the meet.
        click(Host.next(VisitorBookMeetingActivity.class), R.id.btnSaveAndNext);
        click(Host.next(InviteVisitorActivity.class), R.id.btnDone);

        backTo(screen);
        InvitationDetailsActivity details = details(screen, "Open day");
        String link = ((TextView) details.findViewById(R.id.tvShortLink)).getText().toString();
        JsonObject saved = server.where("visitorMeets", "title", "Open day").get(0);
        // The details screen must show the short link exactly as it is stored.
        assertEquals(saved.get("shortLink").getAsString(), link);
        assertEquals("[202]", saved.get("allowedItems").toString());
        click(details, R.id.imgCopyLink);
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy must put the link on the clipboard and confirm it with a toast.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        toast("Link copied to clipboard.");
    }

    @Test
    public void editsAnInvitationAndItsVisitors() {
        click(details(visitorManagement("asha@obsania.test", 1), "Quarterly review"), R.id.btnSaveAndNext);
        // The edit screen is kept as a controller because the invite screen covers it and it is
        // brought back afterwards.
        ActivityController<EditInvitationDetailsActivity> editing = opened(EditInvitationDetailsActivity.class);
        EditInvitationDetailsActivity edit = editing.get();

        click(edit, R.id.llInvitee);
        covered(editing);
        ActivityController<InviteVisitorActivity> inviting = opened(InviteVisitorActivity.class);
        InviteVisitorActivity invite = inviting.get();
        answered(); // the carrying items, which the visitor's form lists
        row(invite.findViewById(R.id.recyclerView), "Kiran Shah").findViewById(R.id.btnEdit).performClick();
        Host.runUntil(() -> shown(invite, R.id.chkIsVIP));
        // Opening a visitor's form must show the items already recorded for that visitor as
        // checked.
        assertTrue(((CheckBox) withText(invite.findViewById(R.id.llCarryingItem), "Bag")).isChecked());
        click(invite, R.id.chkIsVIP);
        click(invite, R.id.btnSaveAndNext);
        toast("Successfully edited");
        JsonObject kiran = server.where("visitorInstances", "id", 3004).get(0);
        // The wait must see vipStatus 1 on instance 3004 before the test goes on.
        Host.runUntil(() -> kiran.get("vipStatus").getAsInt() == 1 && invite.findViewById(R.id.recyclerView) != null);
        // The visitor's item mapping must now hold item 203.
        assertEquals(203, kiran.getAsJsonArray("visitorInstanceItemMappingRequests").get(0).getAsJsonObject().get("visitorItemId").getAsInt());
        View listed = row(invite.findViewById(R.id.recyclerView), "Kiran Shah");
        Host.runUntil(() -> shown(invite, R.id.txtVip));
        // The row's check box removes the visitor once the question is confirmed. The instance
        // must then be gone from the server and the list must be empty.
        listed.findViewById(R.id.checkbox).performClick();
        confirm();
        Host.runUntil(() -> server.where("visitorInstances", "id", 3004).isEmpty() && ((RecyclerView) invite.findViewById(R.id.recyclerView)).getChildCount() == 0);
        click(invite, R.id.btnDone);

        backTo(editing);
        click(edit, R.id.llDurationHours);
        // Picking 02 hours must store a duration of 120, that is 2 × 60.
        pick("02");
        click(edit, R.id.btnSaveAndNext);
        okay("Successfully Updated");
        assertEquals(120, meet(8004).get("duration").getAsInt());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void cancelsAnInvitationWhichThenCannotBeEdited() {
        ActivityController<VisitorManagementActivity> screen = visitorManagement("asha@obsania.test", 1);
        InvitationDetailsActivity details = details(screen, "Vendor demo");
        click(details, R.id.btnCancel);
        // Cancel first shows the bottom confirmation. Nothing changes until Yes is tapped.
        Host.runUntil(() -> shown(details, R.id.llBottomAlert));
        click(details, R.id.btnBottomAlertYes);
        okay("Invitation cancelled successfully.");
        // Cancelling must store status 3 on meet 8005 and close the details screen.
        assertEquals(3, meet(8005).get("status").getAsInt());
        assertTrue(details.isFinishing());

        View listed = row(tab(backTo(screen), 0), "Vendor demo");
        // The row is read again until it shows Cancelled, since the list reloads after backTo.
        Host.runUntil(() -> Host.screen(listed).contains("Cancelled"));
        InvitationDetailsActivity again = details(screen, "Vendor demo");
        click(again, R.id.btnSaveAndNext);
        // A cancelled invitation's details refuse the edit with a dialog.
        assertTrue(dialogText().contains("You can't edit Cancelled or Rejected meeting!"));
    }

    @Test
    public void approvesAVisitorRequestAndTheDevicesTheyCarry() {
        ActivityController<VisitorManagementActivity> screen = visitorManagement("asha@obsania.test", 1);
        // Tab 1 lists requests that visitors made to the user. Opening one shows the visitor,
        // their items and their message.
        row(tab(screen.get(), 1), "Supply contract").performClick();
        ApproveMeetingActivity approve = Host.next(ApproveMeetingActivity.class);
        Host.runUntil(() -> shown(approve, R.id.scrollView));
        assertTrue(shows(approve), shows(approve).contains("Kiran Shah") && shows(approve).contains("Laptop") && shows(approve).contains("Here about the supply contract"));
        type(approve, R.id.edtMessage, "Welcome, see you at the lobby");
        // Approving asks first, then confirm answers yes.
        click(approve, R.id.btnSaveAndNext);
        confirm();
        toast("Request has been approved");
        assertTrue(approve.isFinishing());
        // Approval must store status 2 and the user's message on meet 8001.
        assertEquals(2, meet(8001).get("status").getAsInt());
        assertEquals("Welcome, see you at the lobby", meet(8001).get("userComment").getAsString());

        // the approvals tab lists the visitor of the request now approved, with the laptop to approve
        VisitorManagementActivity reopened = Robolectric.buildActivity(VisitorManagementActivity.class).setup().get();
        // A fresh list screen is built here to check the approvals tab after the approval.
        row(tab(reopened, 2), "Business Meeting").performClick();
        VisitorApprovalActivity devices = Host.next(VisitorApprovalActivity.class);
        click(devices, R.id.btnSaveAndNext);
        // Saving is refused until every carried item has a Yes or No answer.
        assertTrue(dialogText().contains("Please select Yes/No for each carrying device"));
        row(devices.findViewById(R.id.recyclerView), "Laptop").findViewById(R.id.rbYes).performClick();
        click(devices, R.id.btnSaveAndNext);
        toast(" Approval responded successfully");
        JsonObject laptop = server.where("visitorInstances", "id", 3001).get(0).getAsJsonArray("visitorInstanceItemMappingRequests").get(0).getAsJsonObject();
        // Answering Yes must store approvalStatus 1 on the laptop's item mapping of instance 3001.
        assertEquals(1, laptop.get("approvalStatus").getAsInt());
        assertTrue(devices.isFinishing());
    }

    @Test
    public void declinesAVisitorRequest() {
        VisitorManagementActivity screen = visitorManagement("asha@obsania.test", 1).get();
        row(tab(screen, 1), "Product pitch").performClick();
        ApproveMeetingActivity approve = Host.next(ApproveMeetingActivity.class);
        Host.runUntil(() -> shown(approve, R.id.scrollView));
        // This request has no items, so the screen says so.
        assertTrue(shows(approve).contains("No Carrying item"));
        click(approve, R.id.btnCancel);
        confirm();
        toast("Request has been declined");
        // Declining must store status 1 on meet 8002.
        assertEquals(1, meet(8002).get("status").getAsInt());
    }

    @Test
    public void booksAMeetingRoomForAVisitorMeet() {
        ActivityController<VisitorManagementActivity> screen = visitorManagement("asha@obsania.test", 1);
        CreateMeetActivity create = invitation(screen, "Client lunch", "Business Meeting", 13);
        click(create, R.id.btnSaveAndNext);
        VisitorBookMeetingActivity room = Host.next(VisitorBookMeetingActivity.class);
        // The switch on the room screen must be turned on before a building and floor are picked.
        click(room, R.id.switchSelfRegistration);
        answered(); // the campus's buildings, which the list offers
        click(room, R.id.llSelectBuilding);
        pick("Tower A");
        // The test waits for the building dialog to close, so that pick then finds the floor
        // dialog rather than the building one.
        Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(room, R.id.llSelectFloor);
        pick("Floor 1");
        for (int i = 0; i < 3; i++) {
            click(room, R.id.imgAdd);
        }
        click(room, R.id.btnSaveAndNext);
        RecyclerView rooms = room.findViewById(R.id.recyclerView);
        // The test waits for the search to list exactly one room.
        Host.runUntil(() -> shown(room, R.id.recyclerView) && rooms.getChildCount() == 1);
        row(rooms, "Visitor Lounge").findViewById(R.id.btnBook).performClick();
        okay("Meeting room booked successfully");
        click(Host.next(InviteVisitorActivity.class), R.id.btnDone);
        View listed = row(tab(backTo(screen), 0), "Client lunch");
        // The booked room's name must show on the invitation's row.
        assertTrue(Host.screen(listed), Host.screen(listed).contains("Visitor Lounge"));
    }

    @Test
    public void refusesAnInvitationInThePastAndARoomSearchWithoutABuilding() {
        ActivityController<VisitorManagementActivity> screen = visitorManagement("asha@obsania.test", 1);
        click(screen.get(), R.id.btnInviteVisitor);
        CreateMeetActivity create = Host.next(CreateMeetActivity.class);
        Host.runUntil(() -> shown(create, R.id.edtMeetingName));
        type(create, R.id.edtMeetingName, "Too late");
        click(create, R.id.rlPurpose);
        pick("Interview");
        click(create, R.id.rlSelectStartTime);
        // Only a start time of 00:00 is picked, with no date, and the screen refuses it as past
        // time and stays on the first step.
        pickTime(0, 0);
        click(create, R.id.btnSaveAndNext);
        toast("You can not add invitation for past time");
        assertTrue(shown(create, R.id.edtMeetingName));

        click(create, R.id.rlSelectDate);
        // Once tomorrow is picked, the same step is accepted.
        pickDate(LocalDate.now().plusDays(1));
        click(create, R.id.btnSaveAndNext);
        Host.runUntil(() -> shown(create, R.id.switchSelfRegistration));
        click(create, R.id.btnSaveAndNext);
        VisitorBookMeetingActivity room = Host.next(VisitorBookMeetingActivity.class);
        click(room, R.id.switchSelfRegistration);
        // Searching for a room with the switch on but no building or floor chosen is refused with
        // a dialog.
        click(room, R.id.btnSaveAndNext);
        assertTrue(dialogText().contains("Select building and floor"));
    }

    @Test
    public void aSelfRegistrationWindowMustLieWithinTheInvitation() {
        ActivityController<VisitorManagementActivity> screen = visitorManagement("asha@obsania.test", 1);
        CreateMeetActivity create = invitation(screen, "Hiring fair", "Recruitment Drive", 9);
        click(create, R.id.switchSelfRegistration);
        click(create, R.id.llSelectStartDate);
        pickDate(LocalDate.now().plusDays(1));
        click(create, R.id.llSelectStartTime);
        pickTime(9, 30);
        click(create, R.id.llSelectEndDate);
        pickDate(LocalDate.now().plusDays(1));
        click(create, R.id.llSelectEndTime);
        // The invitation starts at 09:00. This first window, 09:30 to 09:45, is refused with the
        // start-time message.
        pickTime(9, 45);
        type(create, R.id.edtMaxVisitor, "20");
        click(create, R.id.btnSaveAndNext);
        assertTrue(dialogText().contains("Registration start time will not be valid before invitation start time"));
        click(create, R.id.llSelectStartTime);
        pickTime(8, 0);
        click(create, R.id.llSelectEndTime);
        // The second window, 08:00 to 10:00, is refused with the end-time message.
        pickTime(10, 0);
        click(create, R.id.btnSaveAndNext);
        assertTrue(dialogText().contains("Registration end time will not be valid after invitation end time"));
        // Neither refused window saves the meet.
        assertTrue(server.where("visitorMeets", "title", "Hiring fair").isEmpty());
    }

    @Test
    public void anInvitationWithACheckedInVisitorCannotBeChanged() {
        InvitationDetailsActivity details = details(visitorManagement("asha@obsania.test", 1), "Site audit");
        click(details, R.id.btnSaveAndNext);
        // An invitation with a visitor checked in refuses edit and cancel alike, and meet 8006
        // keeps status 0.
        assertTrue(dialogText().contains("One or more visitor is checked in. So you can not edit or cancel meeting"));
        click(details, R.id.btnCancel);
        assertTrue(dialogText().contains("One or more visitor is checked in"));
        assertEquals(0, meet(8006).get("status").getAsInt());
    }

    @Test
    public void onlyAFacilityAdminOfTheCampusSeesTheApprovalsTab() {
        // The same user sees three tabs on campus 1 and two on campus 2, and another user sees two
        // on campus 1. The test name ties the Approval tab to the user's facility admin right on
        // that campus.
        assertEquals(3, ((TabLayout) visitorManagement("asha@obsania.test", 1).get().findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(2, ((TabLayout) visitorManagement("asha@obsania.test", 2).get().findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(2, ((TabLayout) visitorManagement("ben@obsania.test", 1).get().findViewById(R.id.tab_layout)).getTabCount());
    }
}
