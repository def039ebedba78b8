/*
 * Robolectric tests of the item list screen against the in-process shop: a category tap on Home
 * opens Items with sub-category tabs and paged lists, page loads that fail or are still pending,
 * and a row and its image opening item details and ShowImage. tapRow sends a down and up touch to
 * the centre of a row, so the list's RecyclerTouchListener sees a real tap; page finds a tab's
 * ItemFragment by its position argument. The tests read fields of Items and ItemFragment directly
 * and wait on the main looper with waitUntil.
 */
package com.ht.dipndipksa.DisplayItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.ShowImage;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.item_details.ItemDetailsActivity;
import com.ht.dipndipksa.login.Login;
import com.ht.dipndipksa.search.Search;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ItemsTest extends AppTest {

    /** Taps a list row the way a finger does, so the list's RecyclerTouchListener sees it. */
    public static void tapRow(RecyclerView list, int position) {
        // findChildViewUnder finds no row of zero height, so the wait also needs the row measured.
        waitUntil("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null
                && list.getLayoutManager().findViewByPosition(position).getHeight() > 0);
        View row = list.getLayoutManager().findViewByPosition(position);
        // getX and getY are relative to the RecyclerView, which is the frame dispatchTouchEvent on
        // the list expects.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP 50 ms after DOWN stays well below the long-press timeout, so GestureDetector reports
        // a single tap and the listener's onClick fires.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Returns null until the fragment for that tab has been added, so callers wait on it.
     */
    private static ItemFragment page(Items items, int position) {
        for (Fragment f : items.getSupportFragmentManager().getFragments())
            if (f instanceof ItemFragment && f.getArguments().getInt("position") == position)
                return (ItemFragment) f;
        return null;
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) {
        try {
            // SwipeRefreshLayout keeps its listener in the private mListener field; reading it by
            // reflection lets the test call onRefresh without a pull gesture.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            return (SwipeRefreshLayout.OnRefreshListener) listener.get(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String startedClass(Items items) {
        // getNextStartedActivity takes the intent off the queue, so each check sees only what was
        // started since the previous one.
        return shadowOf(items).getNextStartedActivity().getComponent().getClassName();
    }

    /** Job 4: a category tap opens Items with one tab a sub-category, 25 items a page, the next page at the end. */
    @Test
    public void categoryOpensItemsWithTabsAndPages() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.recyclerViewMainCategories);
        waitUntil("the main categories", () -> categories.getAdapter() != null);
        // Row 1 is the second category, which the shop serves with ID 2.
        tapRow(categories, 1);
        waitUntil("Items to start", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("2", shadowOf(home).peekNextStartedActivity().getStringExtra("mainCategoryID"));
        Items items = (Items) next(home);

        assertEquals("Sweets", items.title.getText().toString());
        assertEquals(2, items.tabs.getTabCount());
        assertEquals("Cookies", items.tabs.getTabAt(0).getText().toString());
        assertEquals("Crepes", items.tabs.getTabAt(1).getText().toString());

        waitUntil("the first page", () -> page(items, 0) != null && page(items, 0).adapterItems != null);
        ItemFragment cookies = page(items, 0);
        // One page is 25 rows; with 30 cookies in all, the second page brings the last 5.
        assertEquals(25, cookies.adapterItems.getItemCount());
        cookies.recyclerView.scrollToPosition(24);
        // A null entry stands for the loading row, so the wait also needs it gone once the page
        // arrives.
        waitUntil("the second page", () -> cookies.items.getItems().size() == 30 && !cookies.items.getItems().contains(null));
        assertEquals("Cookie 30", cookies.items.getItems().get(29).getName());
        // at the real end the loading row goes with the empty page, nothing is added
        cookies.recyclerView.scrollToPosition(29);
        waitUntil("the empty page", () -> cookies.isLoading && !cookies.items.getItems().contains(null));
        // Still 30: the empty page adds no rows.
        assertEquals(30, cookies.adapterItems.getItemCount());
        // a pull ends in the layout's refresh listener (its spinner animation does not run here): the first page again
        cookies.swipeRefreshLayout.setRefreshing(true);
        refreshListener(cookies.swipeRefreshLayout).onRefresh();
        waitUntil("the refreshed page", () -> !cookies.swipeRefreshLayout.isRefreshing());
        // A refresh drops the second page and leaves only the first page's 25.
        assertEquals(25, cookies.adapterItems.getItemCount());
        assertEquals("Cookie 1", cookies.items.getItems().get(0).getName());

        // The Crepes page is checked without selecting its tab, so its fragment must already exist
        // beside the Cookies one.
        waitUntil("the Crepes tab", () -> page(items, 1) != null && page(items, 1).adapterItems != null);
        assertEquals(2, page(items, 1).adapterItems.getItemCount());
        assertEquals("Nutella Crepe", page(items, 1).items.getItems().get(0).getName());

        items.search.performClick();
        assertEquals(Search.class.getName(), startedClass(items));
        // No logIn call is made in this test, and the cart button leads to Login.
        items.cart.performClick();
        assertEquals(Login.class.getName(), startedClass(items));
    }

    /** Job 4: a failed next page takes its loading row away; while a page loads, a tap on that row or a return opens nothing. */
    @Test
    public void loadingRowWhilePagesFailOrLoad() {
        server.items.get("301").price = 0; // Cookie 1 shows no price, the rows reusing its view do
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.recyclerViewMainCategories);
        waitUntil("the main categories", () -> categories.getAdapter() != null);
        tapRow(categories, 1);
        waitUntil("Items to start", () -> shadowOf(home).peekNextStartedActivity() != null);
        // Built here rather than through next, so the test keeps the controller to pause and
        // resume the screen later.
        ActivityController<Items> screen = Robolectric.buildActivity(Items.class, shadowOf(home).getNextStartedActivity()).setup();
        Items items = screen.get();
        waitUntil("the first page", () -> page(items, 0) != null && page(items, 0).adapterItems != null);
        ItemFragment cookies = page(items, 0);

        // From here every page request goes to a closed port and fails.
        noConnection();
        // Scrolling one row at a time, idling between steps, brings the list to row 24, the last
        // row of the first page, where the next page is requested.
        for (int p = 1; p <= 24; p++) {
            cookies.recyclerView.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the failed load is over, loading is off and the count is back to 25, with the
        // loading row removed.
        waitUntil("the failed page", () -> !cookies.isLoading && cookies.adapterItems.getItemCount() == 25);
        // Every row on screen, recycled ones included, must show its price view.
        for (int r = 0; r < cookies.recyclerView.getChildCount(); r++)
            assertEquals(View.VISIBLE, cookies.recyclerView.getChildAt(r).findViewById(R.id.row_cart_item_price).getVisibility());
        // Called directly to point requests back at the shared shop; no answerEveryCall server is
        // running, so nothing else is stopped.
        backToTheShop();
        // Holding the server's monitor keeps the next page pending, so the loading row stays while
        // the tap and the pause and resume run.
        synchronized (server) { // the shop answers once the block ends
            // Back to the top first, so the later scroll to row 24 reaches the end again and
            // requests the page anew.
            cookies.recyclerView.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            cookies.recyclerView.scrollToPosition(24);
            waitUntil("the loading row", () -> cookies.items.getItems().contains(null));
            cookies.recyclerView.scrollToPosition(25);
            // Row 25 is the loading row with a null item; tapping it must start nothing.
            tapRow(cookies.recyclerView, 25);
            assertNull(shadowOf(items).getNextStartedActivity());
            // A return to the screen while the page is pending; the wait below still expects
            // exactly 30 items and no loading row.
            screen.pause().resume();
        }
        waitUntil("the second page", () -> cookies.items.getItems().size() == 30 && !cookies.items.getItems().contains(null));
        // Restores the price on the shared server, whose state lasts for the whole test class.
        server.items.get("301").price = 5;
    }

    /** Jobs 4 and 5: a row opens item details; its image opens ShowImage with the image URL, shown from stubs/server. */
    @Test
    public void itemRowAndImage() {
        // The reply is built locally, so Items opens from the response extra instead of a category
        // tap.
        ResponseItemsWithCategory reply = new com.google.gson.Gson().fromJson(
                "{\"SubCategories\":[{\"ID\":\"22\",\"Name\":\"Crepes\"}],\"Items\":[{\"ID\":\"201\",\"Name\":\"Nutella Crepe\","
                        + "\"Price\":\"22\",\"Description1\":\"Thin crepe\",\"Image\":\"nutella crepe.png\"}]}",
                ResponseItemsWithCategory.class);
        Intent intent = new Intent(app(), Items.class).putExtra("response", new com.google.gson.Gson().toJson(reply))
                .putExtra("mainCategoryID", "2").putExtra("mainName", "Sweets");
        Items items = Robolectric.buildActivity(Items.class, intent).setup().get();
        waitUntil("the list", () -> page(items, 0) != null && page(items, 0).adapterItems != null);
        ItemFragment crepes = page(items, 0);

        tapRow(crepes.recyclerView, 0);
        Intent details = shadowOf(items).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("201", details.getStringExtra("item_id"));

        ((AdapterItems.ViewHolderData) crepes.recyclerView.findViewHolderForAdapterPosition(0)).image.performClick();
        Intent show = shadowOf(items).peekNextStartedActivity();
        // The URL keeps the image name as given, space included, under Items_Images.
        assertTrue(show.getStringExtra("url"), show.getStringExtra("url").endsWith("/Items_Images/nutella crepe.png"));
        ShowImage image = (ShowImage) next(items);
        PhotoView photo = image.findViewById(R.id.photo_view);
        // The picture comes from stubs/server: its placeholder's colour, not the launcher icon.
        waitUntil("the picture", () -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFF90A4AE, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(1, 1));
        ((android.view.ViewGroup) photo.getParent()).getChildAt(1).performClick();
        assertTrue(image.isFinishing());
    }
}
