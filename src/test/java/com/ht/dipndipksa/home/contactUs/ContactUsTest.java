/*
 * Signs in as client 1, waits for the main page to fill the shared contact options, then opens the
 * contact section from Home's drawer. It checks the shown details, which social links are visible
 * and the intents the rows start. Feedback is checked end to end: the shop server must record one
 * entry with the client id and the trimmed text, and the field must be emptied.
 */
package com.ht.dipndipksa.home.contactUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.fundamental.AllStaticValueNeeded;
import com.ht.dipndipksa.home.Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ContactUsTest extends AppTest {

    @Test
    public void showsActiveOptionsDialsAndSendsFeedback() {
        logIn("1");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Contact options reach the static list on AllStaticValueNeeded from the main page reply;
        // opening the section before that could show no links.
        waitUntil("MainPage options", () -> !AllStaticValueNeeded.contactUsOptionsBean.isEmpty());
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.contact_us, 0);
        waitUntil("contact us", () -> home.findViewById(R.id.contact_us_phone) != null);

        String screen = screenText(home.findViewById(R.id.main_layout_container));
        assertTrue(screen, screen.contains("0112000000") && screen.contains("hello@shop.example")
                && screen.contains("Olaya St, Riyadh"));
        // WhatsApp is inactive in the seed, the others active
        assertEquals(View.GONE, home.findViewById(R.id.contact_us_whats_app).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.contact_us_facebook).getVisibility());

        // Rows are clicked as containers, and each started intent is consumed before the next
        // click.
        home.findViewById(R.id.callLL).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0112000000", dial.getDataString());
        home.findViewById(R.id.emailLL).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(home).getNextStartedActivity().getAction());
        home.findViewById(R.id.contact_us_facebook).performClick();
        assertEquals("https://facebook.example/shop", shadowOf(home).getNextStartedActivity().getDataString());

        // blank feedback sends nothing
        home.findViewById(R.id.contact_us_submit).performClick();
        EditText edit = home.findViewById(R.id.contact_us_edit);
        // Leading and trailing spaces are expected to be trimmed before sending, so the server
        // stores only the inner text.
        edit.setText("  Great coffee  ");
        home.findViewById(R.id.contact_us_submit).performClick();
        waitUntil("thank-you dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(home.getString(R.string.thank_feedback),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // The field is cleared once the thank-you dialog shows.
        assertEquals("", edit.getText().toString());
        assertEquals(1, server.feedback.size());
        assertEquals("1", server.feedback.get(0).clientId);
        assertEquals("Great coffee", server.feedback.get(0).text);
    }
}
