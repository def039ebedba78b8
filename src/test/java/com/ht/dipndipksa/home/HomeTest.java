/*
 * Exercises Home against the shared shop server fixture: the welcome banners and categories, the
 * guest and signed-in drawer and toolbar, a failed main page request, and replies that close the
 * store or shut a user out. Tests read server state such as categories, clients and opening hours,
 * and the ones that change it restore it in finally blocks so later tests see the seed again.
 * Dialog content is read from the latest Robolectric dialog.
 */
package com.ht.dipndipksa.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.slider.library.SliderLayout;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.cart.CartModel;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.login.Login;
import com.ht.dipndipksa.search.Search;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.LinkedHashMap;
import java.util.Map;

import shop.ShopServer;

public class HomeTest extends AppTest {

    /**
     * Home loads its categories asynchronously, so waiting for the list's adapter marks the
     * welcome data as arrived and callers can count rows at once.
     */
    private static Home launchHome() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerViewMainCategories);
        waitUntil("the main categories", () -> list.getAdapter() != null);
        return home;
    }

    /**
     * An empty string stands for no dialog or a dismissed one, so assertEquals("", dialogText())
     * means nothing is on screen and contains() checks never meet null.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : screenText(dialog.getWindow().getDecorView());
    }

    /** Issue 3: Home's Welcome asks MainPage.php and shows the seed's banners and categories. */
    @Test
    public void welcomeShowsTheSeedBannersAndCategories() {
        Home home = launchHome();
        RecyclerView list = home.findViewById(R.id.recyclerViewMainCategories);
        // One row per category in the server seed.
        assertEquals(server.categories.size(), list.getAdapter().getItemCount());
        String screen = screenText(home.getWindow().getDecorView());
        // Matching each name with a trailing newline ties it to the end of a line of screen text
        // rather than to any substring.
        for (ShopServer.Category category : server.categories)
            assertTrue(screen, screen.contains(category.name + "\n"));
        // rows alternate between the left and the right layout
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(1));
        // The loading animation must be gone once the data is shown.
        assertEquals(View.GONE, home.findViewById(R.id.welcome_animation_view).getVisibility());
        SliderLayout slider = home.findViewById(R.id.welcome_slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // banner files ("latte offer.png", "crepe week.png") go out with their spaces escaped
        String url = slider.getCurrentSlider().getUrl();
        // Only the current slide is read and it may be either banner, so the expected escaped file
        // name is picked by which one the URL ends with.
        assertTrue(url, url.endsWith("offer.png") ? url.endsWith("/latte%20offer.png") : url.endsWith("/crepe%20week.png"));
        assertEquals("", dialogText());
        // Seed opening hours leave the store open; the closed-store test shows the same flag
        // turning false once the hours are cleared.
        assertTrue(SharedPreferenceData.getBooleanPrefData(app(), "storeOpen"));
    }

    /** Job 3 for a guest: header, drawer entries that need an account, toolbar icons, back twice. */
    @Test
    public void guestDrawerAndToolbar() {
        Home home = launchHome();
        assertEquals(home.getString(R.string.new_user), ((TextView) home.findViewById(R.id.header_user_name)).getText().toString());
        assertEquals(home.getString(R.string.welcome2), home.title.getText().toString());
        // The item at index 9 must carry a RelativeSizeSpan of 0.7, so it is drawn smaller; the
        // cast to Spanned fails if the title is plain text.
        CharSequence last = home.navigationView.getMenu().getItem(9).getTitle();
        assertEquals(0.7f, ((Spanned) last).getSpans(0, last.length(), RelativeSizeSpan.class)[0].getSizeChange(), 0);

        // Each of these entries needs an account, so for a guest each must start Login.
        // getNextStartedActivity consumes the intent, so each pass sees only its own start.
        for (int id : new int[]{R.id.profile, R.id.my_order, R.id.cart, R.id.settings}) {
            home.navigationView.getMenu().performIdentifierAction(id, 0);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(Login.class.getName(), started.getComponent().getClassName());
        }
        home.cartIcon.performClick();
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.searchIcon.performClick();
        assertEquals(Search.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Sharing goes through a chooser that wraps the real send intent, whose text must end with
        // the store query id=packageName.
        home.navigationView.getMenu().performIdentifierAction(R.id.invite_friends, 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + home.getPackageName()));
        home.navigationView.getMenu().performIdentifierAction(R.id.rate_app, 0);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("?id=" + home.getPackageName()));

        // The first back only shows a toast and keeps Home open; the second finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Job 3 signed in: cart badge counts the cart rows, points come from MainPage, profile opens in Home. */
    @Test
    public void signedInBadgePointsAndProfile() {
        // Logging in as client 1 before launch makes Home treat the session as that client's.
        logIn("1");
        DatabaseHelper db = new DatabaseHelper(app());
        // Two cart rows with quantity 1 each; the badge is expected to read 2, one per row.
        for (String id : new String[]{"101", "201"}) {
            CartModel row = new CartModel();
            row.set_COL_ITEM_ID(id);
            row.set_COL_ITEM_QUANTITY("1");
            db.addToCart(row);
        }
        Home home = launchHome();
        assertEquals(2, home.badgeView.getBadgeCount());
        // A parent means the badge is attached to the toolbar; the profile section below expects
        // it detached.
        assertNotNull(home.badgeView.getParent());
        assertEquals(String.valueOf(server.clients.get("1").points), SharedPreferenceData.getPrefData(app(), "userPoints"));
        // the header shows the points stored at launch and is refreshed when the drawer opens (as by a swipe)
        home.drawer.openDrawer(android.view.Gravity.START, false);
        assertEquals("Test Client\n" + server.clients.get("1").points + " " + home.getString(R.string.pointss),
                home.userNameHeader.getText().toString());

        home.navigationView.getMenu().performIdentifierAction(R.id.profile, 0);
        // Idling the main looper lets the fragment transaction commit before the profile's
        // visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.profile.isVisible());
        assertEquals(home.getString(R.string.profile), home.title.getText().toString());
        // Profile opens inside Home, so the cart icon and badge are hidden and no activity is
        // started.
        assertEquals(View.INVISIBLE, home.cartIcon.getVisibility());
        assertEquals(null, home.badgeView.getParent());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // a result for request code 120 returns to the welcome section and its toolbar
        home.onActivityResult(120, android.app.Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.welcome2), home.title.getText().toString());
        assertEquals(View.VISIBLE, home.cartIcon.getVisibility());
    }

    /** An unreachable or failing MainPage.php ends the loading animation. */
    @Test
    public void failedMainPageHidesTheLoader() throws Exception {
        // Pass 0 cuts the connection and pass 1 answers every call with HTTP 500 and an HTML body;
        // both must still hide the loader.
        for (int attempt = 0; attempt < 2; attempt++) {
            if (attempt == 0) noConnection(); else answerEveryCall(500, "<html>down</html>");
            // launchHome is not used here because on failure the categories adapter may never be
            // set.
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            waitUntil("the loader hidden", () -> home.findViewById(R.id.welcome_animation_view).getVisibility() == View.GONE);
        }
    }

    /** Welcome's checks of the MainPage reply: a closed store warns but shows data; blocked or deleted users are shut out. */
    @Test
    public void closedStoreBlockedAndDeletedUsers() {
        // The hours are copied first, since clearing the live map is what closes the store; the
        // finally puts them back even if an assertion fails.
        Map<java.time.DayOfWeek, LocalTime[]> hours = new LinkedHashMap<>(server.openingHours);
        server.openingHours.clear();
        try {
            Home home = launchHome();
            assertTrue(dialogText(), dialogText().contains(home.getString(R.string.store_not_available)));
            // The closed-store warning does not hold back content: every category still loads.
            assertEquals(server.categories.size(), ((RecyclerView) home.findViewById(R.id.recyclerViewMainCategories)).getAdapter().getItemCount());
            assertFalse(SharedPreferenceData.getBooleanPrefData(app(), "storeOpen"));
        } finally {
            server.openingHours.putAll(hours);
        }

        logIn("1");
        ShopServer.Client client = server.clients.get("1");
        // Blocked and deleted are checked in turn on the same client. The finally resets both
        // flags to "0", so neither pass leaves a flag set for the next pass or test.
        for (String flag : new String[]{"blocked", "deleted"}) {
            if (flag.equals("blocked")) client.blocked = "1"; else client.deleted = "1";
            try {
                Home home = Robolectric.buildActivity(Home.class).setup().get();
                String message = home.getString(flag.equals("blocked") ? R.string.user_blocked : R.string.user_deleted);
                waitUntil("the " + flag + " dialog", () -> dialogText().contains(message));
                // A shut-out user gets no categories adapter at all.
                assertEquals(null, ((RecyclerView) home.findViewById(R.id.recyclerViewMainCategories)).getAdapter());
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
                // Confirming the dialog finishes Home.
                assertTrue(home.isFinishing());
            } finally {
                client.blocked = "0";
                client.deleted = "0";
            }
        }
    }
}
