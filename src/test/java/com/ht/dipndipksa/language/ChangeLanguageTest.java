/*
 * Checks the first-launch language chooser. Both choices are listed, and choosing Arabic stores
 * Ar, finishes the chooser and starts Home, which then shows Arabic text.
 */
package com.ht.dipndipksa.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangeLanguageTest extends AppTest {

    @Test
    public void firstLaunchChoosingArabicSavesArAndOpensHomeInArabic() {
        // With isFirstTime set, the chooser goes on to Home after a choice; SettingsTest covers
        // the case where the extra is absent.
        Intent first = new Intent(app(), ChangeLanguage.class).putExtra("isFirstTime", true);
        ChangeLanguage choose = Robolectric.buildActivity(ChangeLanguage.class, first).setup().get();
        String choices = screenText(choose.getWindow().getDecorView());
        assertTrue(choices, choices.contains("English") && choices.contains("العربية"));

        clickText(choose.getWindow().getDecorView(), "العربية");

        assertEquals("Ar", SharedPreferenceData.getPrefData(app(), "language"));
        assertTrue(choose.isFinishing());
        // next, from AppTest, builds the activity that the chooser started, so Home's text can be
        // read.
        Activity home = next(choose);
        assertTrue(home instanceof Home);
        String shown = screenText(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("أهلاً بك"));
    }
}
