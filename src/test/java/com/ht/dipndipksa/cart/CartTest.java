/*
 * Checks the cart screen against rows written straight into the local cart database, each priced
 * from the stub server's ItemDetails.php reply. setUp logs in, empties the cart and adds two rows.
 * addRow fetches an item's details, marks its options as chosen by name and stores the whole reply
 * as JSON in the row, so the cart can price the options from it. The test finds rows by their
 * visible text through row(), which waits for layout first. It then checks the line and grand
 * totals after each increase, decrease, removal, edit and emptying.
 */
package com.ht.dipndipksa.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.item_details.ItemDetailsActivity;
import com.ht.dipndipksa.item_details.ItemDetailsResponsePayload;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class CartTest extends AppTest {

    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        logIn("1");
        db = new DatabaseHelper(app());
        // Emptying first keeps rows from earlier tests out of the counts and totals below.
        db.DeleteCart();
        // Latte 12 x2 with Medium (+2) and Almond (+2.5): 33; Nutella Crepe 22 x1, Regular: 22
        addRow("101", 2, "Medium", "Almond");
        addRow("201", 1, "Regular");
    }

    /** A cart row as item details stores it: the ItemDetails.php reply with the chosen options. */
    private void addRow(String itemId, int qty, String... options) throws Exception {
        ItemDetailsResponsePayload item;
        try (InputStream in = new URL(server.url() + "/ItemDetails.php?ItemId=" + itemId).openStream()) {
            // The "\\A" delimiter makes the scanner return the whole reply as one token.
            item = new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), ItemDetailsResponsePayload.class);
        }
        List<String> chosen = Arrays.asList(options);
        // Every option in both the size and the other modifier groups gets Selected set to "true"
        // or "false", depending on whether its name was passed in.
        for (List<ItemDetailsResponsePayload.ModifiersBean> groups : Arrays.asList(item.getSizeModifier(), item.getModifiers()))
            for (ItemDetailsResponsePayload.ModifiersBean group : groups)
                for (ItemDetailsResponsePayload.ModifiersBean.ModifierOptionsBean option : group.getModifierOptions())
                    option.setSelected(String.valueOf(chosen.contains(option.getModifierOptionName())));
        CartModel row = new CartModel();
        row.set_COL_ITEM_ID(itemId);
        row.set_COL_ITEM_NAME(item.getItemDetails().getName());
        row.set_COL_ITEM_PRICE(item.getItemDetails().getPrice());
        row.set_COL_ITEM_QUANTITY(String.valueOf(qty));
        row.set_COL_ITEM_CALORIES(item.getItemDetails().getDescription1());
        row.set_COL_ITEM_IMAGE(item.getItemDetails().getImages().get(0).getImage());
        row.set_COL_ITEM_NOTES("no sugar");
        // The stored JSON carries the Selected flags set above, so the stored choices are the ones
        // the cart and item details read back.
        row.set_COL_ITEM_OBJ(new Gson().toJson(item));
        db.addToCart(row);
    }

    private static View row(Cart cart, String name) {
        RecyclerView list = cart.findViewById(R.id.cart_recycler);
        // Waits until the list has no layout pending, so its child views exist and show the
        // current data before they are searched.
        waitUntil("cart rows laid out", () -> !list.isLayoutRequested());
        // A row matches only when its text starts with the name followed by a line break, so a
        // longer name that begins the same way does not match.
        for (int i = 0; i < list.getChildCount(); i++)
            if (screenText(list.getChildAt(i)).startsWith(name + "\n"))
                return list.getChildAt(i);
        throw new AssertionError("no row " + name + " in\n" + screenText(list));
    }

    private static String total(Cart cart) {
        return ((TextView) cart.findViewById(R.id.cart_total)).getText().toString();
    }

    @Test
    public void listsRowsKeepsTotalAndEditsAndEmpties() {
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        String sar = " " + cart.getString(R.string.currency_factor);
        assertEquals(2, ((RecyclerView) cart.findViewById(R.id.cart_recycler)).getAdapter().getItemCount());
        assertTrue(screenText(row(cart, "Latte")).contains("33.0" + sar));
        assertEquals("55.0" + sar, total(cart));

        row(cart, "Latte").findViewById(R.id.row_cart_item_increase).performClick();
        assertEquals("3", db.loadCartItemByItemId("101").get_COL_ITEM_QUANTITY());
        // Latte's unit price is 12 + 2 + 2.5 = 16.5, so three of them cost 49.5; adding the
        // crepe's 22 gives 71.5.
        assertEquals("71.5" + sar, total(cart));
        assertTrue(screenText(row(cart, "Latte")).contains("49.5" + sar));
        row(cart, "Latte").findViewById(R.id.row_cart_item_decrease).performClick();
        assertEquals("55.0" + sar, total(cart));

        row(cart, "Nutella Crepe").findViewById(R.id.row_item_remove).performClick();
        assertEquals(1, db.loadCartItems().size());
        // With the crepe removed, only the two lattes remain: 2 x 16.5 = 33.
        assertEquals("33.0" + sar, total(cart));

        // Edit opens item details in edit mode with the stored choices, notes and quantity.
        row(cart, "Latte").findViewById(R.id.row_cart_edit).performClick();
        ItemDetailsActivity details = (ItemDetailsActivity) next(cart);
        assertTrue(details.getIntent().getBooleanExtra("from_edit", false));
        // ItemDetailsActivity keeps its loaded payload and views in static fields, which the test
        // reads directly once the payload has arrived.
        waitUntil("item details", () -> ItemDetailsActivity.itemDetailsResponsePayload != null);
        assertEquals("2", ItemDetailsActivity.item_qty_text_view.getText().toString());
        assertEquals("no sugar", ItemDetailsActivity.notesEditText.getText().toString());
        // The subtotal is 33 only if the stored size and milk choices were restored, not just the
        // base price.
        assertEquals("33.0" + sar, ItemDetailsActivity.subTotalTextView.getText().toString());

        row(cart, "Latte").findViewById(R.id.row_cart_item_decrease).performClick();
        row(cart, "Latte").findViewById(R.id.row_cart_item_decrease).performClick();
        // Two decreases take the quantity from 2 to 1 to 0, and a row at 0 is deleted from the
        // database.
        assertEquals(0, db.loadCartItems().size());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_empty).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cart_recycler).getVisibility());
    }
}
