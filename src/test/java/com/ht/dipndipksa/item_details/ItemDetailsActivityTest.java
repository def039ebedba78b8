/*
 * Tests the item details screen against the fake shop server. It covers loading an item, turning
 * the quantity into a cart row in the local database, rewriting that row when ingredients, notes
 * or options change, and computing the subtotal from base price, size and modifier options. open
 * builds the activity for an item ID and waits for the name to appear. text reads a TextView.
 * tapOption sends real touch events to option rows inside nested RecyclerViews. setUp empties the
 * cart before each test so that rows written by earlier tests cannot leak in.
 */
package com.ht.dipndipksa.item_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.cart.CartModel;
import com.ht.dipndipksa.database.DatabaseHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import shop.ShopServer;

public class ItemDetailsActivityTest extends AppTest {

    /**
     * Shared by setUp and the tests to read the cart rows that the activity writes.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = new DatabaseHelper(app());
        db.DeleteCart();
    }

    /**
     * The from_edit extra is added only when fromEdit is true; otherwise it is absent rather than
     * false. The item arrives from the server after setup, so the method waits until the name view
     * is non-empty.
     */
    static ItemDetailsActivity open(String itemId, boolean fromEdit) {
        Intent intent = new Intent(app(), ItemDetailsActivity.class).putExtra("item_id", itemId);
        if (fromEdit)
            intent.putExtra("from_edit", true);
        ItemDetailsActivity activity = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
        waitUntil("item details", () -> text(activity, R.id.item_details_name).length() > 0);
        return activity;
    }

