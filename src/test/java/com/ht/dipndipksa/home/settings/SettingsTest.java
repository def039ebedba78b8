/*
 * Opens the settings fragment inside Home for client 1 and tests three things: the notification
 * switch, the behaviour when the connection is lost, and the language row that leads to
 * ChangeLanguage and back to a restarted Home. openSettings is the shared setup. AppTest supplies
 * the fake server, waitUntil, noConnection and the screen text helpers.
 */
package com.ht.dipndipksa.home.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import com.google.android.material.navigation.NavigationView;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.language.ChangeLanguage;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /**
     * Each call logs in, builds a new Home and selects the settings drawer item. Idling the main
     * looper commits the fragment so that its views can be found.
     */
    private static Home openSettings() {
        logIn("1");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.settings, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void notificationSwitchIsStoredAfterTheServerReply() {
        Home home = openSettings();
        Switch notifications = home.findViewById(R.id.settings_switch_notification);
        assertTrue(notifications.isChecked());

        notifications.performClick();
        // Right after the tap the preference still reads On, because it changes only once the
        // server replies. waitUntil therefore polls for Off before the server's copy of the client
        // is checked.
        assertEquals("On", SharedPreferenceData.getPrefData(app(), "Notifications"));
        waitUntil("the switch saved", () -> SharedPreferenceData.getPrefData(app(), "Notifications").equals("Off"));
        assertEquals("Off", server.clients.get("1").notifications);

        // The second tap reverses the first, so both directions of the round trip are covered.
        notifications.performClick();
        waitUntil("the switch saved", () -> SharedPreferenceData.getPrefData(app(), "Notifications").equals("On"));
        assertEquals("On", server.clients.get("1").notifications);
    }

    @Test
    public void noConnectionEndsTheProgressAndStoresNothing() {
        Home home = openSettings();
        // noConnection is called after the screen has loaded, so only the switch request fails.
        noConnection();
        ((Switch) home.findViewById(R.id.settings_switch_notification)).performClick();
        // The fragment is fetched to reach its progressHUD. The HUD being hidden shows that the
        // failure path ended the progress, and the preference staying On shows that nothing was
        // stored.
        Settings settings = (Settings) home.getSupportFragmentManager().findFragmentById(R.id.main_layout_container);
        waitUntil("the progress hidden", () -> !settings.progressHUD.isShowing());
        assertEquals("On", SharedPreferenceData.getPrefData(app(), "Notifications"));
    }

    @Test
    public void languageRowOpensChangeLanguageWhichRestartsHome() {
        // The language is stored before Home is built, so the settings row shows the Arabic label
        // for the current language.
        SharedPreferenceData.savePrefData(app(), "language", "Ar");
        Home home = openSettings();
        assertTrue(screenText(home.findViewById(R.id.main_layout_container)).contains("العربية"));

        home.findViewById(R.id.setting_language).performClick();
        Activity choose = next(home);
        assertTrue(choose instanceof ChangeLanguage);
        // Opened from settings, ChangeLanguage gets no isFirstTime extra, unlike the first-launch
        // path.
        assertFalse(choose.getIntent().hasExtra("isFirstTime"));

        clickText(choose.getWindow().getDecorView(), "English");
        assertEquals("En", SharedPreferenceData.getPrefData(app(), "language"));
        Intent restart = shadowOf(choose).getNextStartedActivity();
        assertEquals(Home.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The restart intent is fed into a new Home to check that it now shows English text.
        Activity again = Robolectric.buildActivity(Home.class, restart).setup().get();
        assertTrue(screenText(again.getWindow().getDecorView()).contains("Welcome"));
    }
}
