/*
 * Drives SplashActivity under Robolectric by advancing the main looper's clock and checking which
 * activity it starts. With no saved language it opens the language chooser flagged as a first
 * launch, and with a saved language it opens Home. Pressing back before the delay ends starts
 * nothing. A last check inflates two other screens and looks for their headline text.
 */
package com.ht.dipndipksa.fundamental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.forgotPassword.ForgotPassword;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.language.ChangeLanguage;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashActivityTest extends AppTest {

    /**
     * setup() runs the full create-start-resume lifecycle, so the splash's delayed start is
     * already scheduled when the test begins advancing time.
     */
    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstLaunchOpensLanguageChoiceAfter2300ms() {
        // The clock is read before launch so the idle is measured from creation: idling to created
        // + 2299 stops one millisecond short of 2300. For example, created 100 and a clock of 120
        // after launch give an idle of 100 + 2299 - 120 = 2279 ms.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2299 - SystemClock.uptimeMillis()));
        // peekNextStartedActivity leaves the queue untouched, so a null here only proves nothing
        // has started yet.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // One more millisecond reaches 2300 and must run the pending start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChangeLanguage.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFirstTime", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedLanguageOpensHome() {
        // A saved language before launch is what selects the Home branch instead of the language
        // chooser.
        SharedPreferenceData.savePrefData(app(), "language", "En");
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backCancelsThePendingStart() {
        SplashActivity splash = launch();
        // Back comes before any time passes, and the check at 3000 ms, well past 2300, shows the
        // start was removed rather than just late.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noInternetAndForgotPasswordShowTheirLayouts() {
        NoInternet noInternet = Robolectric.buildActivity(NoInternet.class).setup().get();
        assertTrue(screenText(noInternet.getWindow().getDecorView()).contains("No internet connection"));
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        assertTrue(screenText(forgot.getWindow().getDecorView()).contains("Forgot your password?"));
    }
}
