/*
 * Tests cafeteria food ordering: choosing a cafeteria and vendor, the menu and dish options, the
 * shared cart, cash or online payment, and order status, history, details and cancelling. Helpers
 * find rows by their exact text and chain the screens from vendors to menu to cart to payment.
 * placeOrder runs that whole chain up to the payment screen. Checks read both the screens' text
 * and the server's orders, foodCarts and foodVendors records. Some tests change those records in
 * place to make the backend answer differently.
 */
package com.obsania.userapp.activity.module.cafeteria.selectcafeteria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;
import com.obsania.userapp.activity.module.cafeteria.cart.CartActivity;
import com.obsania.userapp.activity.module.cafeteria.menu.MenuActivity;
import com.obsania.userapp.activity.module.cafeteria.menuoptions.MenuOptionsActivity;
import com.obsania.userapp.activity.module.cafeteria.orderdetails.OrderDetailsActivity;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.OrderHistoryActivity;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.fragment.CurrentOrderFragment;
import com.obsania.userapp.activity.module.cafeteria.orderhistory.fragment.OrderHistoryFragment;
import com.obsania.userapp.activity.module.cafeteria.payment.PaymentActivity;
import com.obsania.userapp.activity.module.cafeteria.payment.mvp.PaymentPresenter;
import com.obsania.userapp.activity.module.cafeteria.status.OrderStatusActivity;
import com.obsania.userapp.activity.module.cafeteria.vendor.VendorActivity;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cafeteria food orders, from the Cafeteria tile's first screen to the order's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp")
public class CafeteriaOrdersTest extends StandInTest {

    /**
     * This collects the text of the whole window, so assertions can match a run of labels in
     * layout order.
     */
    private static String shows(Activity screen) {
        return Host.screen(screen.getWindow().getDecorView());
    }

