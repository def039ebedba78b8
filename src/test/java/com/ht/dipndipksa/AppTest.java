package com.ht.dipndipksa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import shop.ShopServer;

/**
 * Base of the app's tests: the shop API replacement runs in-process for each test class and the app
 * is pointed at it through the shop.server setting, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("shop.server");
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (replies are posted to it) until cond holds, failing after 10 s. */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the user as Login.saveUserInfo does after Enter.php, for a client the server knows. */
    protected static void logIn(String clientId) {
        SharedPreferenceData.savePrefData(app(), "userID", clientId);
        SharedPreferenceData.savePrefData(app(), "Name", "Test Client");
        SharedPreferenceData.savePrefData(app(), "Phone", "0700000001");
        SharedPreferenceData.savePrefData(app(), "Email", "");
        SharedPreferenceData.savePrefData(app(), "Image", "");
        SharedPreferenceData.savePrefData(app(), "Notifications", "On");
        SharedPreferenceData.savePrefData(app(), "AppLanguage", "en");
        SharedPreferenceData.savePrefData(app(), "userPoints", "0");
    }
}
