package com.ht.dipndipksa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;

import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

    private static HttpServer answering;

    /** Points the app at a shop that answers every call with this status and body, until the test ends. */
    protected static void answerEveryCall(int status, String body) throws IOException {
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        answering.start();
        System.setProperty("shop.server", "http://127.0.0.1:" + answering.getAddress().getPort());
    }

    /** Points the app at a port where nothing listens, as when the connection is down, until the test ends. */
    protected static void noConnection() {
        System.setProperty("shop.server", "http://127.0.0.1:1");
    }

    @After
    public void backToTheShop() {
        if (answering != null)
            answering.stop(0);
        answering = null;
        System.setProperty("shop.server", server.url());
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

    /** The texts a user sees in the view tree below root, one a line. */
    protected static String screenText(View root) {
        StringBuilder out = new StringBuilder();
        collectText(root, out);
        return out.toString();
    }

    private static void collectText(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collectText(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the visible view below root that shows exactly this text (or its nearest clickable parent). */
    protected static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null)
            fail("no view shows \"" + text + "\"");
        while (!v.isClickable() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performClick();
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Starts the activity that this one started last, as the system would, or null when none. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            return null;
        try {
            return (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
