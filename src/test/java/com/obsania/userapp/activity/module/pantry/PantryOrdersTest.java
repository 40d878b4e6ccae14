/*
 * Drives the pantry ordering screens end to end under Robolectric. Each test signs a user in,
 * reaches a delivery location by search or QR scan, opens a pantry's menu, fills the cart, and
 * places or cancels orders. It then checks both the rendered screen text and the records held by
 * `server`. Screens are followed through the intents the app itself starts, so each step depends
 * on the one before it. Rows are found by their visible text and waited for with Host.runUntil,
 * because lists fill asynchronously. The cart is read back through SharedUtils.
 */
package com.obsania.userapp.activity.module.pantry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.module.pantry.cart.PantryCartActivity;
import com.obsania.userapp.activity.module.pantry.cart.PantryCartItemModel;
import com.obsania.userapp.activity.module.pantry.location.PantryLocationActivity;
import com.obsania.userapp.activity.module.pantry.menu.PantryMenuActivity;
import com.obsania.userapp.activity.module.pantry.menuoptions.PantryMenuOptionsActivity;
import com.obsania.userapp.activity.module.pantry.orderdetails.PantryOrderDetailsActivity;
import com.obsania.userapp.activity.module.pantry.orderhistory.PantryOrderHistoryActivity;
import com.obsania.userapp.activity.module.pantry.pantryList.PantryActivity;
import com.obsania.userapp.activity.module.pantry.status.PantryOrderStatusActivity;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pantry orders, from the location screen that the Pantry tile opens to the order history. */
@RunWith(RobolectricTestRunner.class)
public class PantryOrdersTest extends StandInTest {

    /**
     * Screen text as Host.screen renders it; the assertions below expect newline-separated text
     * such as "Room Orion\nRoom\n", so expected strings must follow that layout.
     */
    private static String shows(View view) {
        return Host.screen(view);
    }

    /**
     * Searches the whole window from the decor view, so the toolbar and the cart bar are included
     * along with the lists.
     */
    private static String shows(Activity screen) {
        return shows(screen.getWindow().getDecorView());
    }