    /** The view showing exactly the text, or null. */
    private static View find(View view, String text) {
        // The search is depth-first in child order, and the first view whose whole text equals the
        // given text wins, so partial matches never count.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The loop also checks for a ViewGroup, so a plain view ends the search without visiting
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of a list that shows the text, once it shows. */
    private static View row(View root, String text) {
        // Rows are filled in once their data arrives, so the text is waited for before climbing.
        Host.runUntil(() -> find(root, text) != null);
        View row = find(root, text);
        // The climb stops at the direct child of a RecyclerView, which is the row. The text must
        // therefore sit inside some RecyclerView's row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View row(Activity screen, String text) {
        return row(screen.getWindow().getDecorView(), text);
    }

    /** Taps the cafeteria box until its picker opens (the list loads first), then the cafeteria. */
    private static void pick(SelectCafeteriaActivity select, String cafeteria) {
        // Until the cafeteria list has loaded, tapping the box opens no picker, so the tap is
        // repeated until an AlertDialog is the latest dialog.
        Host.runUntil(() -> {
            click(select, R.id.rlSelectCafetoria);
            return ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog;
        });
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(cafeteria)) {
                // The adapter's own view for the item is passed, so the click handler gets a real
                // row view.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    /** The user's vendor list of the Main Cafeteria, reached from the tile's first screen. */
    private static VendorActivity vendors(String email) {
        signedIn(email, 1);
        SelectCafeteriaActivity select = Robolectric.buildActivity(SelectCafeteriaActivity.class).setup().get();
        pick(select, "Main Cafeteria");
        click(select, R.id.btnSelectVendor);
        return Host.next(VendorActivity.class);
    }

    private static MenuActivity menu(VendorActivity vendors, String vendor) {
        row(vendors, vendor).performClick();
        MenuActivity menu = Host.next(MenuActivity.class);
        // Rupee prices appear once the menu has loaded, which marks the menu as ready.
        Host.runUntil(() -> shows(menu).contains("₹"));
        return menu;
    }

    /** Taps the dish's add (or plus) and waits for the cart bar to count the lines. */
    private static void add(MenuActivity menu, String dish, String cartBar) {
        View row = row(menu, dish);
        // A dish not yet added shows ADD and an added one shows plus, so whichever is visible is
        // tapped. Either way the cart bar's line count is what is waited for.
        row.findViewById(shown(row, R.id.tvAdd) ? R.id.tvAdd : R.id.txtPlus).performClick();
        Host.runUntil(() -> shows(menu).contains(cartBar));
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the dish's options from the menu, ticks the options by name and hands back the result. */
    private static MenuOptionsActivity options(MenuActivity menu, String dish) {
        // ADD on a customisable dish starts the options screen for a result, and the test builds
        // that screen itself from the started intent.
        row(menu, dish).findViewById(R.id.tvAdd).performClick();
        Intent asked = Host.lastStartedForResult(menu);
        MenuOptionsActivity options = Robolectric.buildActivity(MenuOptionsActivity.class, asked).setup().get();
        // Coconut Chutney is a Masala Dosa option, so this wait suits only that dish.
        Host.runUntil(() -> shows(options).contains("Coconut Chutney"));
        return options;
    }

    private static void tick(MenuOptionsActivity options, String option) {
        row(options, option).findViewById(R.id.llOptionItem).performClick();
    }

    private static CartActivity cart(MenuActivity menu) {
        click(menu, R.id.llViewCart);
        CartActivity cart = Host.next(CartActivity.class);
        // "Total" followed by a rupee amount marks the cart as loaded.
        Host.runUntil(() -> shows(cart).contains("Total\n₹"));
        return cart;
    }

    private static String total(CartActivity cart) {
        return ((TextView) cart.findViewById(R.id.tvTotalCost)).getText().toString();
    }

    /** Places an order of the dishes from Spice Route and returns the payment screen (SMS reading already allowed). */
    private static PaymentActivity placeOrder(String email, String... dishes) {
        // SMS reading is granted up front, so the payment screen does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        MenuActivity menu = menu(vendors(email), "Spice Route");
        for (int i = 0; i < dishes.length; i++) {
            // The bar counts lines, so with distinct dishes the i-th add expects i+1: "1 Item
            // Added", then "2 Items Added".
            add(menu, dishes[i], (i + 1) + (i == 0 ? " Item Added" : " Items Added"));
        }
        CartActivity cart = cart(menu);
        click(cart, R.id.btnProceed);
        return Host.next(PaymentActivity.class);
    }

    private static List<JsonObject> orders(PaymentActivity payment) {
        // Orders are found by the master order id the payment screen got as an intent extra.
        return server.where("orders", "masterOrderId", payment.getIntent().getStringExtra("User App Notification"));
    }

    @Test
    public void choosesACafeteriaSeesItsOffersThenItsVendors() {
        signedIn("asha@obsania.test", 1);
        SelectCafeteriaActivity select = Robolectric.buildActivity(SelectCafeteriaActivity.class).setup().get();
        pick(select, "Main Cafeteria");
        ListView picker = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The picker lists two cafeterias, with Terrace Cafe second.
        assertEquals(2, picker.getAdapter().getCount());
        assertEquals("Terrace Cafe", picker.getAdapter().getItem(1).toString());
        Host.runUntil(() -> shows(select).contains("Offers @ Main Cafeteria"));
        assertTrue(shows(select).contains("Free filter coffee with any dosa @Spice Route Kitchen\n10% off on noodles @Wok Express"));
        assertFalse(shows(select).contains("Two juices"));

        click(select, R.id.btnSelectVendor);
        VendorActivity vendors = Host.next(VendorActivity.class);
        row(vendors, "Juice Bar");
        assertTrue(shows(vendors), shows(vendors).contains("Spice Route\nVeg,South Indian\nCounter# 1"));
        // A vendor not taking orders is still listed, marked as not accepting orders.
        assertTrue(shows(vendors).contains("Juice Bar\nBeverages\nCounter# 3\nNot accepting orders"));
        row(vendors, "Wok Express").performClick();
        assertEquals("Wok Express", ((TextView) Host.next(MenuActivity.class).findViewById(R.id.txtActivityName)).getText().toString());

        // Tapping an offer opens its vendor's menu, here Wok Express with its noodles.
        row(select, "10% off on noodles @Wok Express").performClick();
        MenuActivity offered = Host.next(MenuActivity.class);
        Host.runUntil(() -> shows(offered).contains("Veg Hakka Noodles"));
    }

    @Test
    public void browsesTheMenuByCategoryPicksOptionsAndTheCartKeepsTheItems() {
        VendorActivity vendors = vendors("asha@obsania.test");
        MenuActivity menu = menu(vendors, "Spice Route");
        // Dishes are grouped under category headers, and Masala Dosa, which has options, is marked
        // Customisable. Idli Vada shows two prices; the later details screen charges ₹60.
        assertTrue(shows(menu), shows(menu).contains("Breakfast\nMasala Dosa\n₹80\nCustomisable\nADD\nIdli Vada\n₹70\n₹60\nADD\nBeverages\nFilter Coffee\n₹20\nADD"));

        MenuOptionsActivity options = options(menu, "Masala Dosa");
        tick(options, "Tomato Chutney");
        tick(options, "Extra Sambar");
        // Add finishes the options screen with a result, which is then handed to the menu by hand.
        click(options, R.id.btnAdd);
        assertTrue(options.isFinishing());
        shadowOf(menu).receiveResult(options.getIntent(), Activity.RESULT_OK, shadowOf(options).getResultIntent());
        Host.runUntil(() -> shows(menu).contains("1 Item Added"));
        add(menu, "Filter Coffee", "2 Items Added");
        // A second add of the same dish raises its quantity to 2, while the bar still counts two
        // lines.
        add(menu, "Filter Coffee", "2 Items Added");
        Host.runUntil(() -> ((TextView) row(menu, "Filter Coffee").findViewById(R.id.txtQuantity)).getText().toString().equals("2"));

        MenuActivity wok = menu(vendors, "Wok Express");
        // The cart spans vendors, so the Wok Express menu already counts the two Spice Route
        // lines.
        Host.runUntil(() -> shows(wok).contains("2 Items Added"));
        add(wok, "Veg Hakka Noodles", "3 Items Added");
        CartActivity cart = cart(wok);
        // Cart prices include 5% tax (the details screen shows 80 plus 4). The dosa with options
        // is 110, giving 115.5; two coffees are 40, giving 42.0; the noodles are 100, giving
        // 105.0. The total is 262.5.
        assertTrue(shows(cart), shows(cart).contains("Spice Route Kitchen\nMasala Dosa\nTomato Chutney,Extra Sambar\n−\n1\n+\n₹\n115.5\n"
                + "Filter Coffee\n−\n2\n+\n₹\n42.0\nWok Express\nVeg Hakka Noodles\n−\n1\n+\n₹\n105.0\nTotal\n₹262.5"));
        // The cart is also stored on the server under the app's cart session, one line per dish.
        JsonObject kept = server.where("foodCarts", "session", new SharedUtils(menu).getFoodCartSession()).get(0);
        assertEquals(3, kept.getAsJsonArray("lines").size());
    }

    @Test
    public void theCartChangesQuantitiesRemovesAndPlacesTheOrder() {
        MenuActivity menu = menu(vendors("ben@obsania.test"), "Spice Route");
        add(menu, "Idli Vada", "1 Item Added");
        add(menu, "Filter Coffee", "2 Items Added");
        CartActivity cart = cart(menu);
        // Idli Vada 60 plus coffee 20 is 80, and 80 × 1.05 = 84.0.
        assertEquals("₹84.0", total(cart));
        row(cart, "Filter Coffee").findViewById(R.id.txtPlus).performClick();
        // With two coffees: (60 + 40) × 1.05 = 105.0.
        Host.runUntil(() -> total(cart).equals("₹105.0"));
        row(cart, "Idli Vada").findViewById(R.id.txtSubtract).performClick();
        // Subtracting the only Idli Vada removes its line, leaving 40 × 1.05 = 42.0.
        Host.runUntil(() -> total(cart).equals("₹42.0"));
        assertFalse(shows(cart).contains("Idli Vada"));

        click(cart, R.id.btnProceed);
        PaymentActivity payment = Host.next(PaymentActivity.class);
        // Proceed creates the order on the server before any payment is chosen.
        JsonObject order = orders(payment).get(0);
        assertEquals(102, order.get("userId").getAsInt());
        assertEquals("Filter Coffee", order.getAsJsonArray("orderItems").get(0).getAsJsonObject().get("itemName").getAsString());
        assertEquals(2, order.getAsJsonArray("orderItems").get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals(42.0, order.get("totalBill").getAsDouble(), 0);
        assertEquals("Under Creation", com.obsania.userapp.util.Constants.getOrderStatus(order.get("status").getAsInt()));
    }

    @Test
    public void paysAtTheCounterAndTheBackendConfirms() {
        PaymentActivity payment = placeOrder("chen@obsania.test", "Idli Vada");
        click(payment, R.id.cvCash);
        OrderStatusActivity status = Host.next(OrderStatusActivity.class);
        String masterOrderId = payment.getIntent().getStringExtra("User App Notification");
        // The counter number matches Spice Route's "Counter# 1" on the vendor list.
        assertTrue(shows(status), shows(status).contains("Order Id: " + masterOrderId + "\nQueued\nThank you for your order.\nMake payment at counter 1, "));
        // Paying at the counter moves the stored status from 1 to 2 and records payment mode 1.
        assertEquals(2, orders(payment).get(0).get("status").getAsInt());
        assertEquals(1, orders(payment).get(0).get("paymentMode").getAsInt());
        // After paying, the cart session is emptied.
        assertEquals("", new SharedUtils(payment).getFoodCartSession());
    }

    @Test
    public void payingOnlineTheGatewayAnswersUnpaidAndTheOrderStaysUnpaid() {
        PaymentActivity payment = placeOrder("ben@obsania.test", "Idli Vada");
        click(payment, R.id.cvPaytm);
        // The online payment ends as a cancelled transaction here, and the screen reports it in a
        // dialog.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Transaction cancelled. Please try again"));
        JsonObject order = orders(payment).get(0);
        assertEquals(1, order.get("status").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay).performClick();
        assertTrue(payment.isFinishing());
        // Okay closes the payment screen without starting another one, and the order stays at
        // status 1.
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void anOnlinePaymentIsQueuedOnlyOnceTheBackendVerifiesIt() {
        PaymentActivity payment = placeOrder("chen@obsania.test", "Filter Coffee");
        click(payment, R.id.cvPaytm);
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("Transaction cancelled"));
        // the gateway's answer, had it completed, handed to the app as the SDK would
        android.os.Bundle answer = new android.os.Bundle();
        // Only the order id is put in the answer, so the result depends on the stored order's paid
        // flag.
        answer.putString("ORDERID", payment.getIntent().getStringExtra("User App Notification"));
        PaymentPresenter presenter = new PaymentPresenter(payment, RetrofitClass.getInstance(payment));
        presenter.verifyPaytmTransaction(answer);
        Host.runUntil(() -> dialogText().contains("Payment not received"));
        assertEquals(1, orders(payment).get(0).get("status").getAsInt());

        // Records from server.where are changed in place, so marking this order paid changes what
        // the next verification sees.
        orders(payment).get(0).addProperty("paid", true);
        presenter.verifyPaytmTransaction(answer);
        OrderStatusActivity status = Host.next(OrderStatusActivity.class);
        // Unlike the cash case, this message says the vendor will respond.
        assertTrue(shows(status), shows(status).contains("Queued\nThank you for your order. Vendor shall respond to your order shortly."));
        assertEquals(2, orders(payment).get(0).get("status").getAsInt());
    }

    @Test
    public void statusHistoryDetailsAndCancellingAnOrder() {
        PaymentActivity payment = placeOrder("asha@obsania.test", "Idli Vada", "Filter Coffee");
        click(payment, R.id.cvCash);
        OrderStatusActivity status = Host.next(OrderStatusActivity.class);
        click(status, R.id.btnOkay);
        OrderHistoryActivity history = Host.next(OrderHistoryActivity.class);
        String code = orders(payment).get(0).get("orderCode").getAsString();
        // Current holds open orders; past holds finished ones, such as delivered order 4821, which
        // must not appear under current.
        View current = fragment(history, CurrentOrderFragment.class).getView();
        View past = fragment(history, OrderHistoryFragment.class).getView();
        Host.runUntil(() -> Host.screen(current).contains("Spice Route Kitchen\nQueued\nOrder Code: \n" + code + "\nPayment Mode: \nCash"));
        assertFalse(Host.screen(current).contains("4821"));
        Host.runUntil(() -> Host.screen(past).contains("Spice Route Kitchen\nDelivered\nOrder Code: \n4821"));

        row(current, code).performClick();
        OrderDetailsActivity details = Host.next(OrderDetailsActivity.class);
        Host.runUntil(() -> shows(details).contains("Idli Vada"));
        assertTrue(shows(details), shows(details).contains("Main Cafeteria\nVendor\nSpice Route Kitchen\nOrder Code\n" + code));
        // The sub total is 60 + 20 = 80, the tax is 5% of that (4.0), and the total is 84.0.
        assertTrue(shows(details).contains("Idli Vada\nQty: \n1\n₹60\nFilter Coffee\nQty: \n1\n₹20\nSub Total\n₹80.0\nTax\n₹4.0\nTotal\n₹84.0\nCancel Order"));
        click(details, R.id.btnCancel);
        click(details, R.id.btnBottomAlertYes);
        // Once the cancel succeeds, the Cancel button reads Back.
        Host.runUntil(() -> ((TextView) details.findViewById(R.id.btnCancel)).getText().toString().equals("Back"));
        assertTrue(dialogText().contains("Your order has been cancelled successfully"));
        // The stored order moves to status 7, which the history then shows as Cancelled.
        assertEquals(7, orders(payment).get(0).get("status").getAsInt());

        // A newly built history screen loads again from the server, so it reflects the cancel.
        OrderHistoryActivity again = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        View currentAgain = fragment(again, CurrentOrderFragment.class).getView();
        Host.runUntil(() -> Host.screen(currentAgain).contains("Cancelled\nOrder Code: \n" + code));
    }

    private static Fragment fragment(OrderHistoryActivity history, Class<? extends Fragment> tab) {
        // This waits until both tab fragments exist, returns the one of the asked class, and
        // otherwise fails naming it.
        Host.runUntil(() -> history.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(tab.getSimpleName());
    }

    @Test
    public void aDishTakesNeitherFewerNorMoreOptionsThanItAllows() {
        MenuActivity menu = menu(vendors("chen@obsania.test"), "Spice Route");
        MenuOptionsActivity options = options(menu, "Masala Dosa");
        click(options, R.id.btnAdd);
        // With no chutney ticked, Add is refused and the screen stays open, since Chutney needs at
        // least one.
        assertEquals("You have to select minimum 1 options from Chutney", ShadowToast.getTextOfLatestToast());
        assertFalse(options.isFinishing());

        tick(options, "Coconut Chutney");
        tick(options, "Mint Chutney");
        tick(options, "Tomato Chutney");
        assertEquals("You can select maximum 2 options from Chutney", ShadowToast.getTextOfLatestToast());
        // The third chutney is refused with a toast and its box stays unticked, so two remain
        // ticked.
        assertFalse(((android.widget.CheckBox) row(options, "Tomato Chutney").findViewById(R.id.cbSelectedItem)).isChecked());
        click(options, R.id.btnAdd);
        shadowOf(menu).receiveResult(options.getIntent(), Activity.RESULT_OK, shadowOf(options).getResultIntent());
        Host.runUntil(() -> shows(menu).contains("1 Item Added"));
        CartActivity cart = cart(menu);
        // Coconut and Mint Chutney make the dosa 90 before tax, and 90 × 1.05 = 94.5.
        assertTrue(shows(cart), shows(cart).contains("Masala Dosa\nCoconut Chutney,Mint Chutney\n−\n1\n+\n₹\n94.5\nTotal\n₹94.5"));
    }

    @Test
    public void refusesAVendorNotTakingOrdersADishOutOfStockAndAnEmptyCart() {
        VendorActivity vendors = vendors("ben@obsania.test");
        row(vendors, "Juice Bar").performClick();
        assertEquals("Currently Vendor is not accepting order", ShadowToast.getTextOfLatestToast());

        MenuActivity wok = menu(vendors, "Wok Express");
        row(wok, "Spring Rolls").findViewById(R.id.tvAdd).performClick();
        // An out-of-stock dish is refused with a toast when its ADD is tapped.
        assertEquals("Item is not available now.", ShadowToast.getTextOfLatestToast());
        add(wok, "Chilli Chicken", "1 Item Added");
        CartActivity cart = cart(wok);
        // Wok Express is vendor 32. Making it unavailable on the server makes the backend refuse
        // the order at Proceed.
        JsonObject wokExpress = server.where("foodVendors", "id", 32).get(0);
        wokExpress.addProperty("availability", false);
        try {
            click(cart, R.id.btnProceed);
            Host.runUntil(() -> shows(cart).contains("* Chilli Chicken not available now"));
            assertTrue(dialogText().contains("Wok Express is not accepting orders now"));
        } finally {
            // The flag is put back in finally, so it is restored even when an assertion above
            // fails.
            wokExpress.addProperty("availability", true);
        }
        // Removing the only line empties the cart, which closes the cart screen with a toast.
        row(cart, "Chilli Chicken").findViewById(R.id.txtSubtract).performClick();
        Host.runUntil(cart::isFinishing);
        assertEquals("Cart is empty. Add items to cart", ShadowToast.getTextOfLatestToast());
    }
}
