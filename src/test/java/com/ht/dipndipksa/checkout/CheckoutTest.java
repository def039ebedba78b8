/*
 * Exercises checkout from the cart's button through to an order recorded by the in-process
 * ShopServer stub. setUp logs in client "1", marks the store open, gives the client 120 points and
 * seeds two cart rows. addRow edits the raw ItemDetails.php JSON, marking options by
 * ModifierOptionId, and takes the row price as an argument, so a test can store a price that
 * differs from the catalog's. Each test picks a delivery method and a payment through radio
 * groups. It then either expects a refusal dialog through submitRefused, or expects an order
 * through submit, which compares server.orders before and after the tap. A method's figures arrive
 * from CheckoutOptionsInfo_2.php, so chooseMethod waits for the payment options before any total
 * is read.
 */
package com.ht.dipndipksa.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.barcode.ScanTable;
import com.ht.dipndipksa.cart.Cart;
import com.ht.dipndipksa.cart.CartModel;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import shop.ShopServer;

public class CheckoutTest extends AppTest {

    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        logIn("1");
        // The cart refuses to start checkout while "storeOpen" is false, as the last test shows.
        SharedPreferenceData.savePrefData(app(), "storeOpen", true);
        // These 120 points take 12.00 off the delivery total once they are used.
        server.clients.get("1").points = 120;
        db = new DatabaseHelper(app());
        db.DeleteCart();
        // Latte x2, Medium (+2), Almond (+2.5), Extra shot (+3): 39; Nutella Crepe, Regular: 22
        addRow("101", 2, "12", "2", "5", "6");
        addRow("201", 1, "22", "12");
    }

    /** A cart row as item details stores it: the ItemDetails.php reply with the chosen options. */
    private void addRow(String itemId, int qty, String price, String... options) throws Exception {
        String reply;
        try (InputStream in = new URL(server.url() + "/ItemDetails.php?ItemId=" + itemId).openStream()) {
            reply = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        JsonObject item = JsonParser.parseString(reply).getAsJsonObject();
        List<String> chosen = Arrays.asList(options);
        for (String key : new String[]{"SizeModifier", "Modifiers"}) {
            for (JsonElement group : item.getAsJsonArray(key)) {
                for (JsonElement option : group.getAsJsonObject().getAsJsonArray("ModifierOptions")) {
                    JsonObject o = option.getAsJsonObject();
                    // Selected is written as the string "true" or "false" on every option in both
                    // arrays, not only on the chosen ones.
                    o.addProperty("Selected", String.valueOf(chosen.contains(o.get("ModifierOptionId").getAsString())));
                }
            }
        }
        CartModel row = new CartModel();
        row.set_COL_ITEM_ID(itemId);
        row.set_COL_ITEM_NAME(item.getAsJsonObject("ItemDetails").get("Name").getAsString());
        row.set_COL_ITEM_PRICE(price);
        row.set_COL_ITEM_QUANTITY(String.valueOf(qty));
        row.set_COL_ITEM_NOTES("");
        // The row keeps the edited reply, with its Selected flags, as its stored item object.
        row.set_COL_ITEM_OBJ(item.toString());
        db.addToCart(row);
    }

    private void locateAt(double lat, double lng) {
        // The permission is granted and GPS is enabled so that the simulated fix below reaches the
        // app's location listeners.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Cart's checkout button, as a user starts it; returns the opened Checkout. */
    private Checkout openCheckout() {
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        cart.findViewById(R.id.cart_checkout).performClick();
        // Checkout may start after the tap returns, so the test waits for the intent. Robolectric
        // does not launch it, so the test builds Checkout from that intent, which keeps whatever
        // extras the cart attached.
        waitUntil("Checkout started", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(Checkout.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Checkout.class, intent).setup().get();
    }

    private static void choose(Activity activity, int group, String text) {
        RadioGroup radios = activity.findViewById(group);
        for (int i = 0; i < radios.getChildCount(); i++) {
            RadioButton button = (RadioButton) radios.getChildAt(i);
            // Options are matched by their exact visible label; a missing label fails the test
            // instead of clicking nothing.
            if (button.getText().toString().equals(text)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /** Chooses a delivery method and waits for its CheckoutOptionsInfo_2.php figures. */
    private static void chooseMethod(Checkout checkout, String method) {
        choose(checkout, R.id.checkout_delivery_methods, method);
        // The payment group is filled only after the chosen method's figures arrive, so a
        // non-empty group means the totals are ready.
        waitUntil("payment options", () -> ((RadioGroup) checkout.findViewById(R.id.checkout_payment_options)).getChildCount() > 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String submitRefused(Checkout checkout) {
        // The current dialog is remembered so the wait accepts only a newer MaterialDialog, not
        // one left from an earlier refusal.
        Dialog before = ShadowDialog.getLatestDialog();
        checkout.findViewById(R.id.checkout_submit).performClick();
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // A refused submit must not start any activity.
        assertNull(shadowOf(checkout).peekNextStartedActivity());
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    private ShopServer.Order submit(Checkout checkout) {
        // Orders are appended, so the count taken before the tap is also the index of the new
        // order.
        int orders = server.orders.size();
        checkout.findViewById(R.id.checkout_submit).performClick();
        waitUntil("OrderDone", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        assertEquals(OrderDone.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        assertEquals(orders + 1, server.orders.size());
        return server.orders.get(orders);
    }

    @Test
    public void cartRowsBecomeAnOrderAndOrderDoneClearsTheCart() {
        locateAt(24.70, 46.69);
        Checkout checkout = openCheckout();
        assertEquals(2, ((RecyclerView) checkout.findViewById(R.id.checkout_recycler)).getAdapter().getItemCount());
        // 39 for the two lattes plus 22 for the crepe.
        assertEquals("61.00 SAR", text(checkout, R.id.checkout_items_total));
        // Pickup: 10% discount, 15% VAT, no fees
        chooseMethod(checkout, "Pickup");
        choose(checkout, R.id.checkout_payment_options, "Cash");
        assertEquals("6.10 SAR", text(checkout, R.id.checkout_discount));
        // VAT is taken on the undiscounted 61: 61 - 6.10 + 9.15 = 64.05.
        assertEquals("64.05 SAR", text(checkout, R.id.checkout_total));
        assertEquals("Orders are prepared within 20 minutes.", text(checkout, R.id.checkout_notes));

        ShopServer.Order order = submit(checkout);
        assertEquals("1", order.clientId);
        // The stub records a Cash payment as "1".
        assertEquals("1", order.payment);
        assertEquals(2, order.lines.size());
        assertEquals(64.05, order.total, 0.001);

        OrderDone done = Robolectric.buildActivity(OrderDone.class).setup().get();
        // Setting up OrderDone is enough to empty the cart, before any button is pressed.
        assertEquals(0, db.loadCartItems().size());
        done.findViewById(R.id.order_done_button).performClick();
        assertEquals(Home.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // A fresh OrderDone checks that the back key also leads to Home.
        OrderDone back = Robolectric.buildActivity(OrderDone.class).setup().get();
        back.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deliveryAsksForWhatIsMissingAndPointsLowerTheTotal() {
        locateAt(24.70, 46.69);
        Checkout checkout = openCheckout();
        // Each refusal names the first thing still missing, in this order: method, then address,
        // then payment.
        assertEquals(checkout.getString(R.string.checkout_choose_delivery_method), submitRefused(checkout));
        chooseMethod(checkout, "Delivery");
        assertEquals(checkout.getString(R.string.checkout_enter_address), submitRefused(checkout));
        ((EditText) checkout.findViewById(R.id.checkout_address)).setText("Olaya St 5");
        assertEquals(checkout.getString(R.string.checkout_choose_payment), submitRefused(checkout));
        choose(checkout, R.id.checkout_payment_options, "Card");
        // 61 + 10 fees + 9.15 VAT = 80.15, less 120 points worth 12.00
        assertEquals("80.15 SAR", text(checkout, R.id.checkout_total));
        checkout.findViewById(R.id.checkout_use_points).performClick();
        // Using the points takes 12.00 off: 80.15 - 12.00 = 68.15.
        assertEquals("68.15 SAR", text(checkout, R.id.checkout_total));

        ShopServer.Order order = submit(checkout);
        assertEquals("Olaya St 5", order.address);
        assertEquals(10, order.fees, 0.001);
        assertEquals(12, order.pointsDiscount, 0.001);
        assertEquals(68.15, order.total, 0.001);
    }

    @Test
    public void tableOrderTakesTheScannedNumber() {
        locateAt(24.70, 46.69);
        Checkout checkout = openCheckout();
        chooseMethod(checkout, "Table");
        choose(checkout, R.id.checkout_payment_options, "Cash");
        assertEquals(checkout.getString(R.string.checkout_scan_table_first), submitRefused(checkout));

        checkout.findViewById(R.id.checkout_scan_table).performClick();
        Intent scan = shadowOf(checkout).getNextStartedActivity();
        assertEquals(ScanTable.class.getName(), scan.getComponent().getClassName());
        // A cancelled scan leaves no table number, so submitting is still refused.
        shadowOf(checkout).receiveResult(scan, Activity.RESULT_CANCELED, new Intent());
        assertEquals(checkout.getString(R.string.checkout_scan_table_first), submitRefused(checkout));
        shadowOf(checkout).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcode", "7"));
        // Only an OK result with a "barcode" extra fills in the table label.
        assertEquals(checkout.getString(R.string.checkout_table_number, "7"), text(checkout, R.id.checkout_table_number));

        // 61 + 9.15 VAT + 3.05 tax
        ShopServer.Order order = submit(checkout);
        assertEquals("7", order.table);
        // The 3.05 tax is 5% of 61, and no discount is applied: 61 + 9.15 + 3.05 = 73.20.
        assertEquals(73.20, order.total, 0.001);
    }

    @Test
    public void closedStoreNoLocationAndAStalePriceAreRefused() throws Exception {
        SharedPreferenceData.savePrefData(app(), "storeOpen", false);
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        cart.findViewById(R.id.cart_checkout).performClick();
        // Idling lets the refusal dialog be shown before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(cart.getString(R.string.store_not_available),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // With the store closed, Checkout is never started.
        assertNull(shadowOf(cart).peekNextStartedActivity());

        // No location: "0", "0" is far from every branch
        SharedPreferenceData.savePrefData(app(), "storeOpen", true);
        db.DeleteCart();
        // The stored unit price is 11, while the catalog price is 12.
        addRow("101", 1, "11", "1", "4");
        // Unlike the other tests, locateAt is not called here, so the app has no device location.
        Checkout checkout = openCheckout();
        chooseMethod(checkout, "Delivery");
        ((EditText) checkout.findViewById(R.id.checkout_address)).setText("Somewhere");
        choose(checkout, R.id.checkout_payment_options, "Cash");
        assertEquals(checkout.getString(R.string.checkout_outside_range), submitRefused(checkout));

        // The row's price is not the catalog's (12), so the server refuses the totals
        chooseMethod(checkout, "Pickup");
        choose(checkout, R.id.checkout_payment_options, "Cash");
        int orders = server.orders.size();
        assertTrue(submitRefused(checkout).contains("does not match"));
        assertEquals(orders, server.orders.size());
        assertEquals(1, db.loadCartItems().size());
        // After the server refuses the order, no order is recorded, the cart row stays and the
        // submit button stays visible, so the user can try again.
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.checkout_submit).getVisibility());
    }
}
