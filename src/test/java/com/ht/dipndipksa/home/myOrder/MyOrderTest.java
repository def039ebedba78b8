/*
 * Tests the My orders section inside Home against the shop server. Orders seeded for client 1 are
 * listed 25 a page, each row shows date, status text, color and icon, and a submitted order offers
 * cancel while delivered and cancelled ones don't. Helpers find an order's row by scrolling until
 * the order number matches, and drive the two-step cancel from the confirm dialog to the reply
 * dialog. Tests add orders to the shared server list, and the error test removes its own
 * afterwards because the paging test counts client 1's orders.
 */
package com.ht.dipndipksa.home.myOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.orderDetails.OrderDetails;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import shop.ShopServer;

/** Job 16: the client's orders in Home, 25 a page, with their status and the cancel flow. */
public class MyOrderTest extends AppTest {
    /**
     * Set by openMyOrders; every helper reads views from this Home.
     */
    private Home home;

    private RecyclerView list() {
        return home.findViewById(R.id.my_order_recycler);
    }

    private int rows() {
        RecyclerView list = list();
        // Zero while the list isn't shown yet or has no adapter, so waitUntil conditions can poll
        // before the section loads.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Opens My orders from the drawer as client 1 and waits for the first page. */
    private void openMyOrders() {
        logIn("1");
        home = Robolectric.buildActivity(Home.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.my_order, 0);
        // Waiting for child views as well as the count ensures rows are laid out, not just
        // counted.
        waitUntil("my orders", () -> rows() > 0 && list().getChildCount() > 0);
    }

    /** The list row of this order, scrolled into view. */
    private View row(ShopServer.Order order) {
        RecyclerView list = list();
        for (int i = 0; i < rows(); i++) {
            // Rows are recycled, so a position has a view holder only after it is scrolled into
            // view and the looper idles to lay it out.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // The order number text ends with a tab and the id, so matching "\t" + id keeps order
            // 12 from matching the row of order 112.
            if (h != null && ((TextView) h.itemView.findViewById(R.id.row_order_number)).getText().toString().endsWith("\t" + order.id))
                return h.itemView;
        }
        throw new AssertionError("no row for order " + order.id);
    }

    /** Cancels the order from its row and returns the dialog with the shop's reply. */
    private Dialog cancel(ShopServer.Order order) {
        // The row's button opens the confirm dialog, whose own cancel_order button sends the
        // request; the reply is recognised as a newer latest dialog.
        row(order).findViewById(R.id.cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel_order).performClick();
        waitUntil("reply dialog", () -> ShadowDialog.getLatestDialog() != confirm);
        return ShadowDialog.getLatestDialog();
    }

    private static int count() {
        // Counts only client 1's orders, which is what the list shows.
        int n = 0;
        for (ShopServer.Order o : server.orders)
            if (o.clientId.equals("1"))
                n++;
        return n;
    }

    @Test
    public void pagesOrdersWithStatusAndOpensDetails() {
        ShopServer.Order submitted = null;
        // Statuses cycle 1 to 8 through 1 + i % 8, so 28 orders cover each status; submitted keeps
        // the last status-1 order, i = 24.
        for (int i = 0; i < 28; i++) {
            ShopServer.Order o = server.addOrder("1", 1 + i % 8);
            if (o.status == 1)
                submitted = o;
        }
        // Added last with status 6, it is expected on the first page and shown as Delivered.
        ShopServer.Order delivered = server.addOrder("1", 6);
        int all = count();
        openMyOrders();
        assertEquals(25, rows());

        View top = row(delivered);
        String text = screenText(top);
        assertTrue(text, text.contains(delivered.date));
        assertTrue(text, text.contains("Delivered"));
        TextView status = top.findViewById(R.id.row_order_text_status);
        assertEquals(Color.parseColor("#4CAF50"), status.getCurrentTextColor());
        assertEquals(R.drawable.ic_delivered, shadowOf(((ImageView) top.findViewById(R.id.row_order_image_status)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, top.findViewById(R.id.cancel_order).getVisibility());
        View cancellable = row(submitted);
        assertEquals(View.VISIBLE, cancellable.findViewById(R.id.cancel_order).getVisibility());
        assertEquals(R.drawable.ic_submitted, shadowOf(((ImageView) cancellable.findViewById(R.id.row_order_image_status)).getDrawable()).getCreatedFromResId());

        // scrolling to the last row loads the next page behind a loading row
        list().scrollToPosition(24);
        // Position 24 is the last row of the first page, and reaching it fetches the next page;
        // Math.min(all, 50) allows for fewer orders than two full pages.
        waitUntil("second page", () -> rows() == Math.min(all, 50));
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        // Once the page is in, the last row is a data row again, so the loading row is gone.
        assertEquals(((AdapterMyOrder) adapter).TYPE_DATA, adapter.getItemViewType(rows() - 1));

        // past the last page a reload (OrderDetails' event after a cancel) starts again from the newest order
        list().scrollToPosition(rows() - 1);
        MyOrder fragment = (MyOrder) home.getSupportFragmentManager().findFragmentById(R.id.main_layout_container);
        // Scrolling past the last page leaves the fragment loading with the row count unchanged.
        waitUntil("empty last page", () -> fragment.isLoading && rows() == Math.min(all, 50));
        // so does a cancel confirmed with OK
        cancel(submitted).findViewById(R.id.ok).performClick();
        waitUntil("list after the cancel", () -> list().getAdapter() != adapter && rows() > 0);
        assertEquals(25, rows());
        RecyclerView.Adapter<?> afterCancel = list().getAdapter();
        list().scrollToPosition(24);
        waitUntil("second page again", () -> rows() == Math.min(all, 50));
        list().scrollToPosition(rows() - 1);
        waitUntil("empty last page again", () -> fragment.isLoading && rows() == Math.min(all, 50));
        // The sticky "refresh_orders_list" event must reload the list the same way.
        EventBus.getDefault().postSticky("refresh_orders_list");
        waitUntil("reloaded list", () -> list().getAdapter() != afterCancel && rows() > 0);
        assertEquals(25, rows());

        row(delivered).findViewById(R.id.row_order_container).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetails.class.getName(), intent.getComponent().getClassName());
        // The order id travels as a string extra.
        assertEquals(String.valueOf(delivered.id), intent.getStringExtra("orderID"));
    }

    @Test
    public void cancelConfirmsThenReloadsTheList() {
        ShopServer.Order order = server.addOrder("1", 1);
        openMyOrders();
        row(order).findViewById(R.id.cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(screenText(confirm.getWindow().getDecorView()).contains("Do you want to cancel order " + order.id + "?"));
        confirm.findViewById(R.id.cancel_order).performClick();

        waitUntil("reply dialog", () -> ShadowDialog.getLatestDialog() != confirm);
        Dialog reply = ShadowDialog.getLatestDialog();
        assertEquals("Order " + order.id + " is cancelled", ((TextView) reply.findViewById(R.id.msg)).getText().toString());
        // Status 8 on the server is what the list later shows as Cancelled.
        assertEquals(8, order.status);
        RecyclerView.Adapter<?> before = list().getAdapter();
        reply.findViewById(R.id.ok).performClick();

        waitUntil("reloaded list", () -> list().getAdapter() != before && rows() > 0);
        View row = row(order);
        assertTrue(screenText(row).contains("Cancelled"));
        assertEquals(View.GONE, row.findViewById(R.id.cancel_order).getVisibility());
    }

    /** A cancel reply dismissed with back, then My orders again: the list reloads; a reload without a list leaves it empty. */
    @Test
    public void reopenAfterACancelDismissedWithBack() throws Exception {
        ShopServer.Order order = server.addOrder("1", 1);
        openMyOrders();
        // Back dismisses the reply dialog instead of OK, so no reload happens at that point.
        cancel(order).onBackPressed();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The first pass leaves the server as it is; the second makes every call answer
        // {"success":true}, a reply with no order list, which leaves the shown list with no rows.
        for (String reply : new String[]{null, "{\"success\":true}"}) {
            nav.getMenu().performIdentifierAction(R.id.home, 0);
            shadowOf(Looper.getMainLooper()).idle();
            if (reply != null)
                answerEveryCall(200, reply);
            nav.getMenu().performIdentifierAction(R.id.my_order, 0);
            waitUntil("reloaded list", () -> list().getVisibility() == View.VISIBLE);
        }
        assertEquals(0, rows());
        backToTheShop();
        EventBus.getDefault().postSticky("refresh_orders_list");
        // After backToTheShop the sticky refresh loads the orders again, the cancelled one among
        // them.
        waitUntil("orders again", () -> rows() > 0);
        assertTrue(screenText(row(order)).contains("Cancelled"));
    }

    /** A page the shop fails (an HTML error, then no connection) shows the error, loses its loading row, and paging goes on. */
    @Test
    public void failedPageShowsTheErrorAndPagingGoesOn() throws Exception {
        java.util.List<ShopServer.Order> added = new java.util.ArrayList<>();
        // 26 orders ensure a second page exists beyond the first 25.
        for (int i = 0; i < 26; i++)
            added.add(server.addOrder("1", 6));
        openMyOrders();
        MyOrder fragment = (MyOrder) home.getSupportFragmentManager().findFragmentById(R.id.main_layout_container);
        // From here every call gets HTTP 500, and the error dialog shows the raw HTML body.
        answerEveryCall(500, "<html>oops</html>");
        list().scrollToPosition(24);
        waitUntil("error dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("<html>oops</html>", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // Pass false cuts the connection and retries the page; pass true calls backToTheShop and
        // retries. Each pass first waits until the loading row is gone and 25 rows remain.
        for (boolean connected : new boolean[]{false, true}) {
            waitUntil("no loading row", () -> !fragment.isLoading && rows() == 25);
            if (connected)
                backToTheShop();
            else
                noConnection();
            // Scrolling to the top and back to 24 crosses the last row again, which asks for the
            // next page.
            list().scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            list().scrollToPosition(24);
        }
        waitUntil("second page", () -> rows() > 25 && !fragment.isLoading);
        server.orders.removeAll(added); // the paging test counts the client's orders
    }

    @Test
    public void cancelRefusedOnceTheShopHasReceivedTheOrder() {
        ShopServer.Order order = server.addOrder("1", 1);
        openMyOrders();
        row(order).findViewById(R.id.cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The status changes on the server after the confirm dialog opened, so the row still
        // offered cancel but the shop refuses and reports the order as Received.
        order.status = 2;
        confirm.findViewById(R.id.cancel_order).performClick();

        waitUntil("error dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog error = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Order " + order.id + " can no longer be cancelled: it is Received", error.getContentView().getText().toString());
        assertEquals(2, order.status);
    }
}
