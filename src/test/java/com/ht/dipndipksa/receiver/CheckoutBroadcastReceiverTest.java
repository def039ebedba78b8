/*
 * Checks how CheckoutBroadcastReceiver reacts to broadcasts from the payment dialog, whose action
 * and extra names all share the DIALOG prefix. Each broadcast carries a checkout id and a sender
 * component, and send delivers it through the application and then runs the main looper, so the
 * receiver has finished before the asserts. A before-submit broadcast whose sender is in this
 * app's package must start that sender again with the checkout id, an aborted flag of false and a
 * new-task flag. A broadcast from another package, or one with a different action, must start
 * nothing, and the test expects the action of both a handled and an ignored broadcast in the
 * FirebaseAnalytics log.
 */
package com.ht.dipndipksa.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.checkout.Checkout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class CheckoutBroadcastReceiverTest extends AppTest {

    private static final String DIALOG = "com.oppwa.mobile.connect.checkout.dialog.";
    private static final String BEFORE_SUBMIT = DIALOG + "action.ACTION_ON_BEFORE_SUBMIT";

    /**
     * Only senderPackage varies between calls, because the class name is always Checkout, so it
     * alone decides whether the sender counts as this app's own screen.
     */
    private static Intent broadcast(String action, String senderPackage) {
        return new Intent(action)
                .putExtra(DIALOG + "EXTRA_CHECKOUT_ID", "chk-42")
                .putExtra(DIALOG + "EXTRA_SENDER_COMPONENT_NAME", new ComponentName(senderPackage, Checkout.class.getName()));
    }

    private static void send(Intent intent) {
        app().sendBroadcast(intent);
        // Idling the main looper runs the queued onReceive now, so the started activity and the
        // log line already exist when the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String action) {
        // Matches the action anywhere inside the logged message rather than the whole line, so
        // other parameters in the same log entry don't affect the result.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("content_type=" + action));
    }

    @Test
    public void beforeSubmitFromThisAppRestartsTheSender() {
        // the payment dialog is opened from Checkout, which sets up the analytics the receiver logs to
        Robolectric.buildActivity(Checkout.class, new Intent(app(), Checkout.class)
                .putExtra("options", "{\"OrderDeliveryOptions\":[]}")).setup();
        send(broadcast(BEFORE_SUBMIT, app().getPackageName()));
        Intent restart = shadowOf(app()).getNextStartedActivity();
        assertEquals(new ComponentName(app(), Checkout.class), restart.getComponent());
        assertEquals(BEFORE_SUBMIT, restart.getAction());
        assertEquals("chk-42", restart.getStringExtra(DIALOG + "EXTRA_CHECKOUT_ID"));
        // The default of true makes this pass only if the receiver puts the extra in explicitly as
        // false, so a missing extra fails too.
        assertFalse(restart.getBooleanExtra(DIALOG + "EXTRA_TRANSACTION_ABORTED", true));
        // The start comes from a receiver's context rather than from an activity, so the intent
        // must carry NEW_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(logged(BEFORE_SUBMIT));

        // another app's sender and other actions are only logged
        send(broadcast(BEFORE_SUBMIT, "com.other.app"));
        // Calling onReceive directly rather than broadcasting makes the receiver see this action
        // even if its manifest filter doesn't list it.
        new CheckoutBroadcastReceiver().onReceive(app(), broadcast(DIALOG + "action.ACTION_OTHER", app().getPackageName()));
        // The earlier getNextStartedActivity already consumed the restart, so null here means
        // neither of the last two broadcasts started anything new.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(logged(DIALOG + "action.ACTION_OTHER"));
    }
}
