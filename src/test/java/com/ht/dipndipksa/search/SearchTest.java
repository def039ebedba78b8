/*
 * Drives the Search screen through its text field's search action and checks the result list, the
 * empty state and the blank-term case. search imitates the keyboard's search key, and each check
 * that follows waits for the screen to change, because the reply arrives later. The expected
 * names, counts and item id depend on the catalogue the test environment serves.
 */
package com.ht.dipndipksa.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.DisplayItem.ItemsTest;
import com.ht.dipndipksa.item_details.ItemDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTest {

    private static void search(Search screen, String term) {
        screen.edit.setText(term);
        // Firing IME_ACTION_SEARCH imitates the keyboard's search key rather than a button press,
        // so the screen's editor-action listener is what gets exercised.
        screen.edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Job 11: results list and open item details; a term with no match shows "no data", a later match lists again. */
    @Test
    public void resultsNoDataAndResultsAgain() {
        Search screen = Robolectric.buildActivity(Search.class).setup().get();
        search(screen, "CREPE");
        // adapterSearch stays null until a reply has been shown, so its being set marks the end of
        // the first search.
        waitUntil("the results", () -> screen.adapterSearch != null);
        assertEquals(2, screen.adapterSearch.getItemCount());
        String text = screenText(screen.recycler);
        assertEquals(true, text.contains("Nutella Crepe\n") && text.contains("Fruit Crepe\n"));
        // Row index 1 is the second result, and its id is expected to travel to the details screen
        // as the item_id extra.
        ItemsTest.tapRow(screen.recycler, 1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("202", details.getStringExtra("item_id"));

        search(screen, "no such thing");
        waitUntil("no data", () -> screen.noData.getVisibility() == View.VISIBLE);
        // The empty state swaps the two visibilities, with the list GONE while noData shows; the
        // reverse is checked after the next search.
        assertEquals(View.GONE, screen.recycler.getVisibility());

        search(screen, "latte");
        // The wait is on the recycler's visibility rather than on adapterSearch, which is already
        // non-null from the first search and would pass at once.
        waitUntil("the results again", () -> screen.recycler.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.noData.getVisibility());
        assertEquals(1, screen.adapterSearch.getItemCount());
        assertEquals("Latte", screen.responseSearch.getSearchResults().get(0).getName());
    }

    /** Job 11: a blank term sends nothing (no call, so no progress dialog) and changes nothing. */
    @Test
    public void blankTermSendsNothing() {
        Search screen = Robolectric.buildActivity(Search.class).setup().get();
        search(screen, "   ");
        // Idling runs any posted work, so a call started by the blank term would already have
        // shown its progress dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // A null adapter means the list was never filled, not even with an empty result.
        assertNull(screen.recycler.getAdapter());
        assertEquals(View.GONE, screen.noData.getVisibility());
    }
}
