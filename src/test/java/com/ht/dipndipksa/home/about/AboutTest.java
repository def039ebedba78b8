/*
 * Opens the about section from Home's drawer and checks that its contact rows start the matching
 * intents. Both phone rows dial, the email row sends to one address, and a social icon opens its
 * page by URL.
 */
package com.ht.dipndipksa.home.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.home.Home;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends AppTest {

    @Test
    public void rowsDialAndMailAndIconsOpenPages() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.about, 0);
        // The section arrives as a fragment, so the test waits until its phone view exists.
        waitUntil("about", () -> home.findViewById(R.id.about_phone) != null);
        String screen = screenText(home.findViewById(R.id.main_layout_container));
        assertTrue(screen, screen.contains("00000000000000") && screen.contains("info@appvendor.example")
                && screen.contains("Example City"));

        ((View) home.findViewById(R.id.about_phone).getParent()).performClick();
        // getNextStartedActivity consumes each intent, so every click is checked against its own
        // start.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString().startsWith("tel:"));
        ((View) home.findViewById(R.id.about_phone2).getParent()).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
        ((View) home.findViewById(R.id.about_email).getParent()).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@vendor-apps.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Icons, unlike the contact rows, are clicked directly.
        home.findViewById(R.id.about_twitter).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://twitter.com/examplepage", page.getDataString());
    }
}
