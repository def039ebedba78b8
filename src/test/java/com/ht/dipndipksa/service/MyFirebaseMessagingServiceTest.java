/*
 * Delivers push messages to MyFirebaseMessagingService the way Firebase Cloud Messaging does, then
 * checks what follows: saved rating data, a rating dialog on Home, or a posted notification whose
 * tap intent carries the message's data. The gcm.notification extras make up the notification part
 * and the body extra the data part. The activity the test puts on top through the shadow
 * ActivityManager changes the outcome, and so does whether Home has been built. The last test
 * calls NotificationsManager directly and checks the channel, and checks that each notification
 * keeps its own tap data.
 */
package com.ht.dipndipksa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.login.Login;
import com.ht.dipndipksa.orderDetails.OrderDetails;
import com.ht.dipndipksa.utils.NotificationsManager;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

public class MyFirebaseMessagingServiceTest extends AppTest {

    /**
     * Data part of the rating pushes, whose DriverId, DriverName and DriverImage are expected in
     * the RatingDriver prefs or in the rating dialog.
     */
    private static final String BODY = "{\"DriverId\":\"7\",\"DriverName\":\"Sami Driver\",\"DriverImage\":\"d.png\"}";

    /** Delivers a push as FCM does: a MESSAGING_EVENT intent to the app's service. */
    private static void push(String title, String body, String clickAction, String data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        if (title != null) intent.putExtra("gcm.notification.title", title);
        if (body != null) intent.putExtra("gcm.notification.body", body);
        if (clickAction != null) intent.putExtra("gcm.notification.click_action", clickAction);
        if (data != null) intent.putExtra("body", data);
        List<ResolveInfo> services = app().getPackageManager().queryIntentServices(intent, 0);
        // Confirms the manifest routes this action to this service before the service is started
        // by hand, so a lost intent filter fails here rather than going unnoticed.
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
        // create and then startCommand run the service's lifecycle with the push intent, and
        // idling the main looper afterwards runs the work it posted there.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void inFront(Class<?> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), activity);
        // The running-task list the app can read now holds a single task, whose top activity is
        // the given class.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent tapIntent(Notification n) {
        // The saved intent is the one the PendingIntent would launch, so its extras and component
        // show what a tap on the notification opens.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void rateDriverGoesToHomeInFrontOrIsSaved() {
        logIn("1");
        // An empty task list means none of the app's screens is in front, yet the driver id must
        // still be saved.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        push("Rate", "Rate your driver", "RateDriver", BODY);
        assertEquals("7", SharedPreferenceData.getPrefData(app(), "RatingDriverID"));

        // Clearing the id before each round makes the following assert prove that this push saved
        // it again.
        SharedPreferenceData.savePrefData(app(), "RatingDriverID", "");
        inFront(Login.class);
        push("Rate", "Rate your driver", "RateDriver", BODY);
        assertEquals("7", SharedPreferenceData.getPrefData(app(), "RatingDriverID"));
        assertEquals("Sami Driver", SharedPreferenceData.getPrefData(app(), "RatingDriverName"));
        assertEquals("d.png", SharedPreferenceData.getPrefData(app(), "RatingDriverImage"));
        // With Login in front, the push only saves the driver's details and posts no notification.
        assertTrue(notifications().isEmpty());

        SharedPreferenceData.savePrefData(app(), "RatingDriverID", "");
        Robolectric.buildActivity(Home.class).setup();
        // Dialogs shown while building Home are forgotten, so the latest dialog can only be the
        // one the push opened.
        ShadowDialog.reset();
        inFront(Home.class);
        push("Rate", "Rate your driver", "RateDriver", BODY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Sami Driver", ((TextView) dialog.findViewById(R.id.dialog_rate_name)).getText().toString());
        // Home keeps the driver until it is rated, should the user leave first
        assertEquals("7", SharedPreferenceData.getPrefData(app(), "RatingDriverID"));
    }

    @Test
    public void orderDetailsNotificationOpensTheOrder() {
        push("Order 12", "Your order is on its way", "OrderDetails", "{\"OrderId\":\"12\"}");
        Notification n = notifications().get(0);
        assertEquals("Order 12", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = tapIntent(n);
        assertEquals("{\"OrderId\":\"12\"}", tap.getStringExtra("body"));
        // Resolving the intent, rather than reading its component, works whether the tap intent
        // names OrderDetails outright or reaches it only through its action.
        ResolveInfo target = app().getPackageManager().resolveActivity(tap, 0);
        assertEquals(OrderDetails.class.getName(), target.activityInfo.name);

        push("Order 13", "Your order is ready", "OrderDetails", "{\"OrderId\":\"13\"}");
        // The second push must leave order 13's body in the tap intent at index 0, so extras left
        // over from order 12 fail here.
        assertEquals("{\"OrderId\":\"13\"}", tapIntent(notifications().get(0)).getStringExtra("body"));
    }

    @Test
    public void plainNotificationOpensHomeAndDataOnlyIsDropped() {
        // A push with a data part but no title, body or click action posts nothing.
        push(null, null, null, "{}");
        assertTrue(notifications().isEmpty());
        push("Offer", "Two for one today", null, null);
        Notification n = notifications().get(0);
        assertEquals("Two for one today", n.extras.getString(Notification.EXTRA_TEXT));
        // Without a click action, a tap on the notification opens Home.
        assertEquals(Home.class.getName(), tapIntent(n).getComponent().getClassName());
    }

    @Test
    public void notificationsManagerPostsOnTheAppChannel() {
        new NotificationsManager(app()).showNotificationDefault("Order 5", "Ready", "OrderDetails", app(),
                "{\"OrderId\":\"5\"}", "body");
        Notification n = notifications().get(0);
        assertEquals("Ready", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification must be posted on the channel whose id the app keeps in its resources.
        assertEquals(app().getString(R.string.default_notification_channel_id), n.getChannelId());
        assertEquals("OrderDetails", tapIntent(n).getAction());
        assertEquals("{\"OrderId\":\"5\"}", tapIntent(n).getStringExtra("body"));

        // Two milliseconds pass between the posts, and the asserts below expect the second post to
        // add a notification rather than replace the first.
        SystemClock.sleep(2);
        new NotificationsManager(app()).showNotificationDefault("Order 6", "Ready", "OrderDetails", app(),
                "{\"OrderId\":\"6\"}", "body");
        assertEquals(2, notifications().size());
        // n was fetched before the second post, so finding order 5 here shows the second
        // PendingIntent did not overwrite the first one's extras.
        assertEquals("{\"OrderId\":\"5\"}", tapIntent(n).getStringExtra("body"));
    }
}
