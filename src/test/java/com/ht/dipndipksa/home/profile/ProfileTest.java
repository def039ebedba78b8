/*
 * Drives the profile screen through Home's navigation drawer for logged-in client 1, with one row
 * already in the cart. The test reads the stored user's details off the screen, then taps edit and
 * sign out in turn. Sign out must empty the local cart, clear the stored user ID and replace the
 * task with Login.
 */
package com.ht.dipndipksa.home.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.cart.CartModel;
import com.ht.dipndipksa.database.DatabaseHelper;
import com.ht.dipndipksa.editProfile.EditProfile;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.login.Login;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileTest extends AppTest {

    @Test
    public void showsTheStoredUserEditsAndSignsOutEmptyingTheCart() {
        logIn("1");
        // Only item ID and quantity are set. The row is written straight into the database so that
        // sign out has a cart to empty.
        CartModel row = new CartModel();
        row.set_COL_ITEM_ID("101");
        row.set_COL_ITEM_QUANTITY("1");
        new DatabaseHelper(app()).addToCart(row);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.profile, 0);
        // The menu action commits a fragment transaction, and idling the main looper lets it
        // finish before the container's text is read.
        shadowOf(Looper.getMainLooper()).idle();

        String shown = screenText(home.findViewById(R.id.main_layout_container));
        for (String s : new String[]{"Test Client", "ID: 1", "0700000001", "Add your email"})
            assertTrue(shown, shown.contains(s));

        home.findViewById(R.id.profile_edit).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after sign out sees
        // only the Login intent.
        assertEquals(EditProfile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.profile_signout).performClick();
        assertEquals(0, new DatabaseHelper(app()).loadCartItems().size());
        assertEquals("", SharedPreferenceData.getPrefData(app(), "userID"));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // a new task in place of the signed-in screens, so Back cannot return to them
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that each is set, whatever other flags the intent
        // carries.
        assertEquals(newTask, login.getFlags() & newTask);
        assertTrue(home.isFinishing());
    }
}