    static String text(ItemDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the option row showing this text in the modifier lists, as a finger does. */
    static void tapOption(ItemDetailsActivity activity, String name) {
        // Only rows currently attached as children are searched, so the option must be laid out on
        // screen. Each modifier group row holds its own options RecyclerView.
        RecyclerView groups = activity.findViewById(R.id.item_details_modifiers_recycler);
        for (int g = 0; g < groups.getChildCount(); g++) {
            RecyclerView options = groups.getChildAt(g).findViewById(R.id.modifier_options_recycler_view);
            for (int o = 0; o < options.getChildCount(); o++) {
                View row = options.getChildAt(o);
                // Matching the name plus a newline requires the row's first line to equal the name
                // exactly. Tapping Milk, for example, cannot hit a row whose first line only
                // starts with Milk.
                if (screenText(row).startsWith(name + "\n")) {
                    // The coordinates are the row's centre in the options list's own frame, which
                    // is what dispatchTouchEvent on that list expects.
                    float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                    long t = SystemClock.uptimeMillis();
                    options.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    options.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                    // A device draws frames before the next tap, half a second later.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    return;
                }
            }
        }
        // Reached only when no attached row in any group matches the name.
        throw new AssertionError("no option " + name);
    }

    @Test
    public void showsItemAndQuantityWritesTheCartRow() {
        ItemDetailsActivity activity = open("101", false);
        String screen = screenText(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Latte\n") && screen.contains("Espresso with steamed milk") && screen.contains("Milk\n"));
        // The item has no cart row until its quantity is raised.
        assertFalse(db.isItemInCart("101"));

        activity.findViewById(R.id.item_details_increase).performClick();
        // The first increase creates the row with quantity 1 and the item's name.
        CartModel row = db.loadCartItemByItemId("101");
        assertEquals("1", row.get_COL_ITEM_QUANTITY());
        assertEquals("Latte", row.get_COL_ITEM_NAME());

        activity.findViewById(R.id.item_details_increase).performClick();
        assertEquals("2", db.loadCartItemByItemId("101").get_COL_ITEM_QUANTITY());
        // Ingredient taps and notes rewrite the row of an item in the cart.
        clickText(activity.getWindow().getDecorView(), "Sugar");
        ((TextView) activity.findViewById(R.id.item_details_notes)).setText("extra hot");
        CartModel stored = db.loadCartItemByItemId("101");
        assertEquals("extra hot", stored.get_COL_ITEM_NOTES());
        // The whole payload is stored in the row as JSON and read back with Gson. The ingredient
        // at index 2 is the one the Sugar tap unticked.
        assertEquals("false", new Gson().fromJson(stored.get_COL_ITEM_OBJ(), ItemDetailsResponsePayload.class).getIngredients().get(2).getSelected());
        activity.findViewById(R.id.item_details_decrease).performClick();
        activity.findViewById(R.id.item_details_decrease).performClick();
        // Two decreases from 2 reach 0. At 0 the cart has no rows at all, and the quantity view
        // reads 0.
        assertEquals(0, db.loadCartItems().size());
        assertEquals("0", text(activity, R.id.item_details_qty));
    }

    /** More ingredient rows than RecyclerView keeps for reuse: a tap unticks that one alone; options of an unknown type are left out. */
    @Test
    public void manyIngredientsAndAnUnknownOptionType() {
        // Item 112 is edited on the server before open fetches it, so the four added ingredients
        // and the Slider type on its first modifier group are what the screen receives.
        ShopServer.Item shake = server.items.get("112");
        for (String id : new String[]{"6", "7", "8", "9"})
            shake.ingredients.add(new String[]{id, "Extra " + id});
        shake.modifiers.get(0).type = "Slider";
        ItemDetailsActivity activity = open("112", false);
        clickText(activity.getWindow().getDecorView(), "Milk");
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder flags = new StringBuilder();
        for (ItemDetailsResponsePayload.IngredientsBean in : ItemDetailsActivity.itemDetailsResponsePayload.getIngredients())
            flags.append(in.getSelected()).append(' ');
        // There are seven flags, three original and four added. Only the first, the tapped Milk,
        // is false, so no other row changed with the tap.
        assertEquals("false true true true true true true ", flags.toString());
        String screen = screenText(activity.getWindow().getDecorView());
        // The Toppings header still shows, while Banana is expected to be left out of the screen.
        assertTrue(screen, screen.contains("Toppings\n") && !screen.contains("Banana"));
    }

    @Test
    public void unknownItemShowsTheServersMessage() {
        // Item 999 is not on the server, so instead of details a MaterialDialog shows the server's
        // message text as it came.
        Intent intent = new Intent(app(), ItemDetailsActivity.class).putExtra("item_id", "999");
        Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup();
        waitUntil("error dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("Unknown item 999", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void subtotalIsOneUnitWithSizeAndModifiersTimesQuantity() {
        ItemDetailsActivity activity = open("101", false);
        // Latte 12, Small size and full cream milk selected at 0; quantity 0 shows one unit.
        assertTrue(text(activity, R.id.item_details_subtotal).startsWith("12.0 "));
        // The size row is found by its full label: the name, two spaces, the price and the
        // currency string.
        clickText(activity.getWindow().getDecorView(), "Large  4 " + activity.getString(R.string.currency_factor));
        shadowOf(Looper.getMainLooper()).idle();
        tapOption(activity, "Almond");
        tapOption(activity, "Extra shot");
        tapOption(activity, "Whipped cream");
        // Whipped cream is tapped twice, so it ends unselected and adds nothing.
        tapOption(activity, "Whipped cream");
        tapOption(activity, "Caramel syrup");
        // 12 + 4 + 2.5 + 3 + 2 = 23.5 a unit: two CheckBox options of one group stay selected
        assertTrue(text(activity, R.id.item_details_subtotal), text(activity, R.id.item_details_subtotal).startsWith("23.5 "));
        activity.findViewById(R.id.item_details_increase).performClick();
        activity.findViewById(R.id.item_details_increase).performClick();
        // Two increases give quantity 2, so 23.5 × 2 = 47.0.
        assertTrue(text(activity, R.id.item_details_subtotal).startsWith("47.0 "));

        // Option taps on an item in the cart rewrite its row.
        tapOption(activity, "Full cream");
        // Full cream takes Almond's place in the milk group, which removes 2.5: (23.5 − 2.5) × 2 =
        // 42.0.
        assertTrue(text(activity, R.id.item_details_subtotal), text(activity, R.id.item_details_subtotal).startsWith("42.0 "));
        ItemDetailsResponsePayload stored = new Gson().fromJson(db.loadCartItemByItemId("101").get_COL_ITEM_OBJ(), ItemDetailsResponsePayload.class);
        // In the stored payload, option 1 of the first group is now unselected, Large is option 2
        // of the size list, and option 2 of the second group stays selected. The quantity is
        // unchanged at 2.
        assertEquals("false", stored.getModifiers().get(0).getModifierOptions().get(1).getSelected());
        assertEquals("true", stored.getSizeModifier().get(0).getModifierOptions().get(2).getSelected());
        assertEquals("true", stored.getModifiers().get(1).getModifierOptions().get(2).getSelected());
        assertEquals("2", db.loadCartItemByItemId("101").get_COL_ITEM_QUANTITY());
    }
}