    /** The row of a list, at any depth, that shows the text; null while none does. */
    private static View row(View view, String text) {
        // Only the first child whose text contains the target is explored; a later sibling that
        // also shows it is never tried.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (shows(child).contains(text)) {
                    View inner = row(child, text);
                    // Trace for a Biscuits row: the TextView is not a group, so the item layout's
                    // call returns null; at the RecyclerView, null plus being a list returns the
                    // item layout; every level above then passes that non-null result up. A match
                    // found outside any list passes up null.
                    return inner != null || !(view instanceof RecyclerView) ? inner : child;
                }
            }
        }
        // Leaf views, and groups with no child showing the text, end the search here.
        return null;
    }

    private static View waitForRow(Activity screen, String text) {
        // One-element array, because the lambda can only capture effectively final locals but must
        // hand back the row it found.
        View[] found = new View[1];
        // The search is repeated on every check, since rows appear only after the list loads and
        // rebinds.
        Host.runUntil(() -> (found[0] = row(screen.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** The next screen the app starts, started as the system would, with its controller to pause and resume it. */
    private static <T extends Activity> ActivityController<T> nextScreen(Class<T> screen) {
        // Same array trick as in waitForRow, here for the started intent.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other screens
        // started earlier are consumed and dropped until one names the wanted class.
        Host.runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(screen.getName()));
        // setup() runs create, start and resume; the controller is returned so a test can pause
        // and resume the screen to make it reload.
        return Robolectric.buildActivity(screen, started[0]).setup();
    }

    /** The location screen as the Pantry tile opens it. */
    private static PantryLocationActivity locations(String email) {
        // The sign-in comes before setup(), which runs the screen's onCreate.
        signedIn(email, 1);
        return Robolectric.buildActivity(PantryLocationActivity.class).setup().get();
    }

    /** Searches a location, picks the one found: the pantries that deliver there. */
    private static ActivityController<PantryActivity> pantriesFor(PantryLocationActivity screen, String search) {
        type(screen, R.id.etLocation, search);
        RecyclerView found = screen.findViewById(R.id.searchRecycler);
        // Waits for exactly one search result, so every search term passed here must match a
        // single location.
        Host.runUntil(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        ActivityController<PantryActivity> pantries = nextScreen(PantryActivity.class);
        // Every location these tests search lists Tower A Pantry, so its row marks the pantry list
        // as loaded.
        waitForRow(pantries.get(), "Tower A Pantry");
        return pantries;
    }

    private static PantryMenuActivity menuOf(PantryActivity pantries, String pantry, String item) {
        // The pantry row is expected to exist already, since callers come through pantriesFor,
        // which waited for the list; a missing row would throw NullPointerException here.
        row(pantries.getWindow().getDecorView(), pantry).performClick();
        // Host.next takes the menu screen that the tap on the pantry started.
        PantryMenuActivity menu = Host.next(PantryMenuActivity.class);
        waitForRow(menu, item);
        return menu;
    }

    /** Taps the view of the row showing the item, and waits for the cart bar to count the items. */
    private static void tap(Activity screen, String item, int id, String cartBar) {
        // Waits for the item's row before tapping the view with the given id inside it.
        waitForRow(screen, item).findViewById(id).performClick();
        // cartBar is the running total after this tap, for example "2 Items Added" for the second
        // item, so callers pass counts in order.
        Host.runUntil(() -> shows(screen).contains(cartBar));
    }

    /** Scans a code: the scanner, a camera host, hands back the code it read (null: the scan was given up). */
    private static void scan(PantryLocationActivity locations, String code) {
        // Starts the scan, then answers the scanner's request for a result directly.
        click(locations, R.id.btnScanQR);
        Intent scanner = Host.lastStartedForResult(locations);
        // A code returns RESULT_OK with the code in SCAN_RESULT; null returns RESULT_CANCELED with
        // no data, as a scan given up would.
        shadowOf(locations).receiveResult(scanner, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                code == null ? null : new Intent().putExtra("SCAN_RESULT", code));
    }

    /** The id of the order placed, as its status screen shows it. */
    private static String orderId(PantryOrderStatusActivity status) {
        String shown = shows(status);
        // (?s) lets . cross newlines. The status screen must show digits right after "Order Id: "
        // and then a line break, and the whole text is the failure message.
        assertTrue(shown, shown.matches("(?s).*Order Id: \\d+\n.*"));
        // For text containing "Order Id: 7005\n", the replacement keeps only "7005".
        return shown.replaceAll("(?s).*Order Id: (\\d+)\n.*", "$1");
    }

    /** Ticks the named options on the options screen the menu opened, adds, and hands the result back to the menu. */
    private static void chooseOptions(PantryMenuActivity menu, String... options) {
        // The options screen is built from the exact intent the menu started, so it receives the
        // item's extras.
        Intent asked = Host.lastStartedForResult(menu);
        PantryMenuOptionsActivity screen = Robolectric.buildActivity(PantryMenuOptionsActivity.class, asked).setup().get();
        for (String option : options) {
            waitForRow(screen, option).findViewById(R.id.cbSelectedItem).performClick();
        }
        click(screen, R.id.btnAdd);
        // The two screens are built separately, so the options screen's result code and intent are
        // passed to the menu's onActivityResult here.
        shadowOf(menu).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static List<PantryCartItemModel> cart() {
        // Reads the cart the app stores through SharedUtils; each call reads it afresh, so it
        // reflects the latest taps.
        return new SharedUtils(RuntimeEnvironment.getApplication()).getFoodCartList();
    }

    /** The item of the pantry's menu on the backend, where the pantry marks what runs out. */
    private static JsonObject menuItem(int pantry, int id) {
        // Menus are stored per category; each category record carries pantryId and an items array.
        for (JsonObject category : server.where("pantryMenus", "pantryId", pantry)) {
            for (JsonElement item : category.getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("id").getAsInt() == id) {
                    // Callers change this object to mark the item as run out, as the test that
                    // refuses a cart does.
                    return item.getAsJsonObject();
                }
            }
        }
        // Fails the test when the pantry's menu has no item with this id.
        throw new AssertionError("no item " + id);
    }

    private static JsonObject order(int id) {
        // The first backend record with this id; an unknown id throws IndexOutOfBoundsException.
        return server.where("pantryOrders", "id", id).get(0);
    }

    /** The page of the order history tab, after tapping the tab. */
    private static View tab(PantryOrderHistoryActivity history, int index) {
        ((TabLayout) history.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Assumes the fragment list follows tab order, so index 0 is the current page and index 1
        // the past page.
        return history.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static void waitForRow(View page, String text) {
        // Waits only; callers find the row again afterwards with row().
        Host.runUntil(() -> row(page, text) != null);
    }

    @Test
    public void findsTheDeliveryLocationBySearchOrByItsQrCode() {
        PantryLocationActivity locations = locations("asha@obsania.test");
        type(locations, R.id.etLocation, "room");
        RecyclerView found = locations.findViewById(R.id.searchRecycler);
        Host.runUntil(() -> found.getChildCount() == 1);
        // Exactly one location matches "room".
        assertEquals("Room Orion\nRoom\n", shows(found)); // the store room takes no pantry orders
        found.getChildAt(0).performClick();
        PantryActivity pantries = Host.next(PantryActivity.class);
        // Tapping the search result passes its resource type, 2, on to the pantry list.
        assertEquals(2, pantries.getIntent().getIntExtra(Constants.RESOURCETYPE, 0));
        waitForRow(pantries, "Tower A Pantry");
        assertTrue(shows(pantries), shows(pantries).contains("Room Orion") && shows(pantries).contains("Tower A Coffee Bar\nTower A, Floor 5"));

        // Switching to QR mode hides the search field, which the next assertion checks.
        click(locations, R.id.switchQRcode);
        assertFalse(shown(locations, R.id.etLocation));
        scan(locations, "3-41");
        PantryActivity scanned = Host.next(PantryActivity.class);
        // The scanned code "3-41" arrives at the pantry list as resource id 41.
        assertEquals(41, scanned.getIntent().getIntExtra(Constants.RESOURCEID, 0));
        waitForRow(scanned, "Tower A Pantry");
        assertTrue(shows(scanned).contains("Cabin C-3"));
    }

    @Test
    public void choosesAPantryAndAddsMenuItemsWithTheirOptionsToTheCart() {
        PantryActivity pantries = pantriesFor(locations("asha@obsania.test"), "lobby").get();
        PantryMenuActivity menu = menuOf(pantries, "Tower A Pantry", "Filter Coffee");
        assertTrue(shows(menu), shows(menu).contains("Hot Drinks") && shows(menu).contains("Snacks"));
        // Filter Coffee is added straight away and the cart bar reads "1 Item Added".
        tap(menu, "Filter Coffee", R.id.tvAdd, "1 Item Added");

        waitForRow(menu, "Masala Tea").findViewById(R.id.tvAdd).performClick();
        // Masala Tea opens the options screen instead of being added directly, and the chosen
        // options go back to the menu.
        chooseOptions(menu, "Less sugar", "Oat milk");
        Host.runUntil(() -> shows(menu).contains("2 Items Added"));
        // The row's own quantity shows 1 for the single Masala Tea line.
        assertEquals("1", ((TextView) row(menu.getWindow().getDecorView(), "Masala Tea").findViewById(R.id.txtQuantity)).getText().toString());

        List<PantryCartItemModel> cart = cart();
        assertEquals(2, cart.size());
        assertEquals("Masala Tea", cart.get(1).getName());
        assertEquals("[Less sugar, Oat milk]", cart.get(1).getOrderItemOptions().toString());
        // Cart lines keep the pantry they came from, here 301.
        assertEquals(Integer.valueOf(301), cart.get(1).getPantryId());
    }

    @Test
    public void changesQuantitiesInTheCartAndPlacesTheOrder() {
        PantryActivity pantries = pantriesFor(locations("asha@obsania.test"), "desk").get();
        PantryMenuActivity menu = menuOf(pantries, "Tower A Pantry", "Filter Coffee");
        tap(menu, "Filter Coffee", R.id.tvAdd, "1 Item Added");
        tap(menu, "Biscuits", R.id.tvAdd, "2 Items Added");
        click(menu, R.id.llViewCart);

        PantryCartActivity cart = Host.next(PantryCartActivity.class);
        // In the cart, plus raises Filter Coffee from 1 to 2.
        waitForRow(cart, "Filter Coffee").findViewById(R.id.txtPlus).performClick();
        Host.runUntil(() -> "2".equals(((TextView) row(cart.getWindow().getDecorView(), "Filter Coffee").findViewById(R.id.txtQuantity)).getText().toString()));
        // Subtracting from a quantity of 1 removes the Biscuits line altogether.
        row(cart.getWindow().getDecorView(), "Biscuits").findViewById(R.id.txtSubtract).performClick();
        Host.runUntil(() -> !shows(cart).contains("Biscuits"));
        click(cart, R.id.btnProceed);
        // The order id read off the status screen is used to look up the stored order.
        JsonObject order = order(Integer.parseInt(orderId(Host.next(PantryOrderStatusActivity.class))));
        assertEquals("Desk N2-14", order.get("resourceName").getAsString());
        assertEquals("Requested", order.get("statusName").getAsString());
        // The stored items hold only coffee at quantity 2, with no options, because Biscuits was
        // removed.
        assertEquals("[{\"itemId\":3012,\"item\":\"Filter Coffee\",\"quantity\":2,\"status\":0,\"orderItemOptions\":[]}]", order.get("orderItems").toString());
        // Placing the order empties the stored cart.
        assertTrue(cart().isEmpty());
    }

    @Test
    public void listsCurrentAndPastOrdersShowsOneAndCancelsIt() {
        PantryActivity pantries = pantriesFor(locations("asha@obsania.test"), "cabin").get();
        PantryMenuActivity menu = menuOf(pantries, "Tower A Pantry", "Biscuits");
        tap(menu, "Biscuits", R.id.tvAdd, "1 Item Added");
        click(menu, R.id.llViewCart);
        PantryCartActivity cart = Host.next(PantryCartActivity.class);
        click(cart, R.id.btnProceed);
        PantryOrderStatusActivity status = Host.next(PantryOrderStatusActivity.class);
        String orderId = orderId(status);
        // Okay on the status screen leads to the order history, which nextScreen picks up.
        click(status, R.id.btnOkay);

        ActivityController<PantryOrderHistoryActivity> controller = nextScreen(PantryOrderHistoryActivity.class);
        PantryOrderHistoryActivity history = controller.get();
        View current = tab(history, 0);
        waitForRow(current, orderId);
        // The history layout differs from the status screen: the label and the number sit on
        // separate lines, as in the order 7002 shown as Accepted.
        assertTrue(shows(current), shows(current).contains("Accepted\nOrder Id: \n7002"));
        View past = tab(history, 1);
        waitForRow(past, "7001");
        // Order 7001 is past and delivered; the new order is not yet in the past tab.
        assertTrue(shows(past), shows(past).contains("Delivered") && !shows(past).contains(orderId));

        // Tab 0 is selected again before tapping its row.
        tab(history, 0);
        row(current, orderId).performClick();
        PantryOrderDetailsActivity details = Host.next(PantryOrderDetailsActivity.class);
        Host.runUntil(() -> shows(details).contains("Requested"));
        assertTrue(shows(details), shows(details).contains("Cabin C-3") && shows(details).contains("Biscuits\nQty: \n1\nStatus: Requested"));
        click(details, R.id.btnCancel);
        // Confirms the cancel in the bottom alert.
        click(details, R.id.btnBottomAlertYes);
        // The confirmation dialog appears only after the backend answers, hence the wait.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("cancelled successfully"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        // Okay on the success dialog closes the details screen.
        assertTrue(details.isFinishing());
        assertEquals("Cancelled", order(Integer.parseInt(orderId)).get("statusName").getAsString());

        // Pausing and resuming makes the history load again, moving the cancelled order from the
        // current page to the past page.
        controller.pause().resume();
        waitForRow(past, orderId);
        assertTrue(shows(row(past, orderId)).contains("Cancelled"));
        Host.runUntil(() -> row(current, orderId) == null);
    }

    @Test
    public void aQrCodeThatNamesNoLocationIsRefused() {
        PantryLocationActivity locations = locations("ben@obsania.test");
        click(locations, R.id.switchQRcode);
        // A code with no dash-separated form is refused with a toast.
        scan(locations, "desk 21");
        assertEquals("Invalid QR Code", ShadowToast.getTextOfLatestToast());
        // The dash is present but no id follows it, which is refused the same way.
        scan(locations, "4-");
        assertEquals("Invalid QR Code", ShadowToast.getTextOfLatestToast());
        // A scan that was given up shows its own toast.
        scan(locations, null);
        assertEquals("Result Not Found", ShadowToast.getTextOfLatestToast());
        // A well-formed code naming no known location gets an error dialog from the backend
        // instead.
        scan(locations, "1-99");
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Something went wrong."));
        // Drains every started intent to check that none of the refused scans opened the pantry
        // list.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent().getClassName().equals(PantryActivity.class.getName()));
        }
    }

    @Test
    public void theCartHoldsAvailableItemsOfOnePantry() {
        ActivityController<PantryActivity> controller = pantriesFor(locations("asha@obsania.test"), "lounge");
        PantryActivity pantries = controller.get();
        row(pantries.getWindow().getDecorView(), "Tower A Juice Corner").performClick();
        // A pantry that is not accepting orders only shows a toast; the tap starts no menu.
        assertEquals("Currently Pantry is not accepting order", ShadowToast.getTextOfLatestToast());

        PantryMenuActivity menu = menuOf(pantries, "Tower A Pantry", "Samosa");
        // An unavailable item reads N/A, and tapping add on it is refused with a toast.
        assertTrue(shows(row(menu.getWindow().getDecorView(), "Samosa")).contains("N/A"));
        row(menu.getWindow().getDecorView(), "Samosa").findViewById(R.id.tvAdd).performClick();
        assertEquals("Item is not available now.", ShadowToast.getTextOfLatestToast());
        tap(menu, "Biscuits", R.id.tvAdd, "1 Item Added");
        // Back to the pantry list, keeping one item in the cart.
        click(menu, R.id.imgToolbarBack);

        // The resume refreshes the cart bar on the pantry list.
        controller.pause().resume();
        assertTrue(shows(pantries).contains("1 Item Added"));
        // Choosing a different pantry while the cart holds items asks before discarding them.
        row(pantries.getWindow().getDecorView(), "Tower A Coffee Bar").performClick();
        Dialog discard = ShadowDialog.getLatestDialog();
        assertTrue(shows(discard.getWindow().getDecorView()).contains("The added items in cart  will get discarded"));
        discard.findViewById(R.id.btnOkay).performClick();
        // Okay clears the cart and opens the other pantry's menu.
        assertTrue(cart().isEmpty());
        PantryMenuActivity coffeeBar = Host.next(PantryMenuActivity.class);
        waitForRow(coffeeBar, "Espresso");
    }

    @Test
    public void optionsKeepToTheirLimitsAndTheSameChoiceAddsToIt() {
        PantryActivity pantries = pantriesFor(locations("asha@obsania.test"), "orion").get();
        PantryMenuActivity menu = menuOf(pantries, "Tower A Pantry", "Masala Tea");
        waitForRow(menu, "Masala Tea").findViewById(R.id.tvAdd).performClick();
        Intent asked = Host.lastStartedForResult(menu);
        PantryMenuOptionsActivity options = Robolectric.buildActivity(PantryMenuOptionsActivity.class, asked).setup().get();
        click(options, R.id.btnAdd);
        // Sugar needs at least one option, so Add with nothing ticked is refused and the screen
        // stays open.
        assertEquals("You have to select minimum 1 options from Sugar", ShadowToast.getTextOfLatestToast());
        assertFalse(options.isFinishing());

        waitForRow(options, "Less sugar").findViewById(R.id.cbSelectedItem).performClick();
        CheckBox noSugar = waitForRow(options, "No sugar").findViewById(R.id.cbSelectedItem);
        // A second tick in Sugar would exceed its maximum of one, so it is refused.
        noSugar.performClick();
        waitForRow(options, "No sugar").findViewById(R.id.llOptionItem).performClick(); // a tap on its row is refused as well
        assertEquals("You can select maximum 1 options from Sugar", ShadowToast.getTextOfLatestToast());
        // The refused box stays unticked, whether the box or its row was tapped.
        assertFalse(noSugar.isChecked());
        click(options, R.id.btnAdd);
        assertTrue(options.isFinishing());
        shadowOf(menu).receiveResult(asked, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        Host.runUntil(() -> shows(menu).contains("1 Item Added"));

        // Plus on an item that has options asks whether to reuse the same choice.
        row(menu.getWindow().getDecorView(), "Masala Tea").findViewById(R.id.txtPlus).performClick();
        assertTrue(shows(menu).contains("Masala Tea is already added. Do you want to continue with same option?"));
        click(menu, R.id.btnBottomAlertYes);
        // Yes adds to the existing line, giving one line of quantity 2 that keeps its options.
        Host.runUntil(() -> cart().size() == 1 && cart().get(0).getQuantity() == 2);
        assertEquals("[Less sugar]", cart().get(0).getOrderItemOptions().toString());
    }

    @Test
    public void fewerOptionsThanACartLineHasMakeANewLine() {
        PantryActivity pantries = pantriesFor(locations("asha@obsania.test"), "orion").get();
        PantryMenuActivity menu = menuOf(pantries, "Tower A Pantry", "Masala Tea");
        waitForRow(menu, "Masala Tea").findViewById(R.id.tvAdd).performClick();
        chooseOptions(menu, "Less sugar", "Oat milk");
        Host.runUntil(() -> shows(menu).contains("1 Item Added"));
        row(menu.getWindow().getDecorView(), "Masala Tea").findViewById(R.id.txtPlus).performClick();
        // No opens the options screen again.
        click(menu, R.id.btnBottomAlertNo);
        chooseOptions(menu, "Less sugar");
        // Choosing fewer options than the existing line makes a second line rather than merging.
        Host.runUntil(() -> cart().size() == 2);
        assertEquals("[Less sugar]", cart().get(1).getOrderItemOptions().toString());
        // The first line keeps quantity 1.
        assertEquals(1, cart().get(0).getQuantity().intValue());
    }

    @Test
    public void aCartIsRefusedWhenAnItemRunsOutAndClosesWhenEmptied() {
        PantryActivity pantries = pantriesFor(locations("asha@obsania.test"), "desk").get();
        PantryMenuActivity menu = menuOf(pantries, "Tower A Coffee Bar", "Espresso");
        tap(menu, "Espresso", R.id.tvAdd, "1 Item Added");
        tap(menu, "Cold Brew", R.id.tvAdd, "2 Items Added");
        click(menu, R.id.llViewCart);
        PantryCartActivity cart = Host.next(PantryCartActivity.class);
        waitForRow(cart, "Espresso");

        // Espresso is item 3021 of pantry 302, the Coffee Bar.
        JsonObject espresso = menuItem(302, 3021);
        espresso.addProperty("outOfStock", true);
        try {
            // Counts stored orders before the attempt, to show afterwards that none was created.
            int orders = server.seed.getAsJsonArray("pantryOrders").size();
            click(cart, R.id.btnProceed);
            // The backend refuses the order and names the item that ran out.
            Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Espresso is not available now"));
            assertEquals(orders, server.seed.getAsJsonArray("pantryOrders").size());
        } finally {
            // Restored in finally, so the flag is undone even if an assertion above fails.
            espresso.addProperty("outOfStock", false);
        }

        row(cart.getWindow().getDecorView(), "Espresso").findViewById(R.id.txtSubtract).performClick();
        Host.runUntil(() -> !shows(cart).contains("Espresso"));
        row(cart.getWindow().getDecorView(), "Cold Brew").findViewById(R.id.txtSubtract).performClick();
        // Removing the last line shows a toast and closes the cart.
        assertEquals("Cart is empty. Add items to cart", ShadowToast.getTextOfLatestToast());
        assertTrue(cart.isFinishing());
        assertTrue(cart().isEmpty());
    }

    @Test
    public void onlyAnOrderNotYetAcceptedCanBeCancelled() {
        // Starts from the history directly, using the seeded orders 7001 and 7002.
        signedIn("asha@obsania.test", 1);
        PantryOrderHistoryActivity history = Robolectric.buildActivity(PantryOrderHistoryActivity.class).setup().get();
        View current = tab(history, 0);
        waitForRow(current, "7002");
        row(current, "7002").performClick();
        PantryOrderDetailsActivity accepted = Host.next(PantryOrderDetailsActivity.class);
        Host.runUntil(() -> shows(accepted).contains("Accepted"));
        // The details screen shows the option chosen for each item.
        assertTrue(shows(accepted), shows(accepted).contains("Extra: No sugar"));
        click(accepted, R.id.btnCancel);
        click(accepted, R.id.btnBottomAlertYes);
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("This order is accepted and can no longer be cancelled"));
        // The cancel attempt is refused with a dialog, and the stored status stays 9.
        assertEquals(9, order(7002).get("status").getAsInt());

        View past = tab(history, 1);
        waitForRow(past, "7001");
        row(past, "7001").performClick();
        PantryOrderDetailsActivity delivered = Host.next(PantryOrderDetailsActivity.class);
        Host.runUntil(() -> shows(delivered).contains("Delivered"));
        // For a delivered order the cancel button reads Back and only closes the screen.
        assertEquals("Back", ((TextView) delivered.findViewById(R.id.btnCancel)).getText().toString());
        click(delivered, R.id.btnCancel);
        assertTrue(delivered.isFinishing());
    }
}
