package com.ht.dipndipksa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;

import com.ht.dipndipksa.fundamental.SplashActivity;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.language.ChangeLanguage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The README's start command (mvn -B test -Dtest=LaunchApp): launches the app in its host here,
 * Robolectric, against stubs/server started in-process, as a new user does (splash, language
 * choice, home), and prints what each screen shows. Not part of the test run.
 */
public class LaunchApp extends AppTest {

    @Test
    public void launch() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        screen = next(screen);
        show(screen);
        if (screen instanceof ChangeLanguage) {
            System.out.println("-- tapping \"English\"");
            clickText(screen.getWindow().getDecorView(), "English");
            shadowOf(Looper.getMainLooper()).idle();
            screen = next(screen);
        }
        if (screen instanceof Home) {
            final Activity home = screen;
            waitUntil("the main categories", () -> ((RecyclerView) home.findViewById(R.id.recyclerViewMainCategories)).getAdapter() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            show(home);
            SliderLayout banners = home.findViewById(R.id.welcome_slider);
            System.out.println("banner shown: " + banners.getCurrentSlider().getUrl());
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + server.url() + ")");
        System.out.println(screenText(screen.getWindow().getDecorView()));
    }
}
