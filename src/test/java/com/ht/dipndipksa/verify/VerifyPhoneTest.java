/*
 * Registers a new client through Login, then checks VerifyPhone against the code the test server
 * texted to the number. Empty, wrong and superseded codes must leave an error on the code field,
 * keep the screen open and leave userID empty. The latest texted code must finish the screen, open
 * Home and save the client's id, name and phone. The saved id is then looked up among the server's
 * clients to check the stored number.
 */
package com.ht.dipndipksa.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.login.Login;
import com.ht.dipndipksa.login.LoginTest;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.junit.Test;

public class VerifyPhoneTest extends AppTest {

    private static final String MOBILE = "0766666666";

    /** The code as the user reads it in the text the server sent. */
    private static String textedCode() {
        // Keeps only the digits of the text, so any wording around the code drops out; the test
        // expects four of them to remain.
        return server.lastSms(MOBILE).replaceAll("\\D", "");
    }

    private static void type(VerifyPhone verify, String code) {
        ((EditText) verify.findViewById(R.id.verify_code)).setText(code);
        verify.findViewById(R.id.verify_enter).performClick();
    }

    private static CharSequence error(VerifyPhone verify) {
        return ((TextInputLayout) verify.findViewById(R.id.verify_text_input_code)).getError();
    }

    @Test
    public void textedCodeLogsTheUserInWrongEmptyAndOldCodesDoNot() {
        Login login = LoginTest.enter("New Client", MOBILE);
        waitUntil("VerifyPhone", login::isFinishing);
        // Login finishes as it hands over, so the activity it started next is the verify screen.
        VerifyPhone verify = (VerifyPhone) next(login);
        assertTrue(screenText(verify.getWindow().getDecorView()).contains(MOBILE));
        waitUntil("the text", () -> server.lastSms(MOBILE) != null);
        String first = textedCode();
        assertEquals(4, first.length());

        type(verify, "");
        assertEquals("Enter the code", String.valueOf(error(verify)));
        // Picks a code certain to be wrong: 1234, unless 1234 is the texted code, in which case
        // 4321.
        type(verify, first.equals("1234") ? "4321" : "1234");
        assertEquals("Wrong code", String.valueOf(error(verify)));

        verify.findViewById(R.id.verify_resend).performClick();
        // Resend must produce a different code, and waiting for that change also waits for the new
        // text to arrive.
        waitUntil("a new text", () -> !textedCode().equals(first));
        // After the resend, the first code counts as old and must be refused like any wrong code.
        type(verify, first);
        assertEquals("Wrong code", String.valueOf(error(verify)));
        assertFalse(verify.isFinishing());
        // An empty userID shows that no one has been logged in yet.
        assertEquals("", SharedPreferenceData.getPrefData(app(), "userID"));

        type(verify, textedCode());
        assertTrue(verify.isFinishing());
        assertTrue(next(verify) instanceof Home);
        String id = SharedPreferenceData.getPrefData(app(), "userID");
        assertNotEquals("", id);
        // The server's record for the saved id must hold the number typed at login, which ties the
        // logged-in user to the newly registered client.
        assertEquals(MOBILE, server.clients.get(id).mobile);
        assertEquals("New Client", SharedPreferenceData.getPrefData(app(), "Name"));
        assertEquals(MOBILE, SharedPreferenceData.getPrefData(app(), "Phone"));
    }
}
