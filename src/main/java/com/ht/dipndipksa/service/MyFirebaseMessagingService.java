/*
 * Handles incoming Firebase Cloud Messaging messages by the notification's click action.
 * "RateDriver" parses driver JSON from the "body" data entry. It broadcasts the driver locally as
 * "RatingDriver" when Home is the top activity, otherwise it stores the driver in shared
 * preferences for later. "OrderDetails" posts a notification whose tap starts the activity for
 * that action with the raw data body. Any other message that has both a title and a body posts a
 * notification that opens Home. Both notification helpers use the same channel, play the default
 * notification sound and post under id 0, so a new notification replaces the one shown.
 */
package com.ht.dipndipksa.service;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.home.Home;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            System.out.println("RemoteMessage: " + remoteMessage.getNotification().getTitle());
            if (remoteMessage.getNotification().getClickAction() != null)
                System.out.println("RemoteMessage: getClickAction " + remoteMessage.getNotification().getClickAction());
        }
        // Dispatch order is RateDriver, then OrderDetails, then the generic case; each message
        // takes exactly one branch.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getClickAction() != null &&
                remoteMessage.getNotification().getClickAction().equals("RateDriver")) {
            System.out.println("RemoteMessage: 111111111");
            Intent broadcastIntent;
            try {
                // The body must be JSON with DriverId, DriverName and DriverImage strings; a
                // missing key or bad JSON raises JSONException, which is logged, and nothing is
                // sent or stored.
                JSONObject driverJson = new JSONObject(remoteMessage.getData().get("body").toString());

                broadcastIntent = new Intent("RatingDriver");
                broadcastIntent.putExtra("DriverId", driverJson.getString("DriverId"));
                broadcastIntent.putExtra("DriverName", driverJson.getString("DriverName"));
                broadcastIntent.putExtra("DriverImage", driverJson.getString("DriverImage"));

                // getRunningTasks(1) asks only for the front task, which is compared with Home
                // below.
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

                // Home is in front: let it show the rating directly, otherwise (or with no running
                // task) keep the driver for later
                if (!runningTasks.isEmpty() && runningTasks.get(0).topActivity.compareTo(new ComponentName(getPackageName(), Home.class.getName())) == 0) {
                    System.out.println("RemoteMessage: 111111111 11111");
                    // A local broadcast reaches only receivers registered inside this app's
                    // process.
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(broadcastIntent);
                } else {
                    System.out.println("RemoteMessage: 111111111 22222");
                    // These three keys hold the pending rating until some other screen reads them.
                    SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverID", driverJson.getString("DriverId"));
                    SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverName", driverJson.getString("DriverName"));
                    SharedPreferenceData.savePrefData(getApplicationContext(), "RatingDriverImage", driverJson.getString("DriverImage"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getClickAction() != null &&
                    remoteMessage.getNotification().getClickAction().equals("OrderDetails")) {
                System.out.println("RemoteMessage: 222222222 " + remoteMessage.getNotification().getTitle());
                System.out.println("RemoteMessage: 222222222 " + remoteMessage.getNotification().getBody());
                System.out.println("RemoteMessage: 222222222 " + remoteMessage.getNotification().getClickAction());
                System.out.println("RemoteMessage: 222222222 " + remoteMessage.getData());
                // Only the title is required on this path; the body may be null, unlike the
                // generic path, which needs both.
                if (remoteMessage.getNotification().getTitle() != null)
                    sendNotificationClick(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(),
                            remoteMessage.getNotification().getClickAction(),
                            remoteMessage.getData().get("body"), "body");
            } else {
                System.out.println("RemoteMessage: 333333333 " + remoteMessage.getNotification());
                // Data-only messages, with no notification payload, post nothing.
                if (remoteMessage.getNotification() != null) {
                    System.out.println("RemoteMessage: 333333333 11111111111");
                    if (remoteMessage.getNotification().getTitle() != null && remoteMessage.getNotification().getBody() != null) {
                        System.out.println("RemoteMessage: 333333333 222222222222");
                        sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // The token is only logged here; nothing in this class stores or sends it.
        super.onNewToken(token);
        System.out.println("onNewToken = " + token);
    }

    private void sendNotification(String title, String messageBody) {
        // CLEAR_TOP brings an existing Home to the front and closes the activities above it.
        Intent intent = new Intent(this, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT gives a pending intent that works for one tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        // The same channel id resource is used by both notification helpers.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id does not reset it, so this runs for every
            // message.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        try {
            // The sound is played directly; any failure is recorded to Crashlytics and does not
            // stop the notification from being posted.
            Ringtone ringtone = RingtoneManager.getRingtone(this, defaultSoundUri);
            ringtone.play();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // Fixed id 0 replaces any notification this service posted before, of either kind.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * The intent is resolved by action string, so the tap opens whichever activity handles that
     * action, such as "OrderDetails". The data goes under the extra named by dataName, and
     * isFromOS is false.
     */
    private void sendNotificationClick(String title, String messageBody, String clickAction, String data, String dataName) {
        Intent intent = new Intent(clickAction);
        intent.putExtra(dataName, data);
        intent.putExtra("isFromOS", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT puts this push's data in a pending intent left from an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = getString(R.string.default_notification_channel_id);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        try {
            Ringtone ringtone = RingtoneManager.getRingtone(this, defaultSoundUri);
            ringtone.play();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // Shares id 0 with sendNotification, so an order notification and a generic one replace
        // each other.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
