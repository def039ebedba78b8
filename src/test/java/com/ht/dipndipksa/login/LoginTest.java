/*
 * Tests the login screen against the fake server. The test number goes straight to Home with the
 * user's data stored, and other numbers go on to VerifyPhone. Input checks stop a bad name or
 * mobile before any request is sent, blocked or deleted accounts get a dialog and stay on Login,
 * and the help link opens HowToUsed. enter builds a Login, fills both fields and taps enter.
 */
package com.ht.dipndipksa.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.terms.HowToUsed;
import com.ht.dipndipksa.utils.SharedPreferenceData;
import com.ht.dipndipksa.verify.VerifyPhone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    /**
     * Returns right after the tap. The server reply comes later, so callers wait on isFinishing or
     * on a dialog.
     */
    public static Login enter(String name, String mobile) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        login.findViewById(R.id.enter).performClick();
        return login;
    }

    /**
     * Reads the error set on a TextInputLayout; the result is null when no error is shown.
     */
    private static CharSequence error(Activity a, int layout) {
        return ((TextInputLayout) a.findViewById(layout)).getError();
    }

    @Test
    public void testNumberEntersStraightToHome() {
        Login login = enter("Test User", "0700000001");
        // Login finishes once the reply is handled, and next then gives the activity it started.
        waitUntil("Home", login::isFinishing);
        assertTrue(next(login) instanceof Home);
        assertEquals("1", SharedPreferenceData.getPrefData(app(), "userID"));
        assertEquals("Test User", SharedPreferenceData.getPrefData(app(), "Name"));
        assertEquals("120", SharedPreferenceData.getPrefData(app(), "userPoints"));
    }

    @Test
    public void otherNumbersGoOnToVerifyPhoneWithoutLoggingIn() {
        Login login = enter("New Client", "0755555555");
        waitUntil("VerifyPhone", login::isFinishing);
        Activity verify = next(login);
        assertTrue(verify instanceof VerifyPhone);
        assertEquals("0755555555", verify.getIntent().getStringExtra("mobileNumber"));
        // No user ID is stored, so the user is not logged in before verification.
        assertEquals("", SharedPreferenceData.getPrefData(app(), "userID"));
    }

    @Test
    public void nameAndTenDigitMobileAreRequired() {
        int before = server.clients.size();
        // A name made of one space counts as missing.
        Login login = enter(" ", "0700000001");
        assertEquals(login.getString(R.string.error_name), error(login, R.id.login_text_input_name));

        ((EditText) login.findViewById(R.id.login_name)).setText("Test User");
        ((EditText) login.findViewById(R.id.login_mobile)).setText("070000000");
        login.findViewById(R.id.enter).performClick();
        assertNull(error(login, R.id.login_text_input_name));
        assertEquals(login.getString(R.string.error_mobile), error(login, R.id.login_text_input_mobile));

        ((EditText) login.findViewById(R.id.login_mobile)).setText("07000000011");
        login.findViewById(R.id.enter).performClick();
        assertEquals(login.getString(R.string.error_mobile), error(login, R.id.login_text_input_mobile));
        // Waits 300 ms of wall time so that a request, had one been sent, could reach the server.
        // The client count must be unchanged and Login still open.
        long end = System.currentTimeMillis() + 300;
        waitUntil("a while", () -> System.currentTimeMillis() > end);
        assertEquals(before, server.clients.size());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void blockedAndDeletedUsersGetADialogAndStay() {
        // The server's account flags are strings. Setting blocked to 1 on client 2 makes the login
        // reply the blocked case.
        server.clients.get("2").blocked = "1";
        Login login = enter("Second User", "0700000002");
        waitUntil("the blocked dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your account is blocked"));
        // The reset clears the latest dialog, so the next wait can only match the new one.
        ShadowDialog.reset();

        server.clients.get("2").blocked = "0";
        server.clients.get("2").deleted = "1";
        // Tapping again reuses the fields that are still filled in.
        login.findViewById(R.id.enter).performClick();
        waitUntil("the deleted dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        Dialog deleted = ShadowDialog.getLatestDialog();
        assertTrue(screenText(deleted.getWindow().getDecorView()).contains("Your account was deleted"));
        assertTrue(!login.isFinishing());
        assertEquals("", SharedPreferenceData.getPrefData(app(), "userID"));
        server.clients.get("2").deleted = "0";
    }

    @Test
    public void howToUseLinkOpensHowToUsed() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        clickText(login.getWindow().getDecorView(), "How to use the app");
        assertEquals(HowToUsed.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
