/*
 * Drives the ticket screens end to end under Robolectric. Each test signs a user in, opens My
 * Tickets, works through its lists, menus, dialogs and forms, then checks what the screens show
 * and what the server data holds afterwards through server.where. The helpers cover the steps that
 * repeat: myTickets and assignedTickets open the first screen, tab waits for a tab's list to reach
 * an exact row count, tapRow, offered and choose work rows and list dialogs, and scan and
 * attachPicture answer the scanner and camera with a result. A screen opened from another is taken
 * with Host.next. After a child screen closes, the tests pause and resume My Tickets and expect
 * its lists to show the change. The tall screen qualifier lets every row of a tab be laid out at
 * once.
 */
package com.obsania.userapp.activity.module.ticket.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.ticket.assign_tickets.assigned_tickets.activity.AssignTicketsActivity;
import com.obsania.userapp.activity.module.ticket.assign_tickets.assigned_tickets.fragments.AssignClosedTicketsFragment;
import com.obsania.userapp.activity.module.ticket.assign_tickets.assigned_tickets.fragments.AssignOpenedTicketsFragment;
import com.obsania.userapp.activity.module.ticket.assign_tickets.edit_assign_tickets.EditAssignedTickets;
import com.obsania.userapp.activity.module.ticket.comment.TicketCommentActivity;
import com.obsania.userapp.activity.module.ticket.create.CreateTicketActivity;
import com.obsania.userapp.activity.module.ticket.edit.EditTicketActivity;
import com.obsania.userapp.activity.module.ticket.home.fragment.ClosedTicketsFragment;
import com.obsania.userapp.activity.module.ticket.home.fragment.OpenedTicketsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ticket jobs, from My Tickets as the home tile opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TicketsTest extends StandInTest {

    /** My Tickets, as the home tile opens it for the user the home screen has loaded. */
    private static ActivityController<TicketActivity> myTickets(String email, int userId) {
        // The second argument is the campus, 1 here for every ticket test. HomeActivity.userId is
        // a static field that is set by hand because the home screen is not built on this path. It
        // must be set before setup() below creates My Tickets.
        signedIn(email, 1);
        HomeActivity.userId = userId;
        // The camera permission is granted before the screen exists, so the scanner and camera
        // requests in scan and attachPicture are not held up by a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // setup() takes the screen through create, start and resume and makes it visible, so its
        // tabs begin loading at once.
        return Robolectric.buildActivity(TicketActivity.class).setup();
    }

    /** Assigned Tickets, as the menu of My Tickets opens it. */
    private static AssignTicketsActivity assignedTickets(String email, int userId) {
        ActivityController<TicketActivity> home = myTickets(email, userId);
        click(home.get(), R.id.imgMenu);
        // The popup that imgMenu opened is the latest one Robolectric recorded. Its click listener
        // is called directly with the Assign Tickets item, just as a tap on that item would call
        // it.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_Assign_Tickets));
        return Host.next(AssignTicketsActivity.class);
    }

    /** The list of a tab, once it shows this many rows (the screen is tall enough to show them all). */
    private static RecyclerView tab(FragmentActivity screen, Class<? extends Fragment> tab, int rows) {
        // Both tabs use the same list id, so the fragment is picked by class first to keep
        // findViewById inside the right page. get() fails the test if no fragment of that class is
        // attached.
        Fragment page = screen.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get();
        RecyclerView list = page.getView().findViewById(R.id.visitorMeetingRecycler);
        // The count must match exactly: tab(…, 2) keeps waiting while one row or three rows show.
        // The counts the tests pass are the numbers of tickets they expect in that tab.
        Host.runUntil(() -> list.getChildCount() == rows);
        return list;
    }

    private static String shows(View view) {
        return Host.screen(view);
    }

    /** Taps the row that shows the text. */
    private static void tapRow(RecyclerView list, String text) {
        // Only the rows now laid out are searched, and a substring match is enough. The first row
        // whose text contains the text is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // The message includes the whole list's text, so a failure shows which rows were on
        // screen.
        throw new AssertionError(text + " not in " + shows(list));
    }

    /** The choices of the list dialog on top. */
    private static List<String> offered() {
        // The latest dialog must be an androidx AlertDialog with a list. Any other kind fails the
        // cast.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /**
     * The position clicked is that of the first entry in offered() equal to the item. No row view
     * is passed, so the listener works from the position alone.
     */
    private static void choose(String item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, offered().indexOf(item), 0);
    }

    private static String text(Activity screen, int id) {
        // The view must be a TextView or one of its subclasses, such as the EditText fields read
        // by the tests.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Bitmap picture() {
        // The pixels are never checked; any small bitmap is enough for the attachment count and
        // upload.
        return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    }

    /** The QR scanner (a camera host) hands back what it read. */
    private static void scan(CreateTicketActivity create, String code) {
        // The click starts the scanner for a result. That intent is then answered with RESULT_OK
        // and the code under the SCAN_RESULT extra, so the create screen handles it as a real
        // scan.
        click(create, R.id.btnScanQR);
        Intent scanner = Host.lastStartedForResult(create);
        shadowOf(create).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /** The camera hands back a picture for the add tile (the list's last row) of the screen. */
    private static void attachPicture(Activity screen) {
        RecyclerView attachments = screen.findViewById(R.id.attachmentRecycler);
        // The add tile is the last row, after any attachments already listed. For example, the
        // edit test shows two rows: one attachment, then the tile.
        attachments.getChildAt(attachments.getChildCount() - 1).performClick();
        Intent camera = Host.lastStartedForResult(screen);
        // The bitmap goes under the data extra, which is where a camera capture puts its
        // thumbnail.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
    }

    private static JsonObject ticket(int id) {
        // get(0) fails the test if the server holds no ticket with that id.
        return server.where("tickets", "id", id).get(0);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void myTicketsListsOpenedAndClosedByStatus() {
        TicketActivity tickets = myTickets("asha@obsania.test", 101).get();
        // The long check fixes a row's full layout as Host.screen joins it: title, then "#" and
        // the id, then each label followed by its value.
        String opened = shows(tab(tickets, OpenedTicketsFragment.class, 2));
        assertTrue(opened, opened.contains("Desk N1-07 : Cleaning : Dusting\n#\n8001\nPriority: \nMajor\nStatus: \nQueued\nAssigned to: \nChen Li"));
        assertTrue(opened, opened.contains("8002") && opened.contains("In Progress"));
        // Ticket 8005 must not be listed, since only tickets of the user's campus appear.
        assertFalse("another campus's ticket", opened.contains("8005"));
        String closed = shows(tab(tickets, ClosedTicketsFragment.class, 2));
        // The closed tab holds both Closed and Completed tickets.
        assertTrue(closed, closed.contains("8003") && closed.contains("Closed") && closed.contains("8004") && closed.contains("Completed"));
    }

    @Test
    public void createsATicketFromAScannedQrCodeWithAPicture() {
        ActivityController<TicketActivity> home = myTickets("ben@obsania.test", 102);
        // The test first waits for the user's one existing ticket, so that the two rows expected
        // after creating are the old ticket and the new one.
        tab(home.get(), OpenedTicketsFragment.class, 1);
        click(home.get(), R.id.btnCreateTicket);
        CreateTicketActivity create = Host.next(CreateTicketActivity.class);
        scan(create, "DESK-11");
        // The form's scroll view shows only once the scanned code has been resolved to a resource,
        // which comes from the server.
        Host.runUntil(() -> shown(create, R.id.scrollView));
        assertEquals("Desk N1-07", text(create, R.id.txtResource));
        click(create, R.id.llSelectService);
        assertEquals(List.of("Cleaning", "Repair", "Other"), offered());
        choose("Repair");
        click(create, R.id.llSelectSubService);
        choose("Chair");
        // The title is built from the resource, service and sub-service joined by " : ".
        assertEquals("Desk N1-07 : Repair : Chair", text(create, R.id.edtTitle));
        type(create, R.id.edtDescription, "The armrest came off");
        attachPicture(create);
        assertEquals("Count: 1", text(create, R.id.txtAttachmentCount));
        click(create, R.id.btnCreateTicket);
        // A successful create asks whether to register another ticket. Cancel closes the create
        // screen.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("register another ticket"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(create.isFinishing());

        // The new ticket's id is assigned by the server, so it is found by reporter and
        // description and then used to check its attachment and its row.
        JsonObject created = server.where("tickets", "reporterId", 102).stream().filter(t -> t.get("description").getAsString().equals("The armrest came off")).findFirst().get();
        assertEquals(1, server.where("ticketAttachments", "ticketId", created.get("id").getAsInt()).size());
        // Pausing and resuming My Tickets must reload its lists, so that the new ticket appears as
        // a second opened row.
        home.pause().resume();
        String opened = shows(tab(home.get(), OpenedTicketsFragment.class, 2));
        assertTrue(opened, opened.contains("Desk N1-07 : Repair : Chair\n#\n" + created.get("id").getAsInt()) && opened.contains("Queued\nAssigned to: \nChen Li"));
    }

    @Test
    public void editsATicketsFieldsAndAttachmentsAndTheyReadBack() {
        ActivityController<TicketActivity> home = myTickets("chen@obsania.test", 103);
        tapRow(tab(home.get(), OpenedTicketsFragment.class, 2), "8021");
        EditTicketActivity edit = Host.next(EditTicketActivity.class);
        RecyclerView attachments = edit.findViewById(R.id.attachmentRecycler);
        // The count reads 1 and the list has two rows: the ticket's one attachment and the add
        // tile.
        Host.runUntil(() -> "Count: 1".equals(text(edit, R.id.txtAttachmentCount)) && attachments.getChildCount() == 2);
        assertEquals("Desk N1-12 : Repair : Power socket", text(edit, R.id.edtTitle));
        assertEquals("Power socket", text(edit, R.id.txtSubService));

        // Row 0 is the existing attachment. Its delete drops the count to 0 before a new picture
        // brings it back to 1.
        attachments.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        Host.runUntil(() -> "Count: 0".equals(text(edit, R.id.txtAttachmentCount)));
        attachPicture(edit);
        Host.runUntil(() -> "Count: 1".equals(text(edit, R.id.txtAttachmentCount)));
        type(edit, R.id.edtTitle, "Socket sparks");
        type(edit, R.id.edtDescription, "Sparks when a plug goes in");
        click(edit, R.id.edtPriority);
        choose("Blocker");
        // Save first shows the bottom confirmation. Nothing is sent until Yes is tapped.
        click(edit, R.id.btnSaveAndNext);
        assertTrue(shown(edit, R.id.llBottomAlert));
        click(edit, R.id.btnBottomAlertYes);
        Host.runUntil(edit::isFinishing);
        assertEquals("Ticket updated successfully", toast());

        home.pause().resume();
        // The row is now found by its new title, which shows the list read the update back.
        tapRow(tab(home.get(), OpenedTicketsFragment.class, 2), "Socket sparks");
        EditTicketActivity again = Host.next(EditTicketActivity.class);
        Host.runUntil(() -> "Count: 1".equals(text(again, R.id.txtAttachmentCount)));
        assertEquals("Sparks when a plug goes in", text(again, R.id.edtDescription));
        assertEquals("Blocker", text(again, R.id.edtPriority));
        // The status stays Queued because only the title, description, priority and attachments
        // were edited.
        assertEquals("Queued", text(again, R.id.edtStatus));
        // Attachment 9501 must be gone from the server, not just from the screen.
        assertTrue("the removed one is gone", server.where("ticketAttachments", "id", 9501).isEmpty());
    }

    @Test
    public void listsAddsAndDeletesComments() {
        ActivityController<TicketActivity> home = myTickets("asha@obsania.test", 101);
        tapRow(tab(home.get(), OpenedTicketsFragment.class, 2), "8002");
        EditTicketActivity edit = Host.next(EditTicketActivity.class);
        // The link's text reads "See comments" once the ticket has loaded, so the test waits for
        // it before tapping.
        Host.runUntil(() -> "See comments".equals(text(edit, R.id.txtComments)));
        click(edit, R.id.txtComments);
        TicketCommentActivity comments = Host.next(TicketCommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.commentRecycler);
        Host.runUntil(() -> list.getChildCount() == 2);
        click(comments, R.id.btnAddComment);
        // An empty comment is refused with a toast. The list still holds its two rows, and that is
        // checked next.
        assertEquals("Invalid comment", toast());
        assertTrue(shows(list), shows(list).contains("Chen Li\nBulb ordered, fitting it tomorrow") && shows(list).contains("Asha Rao\nIt flickers most in the afternoon"));

        type(comments, R.id.edtComment, "Still flickering at 3 pm");
        click(comments, R.id.btnAddComment);
        Host.runUntil(() -> list.getChildCount() == 3);
        assertTrue(shows(list).contains("Still flickering at 3 pm"));

        // Row 0 is a colleague's comment and row 1 is the user's own. Only the user's row offers
        // the menu that deletes it.
        View mine = list.getChildAt(1);
        assertFalse("no menu on a colleague's comment", list.getChildAt(0).findViewById(R.id.ivMenu).isShown());
        mine.findViewById(R.id.ivMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_delete));
        Host.runUntil(() -> list.getChildCount() == 2);
        assertFalse(shows(list).contains("It flickers most in the afternoon"));
        // Three comments less the deleted one leaves 2 on the server for ticket 8002.
        assertEquals(2, server.where("ticketComments", "ticketId", 8002).size());
    }

    @Test
    public void assignedTicketsListByStatusAndUpdateAsAdmin() {
        AssignTicketsActivity assigned = assignedTickets("asha@obsania.test", 101);
        // The assigned closed tab shows ticket 8012 as its one row.
        assertTrue(shows(tab(assigned, AssignClosedTicketsFragment.class, 1)).contains("8012"));
        tapRow(tab(assigned, AssignOpenedTicketsFragment.class, 1), "8011");

        EditAssignedTickets edit = Host.next(EditAssignedTickets.class);
        assertEquals("Asha Rao", text(edit, R.id.edtAssignTo));
        click(edit, R.id.edtStatus);
        // All five statuses are offered on the assigned edit screen, whereas the owner of an open
        // or completed ticket sees only two, as the last ticket test checks.
        assertEquals(List.of("Queued", "In Progress", "More Inputs Required", "Closed", "Completed"), offered());
        choose("In Progress");
        click(edit, R.id.edtPriority);
        choose("Critical");
        click(edit, R.id.btnSaveAndNext);
        Host.runUntil(edit::isFinishing);
        assertEquals("Ticket updated successfully", toast());
        // The choices on the screen must reach the stored ticket as the status and priority
        // numbers asserted here.
        assertEquals(2, ticket(8011).get("status").getAsInt());
        assertEquals(4, ticket(8011).get("priority").getAsInt());
    }

    @Test
    public void anAssignedTicketKeepsItsSubServiceWhenUpdated() {
        tapRow(tab(assignedTickets("ben@obsania.test", 102), AssignOpenedTicketsFragment.class, 2), "8021");
        EditAssignedTickets edit = Host.next(EditAssignedTickets.class);
        // The ticket is saved with no change, and the sub-service id must still be 3022
        // afterwards.
        click(edit, R.id.btnSaveAndNext);
        Host.runUntil(edit::isFinishing);
        assertEquals(3022, ticket(8021).get("subServiceId").getAsInt());
    }

    @Test
    public void aScanIsRefusedWhenTheCodeIsInvalidTheResourceElsewhereOrWithoutServices() {
        ActivityController<TicketActivity> home = myTickets("ben@obsania.test", 102);
        click(home.get(), R.id.btnCreateTicket);
        CreateTicketActivity create = Host.next(CreateTicketActivity.class);
        scan(create, "ROOM31");
        // The toast is checked without waiting, so the first code is refused as soon as the result
        // arrives, before any request is made.
        assertEquals("Invalid QR Code", toast());
        scan(create, "ROOM-99");
        // The second code is well formed, but the lookup fails on the server side, so the test
        // waits for the toast.
        Host.runUntil(() -> "Api failed".equals(toast()));
        scan(create, "DESK-21");
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Resource is not from your campus"));
        // The form stays hidden when the resource belongs to another campus.
        assertFalse(shown(create, R.id.scrollView));

        scan(create, "LIFT-51");
        Host.runUntil(() -> shown(create, R.id.scrollView));
        click(create, R.id.btnCreateTicket);
        // This resource resolves, but it offers nothing to pick, so create shows a dialog instead
        // of sending the ticket.
        assertTrue(dialogText(), dialogText().contains("There is no Service/Sub-service"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        // Okay takes the screen back to the scan button.
        assertTrue("back to scanning", shown(create, R.id.btnScanQR));
    }

    @Test
    public void creatingIsRefusedWithoutServiceTitleOrDescription() {
        ActivityController<TicketActivity> home = myTickets("ben@obsania.test", 102);
        click(home.get(), R.id.btnCreateTicket);
        CreateTicketActivity create = Host.next(CreateTicketActivity.class);
        scan(create, "DESK-11");
        Host.runUntil(() -> shown(create, R.id.scrollView));
        click(create, R.id.btnCreateTicket);
        // The checks run in a fixed order. The service comes first, and the sub-service list
        // cannot open before a service is chosen.
        assertEquals("Please select service", toast());
        click(create, R.id.llSelectSubService);
        assertEquals("Please select service!", toast());

        click(create, R.id.llSelectService);
        choose("Other");
        // The title is cleared because choosing a service fills it in, as the create test shows.
        type(create, R.id.edtTitle, "");
        click(create, R.id.btnCreateTicket);
        assertEquals("Please enter title", toast());
        type(create, R.id.edtTitle, "Lamp");
        click(create, R.id.btnCreateTicket);
        assertEquals("Please enter description", toast());
        click(create, R.id.llSelectService);
        choose("Cleaning");
        click(create, R.id.btnCreateTicket);
        // With Cleaning chosen, an empty description is accepted only if a sub-service is picked.
        assertEquals("Either select a sub-service or provide a description.", toast());

        // A title of spaces passes the screen's own checks. The refusal dialog comes only after
        // waiting, and no ticket with this description is stored.
        type(create, R.id.edtTitle, "   ");
        type(create, R.id.edtDescription, "Coffee stain");
        click(create, R.id.btnCreateTicket);
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Please Write Something In Title."));
        assertTrue(server.where("tickets", "description", "Coffee stain").isEmpty());
    }

    @Test
    public void anOpenTicketCanOnlyBeCancelledACompletedOneReopenedAndAClosedOneNotEdited() {
        ActivityController<TicketActivity> home = myTickets("chen@obsania.test", 103);
        tapRow(tab(home.get(), OpenedTicketsFragment.class, 2), "8022");
        EditTicketActivity open = Host.next(EditTicketActivity.class);
        type(open, R.id.edtTitle, "");
        // Saving with an empty title is confirmed, then ends in the update-failed dialog, and the
        // screen stays open.
        click(open, R.id.btnSaveAndNext);
        click(open, R.id.btnBottomAlertYes);
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Some error occurred to update ticket"));
        type(open, R.id.edtTitle, "Desk N1-07 : Cleaning");
        click(open, R.id.edtStatus);
        // An open ticket's owner may only move it to In Progress or Cancelled.
        assertEquals(List.of("In Progress", "Cancelled"), offered());
        choose("Cancelled");
        click(open, R.id.btnSaveAndNext);
        assertEquals("Do you want to cancel this ticket?", text(open, R.id.tvChangeConfirmMsg));
        click(open, R.id.btnBottomAlertYes);
        Host.runUntil(open::isFinishing);
        assertEquals("Ticket cancelled successfully", toast());

        home.pause().resume();
        // The closed tab now has three rows because the cancelled ticket 8022 has joined it.
        tapRow(tab(home.get(), ClosedTicketsFragment.class, 3), "8023");
        EditTicketActivity completed = Host.next(EditTicketActivity.class);
        click(completed, R.id.edtStatus);
        assertEquals(List.of("Completed", "Reopened"), offered());
        choose("Reopened");
        click(completed, R.id.btnSaveAndNext);
        click(completed, R.id.btnBottomAlertYes);
        Host.runUntil(completed::isFinishing);
        assertEquals("Ticket reopened successfully", toast());
        // Reopening moves ticket 8023 out of the closed tab, which shows two rows again below.
        assertEquals(4, ticket(8023).get("status").getAsInt());

        home.pause().resume();
        RecyclerView closed = tab(home.get(), ClosedTicketsFragment.class, 2);
        assertTrue(shows(closed), shows(closed).contains("8022") && shows(closed).contains("Cancelled"));
        tapRow(closed, "8024");
        EditTicketActivity cancelled = Host.next(EditTicketActivity.class);
        // The test waits until the empty attachment list and its zero count have both loaded
        // before reading the screen.
        Host.runUntil(() -> ((RecyclerView) cancelled.findViewById(R.id.attachmentRecycler)).getAdapter().getItemCount() == 0
                && "Count: 0".equals(text(cancelled, R.id.txtAttachmentCount)));
        // A cancelled ticket shows a message, hides its buttons and disables the status field, so
        // it cannot be edited.
        assertTrue(shown(cancelled, R.id.txtMessage));
        assertFalse(shown(cancelled, R.id.llButtons));
        assertFalse(cancelled.findViewById(R.id.edtStatus).isEnabled());
    }
}
