package com.ht.dipndipksa.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ht.dipndipksa.R;

import java.util.Date;

/**
 * Posts notifications through one shared builder, so each call keeps settings left by the previous
 * call.
 */
public class NotificationsManager {
    private int mNotificationID;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Context mContext;
    private TaskStackBuilder stackBuilder;

    public NotificationsManager(Context mContext) {
        // This starting id is never used. Posts use ids taken from the clock.
        mNotificationID = 100;
        this.mContext = mContext;
        mBuilder = new NotificationCompat.Builder(mContext, mContext.getString(R.string.default_notification_channel_id));
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        stackBuilder = TaskStackBuilder.create(mContext);

    }

    public void showNotificationDefault(final String title, final String description,
                                        String action, Context context, String extraValue, String extraName) {
        ((BitmapDrawable) mContext.getResources().getDrawable(
                R.mipmap.ic_launcher)).getBitmap();
        mBuilder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                .setContentText(description);
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(Color.BLACK);
        Intent intent;
        // A null or empty action string gives an empty Intent, and extraName and extraValue are
        // dropped.
        if (action != null && !action.isEmpty()) {
            intent = new Intent(action);
            intent.putExtra(extraName, extraValue);
            intent.putExtra("isFromOS", false);
        } else {
            intent = new Intent();
        }
        // Last five digits of the current time serve as the notification id
        String time = String.valueOf(new Date().getTime());
        // For 1700000012345 ms this gives 12345. Ids repeat every 100000 ms, and a repeat replaces
        // the earlier notification.
        int notificationId = Integer.valueOf(time.substring(time.length() - 5));
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent and extras; FLAG_UPDATE_CURRENT refreshes one whose id repeats.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        // The channel is created before notify. The builder got its id in the constructor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            String channelId = context.getString(R.string.default_notification_channel_id);
            CharSequence channelName = "fcm_default_channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            mNotificationManager.createNotificationChannel(mChannel);
        }
        mNotificationManager.notify(notificationId, mBuilder.build());
        // The sound plays separately from the notification. Any failure is logged to Crashlytics
        // and does not reach the caller.
        try {
            Uri soundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
            ringtone.play();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts with an empty tap intent and creates no channel.
     */
    public void showNotificationDefault(final String title, final String description, Context context) {
        mBuilder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title)
                .setContentText(description);
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(Color.BLACK);
        Intent intent;
        intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        String time = String.valueOf(new Date().getTime());
        int notificationId = Integer.valueOf(time.substring(time.length() - 5));
        mNotificationManager.notify(notificationId, mBuilder.build());
        try {
            Uri soundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
            ringtone.play();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
