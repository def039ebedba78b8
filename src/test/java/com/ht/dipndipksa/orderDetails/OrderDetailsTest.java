/*
 * Tests one order's details screen for client 1. The screen is opened by order ID or by a
 * notification body carrying OrderId as JSON. It shows totals, items with size, ingredients,
 * options and notes, the driver and the branch, and its phone taps start dial intents. Cancelling
 * goes through a confirm dialog and then a server reply dialog; OK on the reply posts a sticky
 * refresh event and reloads the details, while Back keeps them shown. open logs in, builds the
 * activity and waits until the container is visible.
 */
package com.ht.dipndipksa.orderDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import shop.ShopServer;

/** Job 17: one order's details, opened from the list or from a notification, with cancel. */
public class OrderDetailsTest extends AppTest {

    private static OrderDetails open(Intent intent) {
        logIn("1");
        OrderDetails details = Robolectric.buildActivity(OrderDetails.class, intent).setup().get();
        waitUntil("order details", () -> details.findViewById(R.id.order_details_container).getVisibility() == View.VISIBLE);
        return details;
    }

    private static String text(OrderDetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOrderWithItemsDriverAndBranch() {
        OrderDetails details = open(new Intent(app(), OrderDetails.class).putExtra("orderID", "1001"));
        // Each amount ends with a tab and the currency string.
        String sar = "\t" + details.getString(R.string.currency_factor);
        assertEquals("2026-12-01 19:30", text(details, R.id.order_details_date));
        assertTrue(text(details, R.id.order_details_number).endsWith("\t1001"));
        assertEquals("64" + sar, text(details, R.id.order_details_items_total));
        assertEquals("10" + sar, text(details, R.id.order_details_delivery_fees));
        // The grand total comes from the server's order with trailing zeros stripped, so a total
        // of 74.0 would print as 74, like the other amounts.
        assertEquals(java.math.BigDecimal.valueOf(server.orders.stream().filter(o -> o.id == 1001).findFirst().get().total).stripTrailingZeros().toPlainString() + sar,
                text(details, R.id.order_details_total_fees));
        assertEquals("King Fahd Rd, Riyadh", text(details, R.id.order_details_address));

        String items = screenText(details.findViewById(R.id.order_details_recycler));
        // Each item shows its name, quantity with the item label, and line price. Bullet lines
        // follow for size, ingredients, each option group's name with its options and their
        // prices, and notes.
        String expected = "Latte\n2\t" + details.getString(R.string.item) + "\n39" + sar + "\n"
                + "•\n" + details.getString(R.string.size) + ": Medium\n"
                + "•\nMilk\n•\nEspresso\n"
                + "Milk\n•\nAlmond\n2.5" + sar + "\nExtras\n•\nExtra shot\n3" + sar + "\n"
                + "•\n" + details.getString(R.string.notes) + ": Very hot please\n"
                + "Nutella Crepe\n1\t" + details.getString(R.string.item) + "\n25" + sar + "\n"
                + "•\n" + details.getString(R.string.size) + ": Regular\n"
                + "•\nNutella\n•\nFlour\n•\nMilk\n"
                + "Toppings\n•\nStrawberries\n3" + sar + "\n";
        assertEquals(expected, items);
        // The cancel row is gone for order 1001.
        assertEquals(View.GONE, details.findViewById(R.id.cancel_order_ll).getVisibility());

        assertEquals("Sami Driver", text(details, R.id.order_details_driver_name));
        // Phone taps start ACTION_DIAL with a tel: URI, which opens the dialler without placing
        // the call.
        details.findViewById(R.id.order_details_driver_phone).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0500000007", dial.getDataString());
        assertEquals("Olaya Branch", text(details, R.id.branch_name));
        details.findViewById(R.id.branch_number).performClick();
        assertEquals("tel:0112000001", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationOpensOrderAndCancelReloadsIt() {
        // A fresh server order for client 1 is one the screen offers to cancel.
        ShopServer.Order order = server.addOrder("1", 1);
        OrderDetails details = open(new Intent(app(), OrderDetails.class)
                .putExtra("body", "{\"OrderId\":\"" + order.id + "\"}"));
        assertTrue(text(details, R.id.order_details_number).endsWith("\t" + order.id));
        assertEquals(View.VISIBLE, details.findViewById(R.id.cancel_order_ll).getVisibility());

        details.findViewById(R.id.cancel_order).performClick();
        // The confirm dialog has its own cancel_order button, which is found through the dialog
        // rather than the activity.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel_order).performClick();
        // Waits until a new dialog replaces the confirm dialog as the latest one.
        waitUntil("reply dialog", () -> ShadowDialog.getLatestDialog() != confirm);
        Dialog reply = ShadowDialog.getLatestDialog();
        assertEquals("Order " + order.id + " is cancelled", ((TextView) reply.findViewById(R.id.msg)).getText().toString());
        reply.findViewById(R.id.ok).performClick();

        // the list is told to reload, and the details show the order can no longer be cancelled
        assertEquals("refresh_orders_list", EventBus.getDefault().removeStickyEvent(String.class));
        waitUntil("reloaded details", () -> details.findViewById(R.id.cancel_order_ll).getVisibility() == View.GONE);
        assertEquals(8, order.status);
    }

    /** Back instead of OK on the cancel reply leaves the details shown: the branch can still be called. */
    @Test
    public void cancelReplyDismissedWithBackKeepsTheDetails() {
        ShopServer.Order order = server.addOrder("1", 1);
        OrderDetails details = open(new Intent(app(), OrderDetails.class).putExtra("orderID", String.valueOf(order.id)));
        details.findViewById(R.id.cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel_order).performClick();
        waitUntil("reply dialog", () -> ShadowDialog.getLatestDialog() != confirm);
        // Back dismisses the reply without OK. The branch button still working shows the activity
        // stayed open.
        ShadowDialog.getLatestDialog().onBackPressed();
        details.findViewById(R.id.branch_number).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(details).getNextStartedActivity().getAction());
    }

    /** Launched without extras the screen closes; a failure that is not JSON is shown as it came. */
    @Test
    public void noExtrasClosesAndAnHtmlFailureIsShown() throws Exception {
        // With neither orderID nor body, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(OrderDetails.class, new Intent(app(), OrderDetails.class)).setup().get().isFinishing());
        // answerEveryCall makes every request reply 500 with an HTML body, and the dialog shows
        // that body unchanged.
        answerEveryCall(500, "<html>oops</html>");
        Robolectric.buildActivity(OrderDetails.class, new Intent(app(), OrderDetails.class).putExtra("orderID", "1001")).setup();
        waitUntil("error dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("<html>oops</html>", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }
}
