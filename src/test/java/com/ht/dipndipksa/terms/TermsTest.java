/*
 * Opens the Terms and HowToUsed screens in the test environment and checks what they show once
 * their replies arrive. The checks cover the terms HTML rendered as plain text, the loader hidden
 * whether the reply succeeds, lacks the terms or never comes, and the how-to title with an image
 * click that opens a video.
 */
package com.ht.dipndipksa.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TermsTest extends AppTest {

    @Test
    public void termsShowTheHtmlAsText() {
        Terms terms = Robolectric.buildActivity(Terms.class).setup().get();
        TextView text = terms.findViewById(R.id.terms_text);
        waitUntil("terms", () -> text.length() > 0);
        String shown = text.getText().toString();
        assertTrue(shown, shown.startsWith("Terms and Conditions") && shown.contains("Orders are final")
                && !shown.contains("<p>"));
        assertEquals(View.GONE, terms.findViewById(R.id.terms_animation_view).getVisibility());
    }

    @Test
    public void termsReplyWithoutTermsOrNoConnectionOnlyHidesTheLoader() throws Exception {
        // Two rounds, each on a fresh activity: in attempt 0 every call gets a success reply with
        // no terms field, and attempt 1 has no connection at all.
        for (int attempt = 0; attempt < 2; attempt++) {
            if (attempt == 0) answerEveryCall(200, "{\"success\":true}"); else noConnection();
            Terms terms = Robolectric.buildActivity(Terms.class).setup().get();
            // Waiting for the loader to hide and then finding empty text shows that both failures
            // end the loading without showing anything.
            waitUntil("the loader hidden", () -> terms.findViewById(R.id.terms_animation_view).getVisibility() == View.GONE);
            assertEquals(0, ((TextView) terms.findViewById(R.id.terms_text)).length());
        }
    }

    @Test
    public void howToUseShowsTitleAndPlaysTheVideo() {
        HowToUsed howTo = Robolectric.buildActivity(HowToUsed.class).setup().get();
        TextView title = howTo.findViewById(R.id.used_text);
        waitUntil("how to use", () -> title.length() > 0);
        assertEquals("How to order", title.getText().toString());
        assertEquals(View.GONE, howTo.findViewById(R.id.used_animation_view).getVisibility());

        howTo.findViewById(R.id.image).performClick();
        Intent video = shadowOf(howTo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("vnd.youtube:HowToOrder01", video.getDataString());
    }
}
