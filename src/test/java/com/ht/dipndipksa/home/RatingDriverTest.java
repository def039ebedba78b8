/*
 * Checks Home's driver rating dialog from three sources: a launch extra holding a JSON body,
 * driver details saved in preferences, and a local "RatingDriver" broadcast while Home is in
 * front. Each submitted rating must reach the shop server's ratings with the driver and client
 * ids, and the saved driver id must be cleared afterwards. A second test shows that every
 * broadcast opens its own dialog and submitting one closes only that one. It also shows that a
 * destroyed Home shows no more dialogs.
 */
package com.ht.dipndipksa.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.utils.SharedPreferenceData;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

public class RatingDriverTest extends AppTest {

    /**
     * The JSON that a tapped push passes as the "body" extra; the image name contains a space.
     */
    private static final String BODY = "{\"DriverId\":\"7\",\"DriverName\":\"Sami Driver\",\"DriverImage\":\"sami driver.png\"}";

    private static Home launch(Intent intent) {
        // Resetting ShadowDialog before each launch keeps getLatestDialog from returning a dialog
        // left by an earlier Home.
        ShadowDialog.reset();
        return Robolectric.buildActivity(Home.class, intent).setup().get();
    }

    /** The rating dialog on screen: checks it names the driver, then rates with the given stars. */
    private void rate(int stars, int ratingsBefore) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("rating dialog shown", dialog != null && dialog.isShowing());
        assertEquals("Sami Driver", ((TextView) dialog.findViewById(R.id.dialog_rate_name)).getText().toString());
        ((SimpleRatingBar) dialog.findViewById(R.id.dialog_rating)).setRating(stars);
        dialog.findViewById(R.id.dialog_rate_submit).performClick();
        // ratingsBefore is the list size before submitting, so the new entry sits at that index.
        // For example, rate(5, 1) waits for size 2 and reads index 1.
        waitUntil("rating stored", () -> server.ratings.size() == ratingsBefore + 1);
        assertEquals(stars, server.ratings.get(ratingsBefore).value, 0.001);
        assertEquals("7", server.ratings.get(ratingsBefore).driverId);
        assertEquals("1", server.ratings.get(ratingsBefore).clientId);
        assertFalse(dialog.isShowing());
        // The empty saved id shows the preference source was cleared after posting, so a later
        // launch won't offer the same driver again.
        assertEquals("", SharedPreferenceData.getPrefData(app(), "RatingDriverID"));
    }

    @Test
    public void eachSourceShowsTheDialogAndARatingIsPosted() {
        logIn("1");
        // launch extra "body" (a tapped push)
        launch(new Intent(app(), Home.class).putExtra("body", BODY));
        Dialog first = ShadowDialog.getLatestDialog();
        // no star picked: the tap is ignored and the dialog stays
        first.findViewById(R.id.dialog_rate_submit).performClick();
        assertTrue(first.isShowing());
        rate(4, 0);

        // saved prefs (a push received while Home was not in front)
        SharedPreferenceData.savePrefData(app(), "RatingDriverID", "7");
        SharedPreferenceData.savePrefData(app(), "RatingDriverName", "Sami Driver");
        SharedPreferenceData.savePrefData(app(), "RatingDriverImage", "sami driver.png");
        launch(new Intent(app(), Home.class));
        rate(5, 1);

        // local broadcast while Home is in front
        launch(new Intent(app(), Home.class));
        // A plain launch, with no body extra and no saved driver, shows no dialog until the
        // broadcast arrives.
        assertEquals(null, ShadowDialog.getLatestDialog());
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("RatingDriver")
                .putExtra("DriverId", "7").putExtra("DriverName", "Sami Driver").putExtra("DriverImage", "x.png"));
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null);
        rate(2, 2);
        // The driver's rate is the mean of the three ratings: (4 + 5 + 2) / 3 ≈ 3.67.
        assertEquals((4 + 5 + 2) / 3.0, server.drivers.get("7").rate, 0.01);
    }

    private static void broadcast(String driverId) {
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("RatingDriver")
                .putExtra("DriverId", driverId).putExtra("DriverName", "Sami Driver").putExtra("DriverImage", "x.png"));
        // Idling the main looper delivers the broadcast and lets Home build its dialog before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rating dialogs that this Home shows. */
    private static List<Dialog> dialogsOf(Home home) {
        // Dialogs of earlier tests stay in the shown list, so only those whose base context is
        // this Home, still showing and having a submit button, are kept; the button excludes other
        // dialogs Home may show.
        return ShadowDialog.getShownDialogs().stream().filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == home
                && d.isShowing() && d.findViewById(R.id.dialog_rate_submit) != null).collect(Collectors.toList());
    }

    @Test
    public void eachDialogClosesItselfAndAClosedHomeShowsNone() {
        logIn("1");
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        // drivers the shop doesn't know, so the other test's ratings stay as they are
        broadcast("80");
        broadcast("81");
        Dialog first = dialogsOf(home).get(0);
        ((SimpleRatingBar) first.findViewById(R.id.dialog_rating)).setRating(3);
        first.findViewById(R.id.dialog_rate_submit).performClick();
        assertFalse(first.isShowing());
        // Two broadcasts gave two dialogs, and one submit leaves one.
        assertEquals(1, dialogsOf(home).size());

        controller.pause().stop().destroy();
        broadcast("82");
        // Zero covers both the unsubmitted dialog from before the destroy and any new one for
        // driver 82.
        assertEquals(0, dialogsOf(home).size());
    }
}
