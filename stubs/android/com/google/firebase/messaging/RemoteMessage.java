/*
 * Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging.RemoteMessage).
 * Replacement for the library, not its code. A message is built from the extras of a
 * MESSAGING_EVENT intent, keyed the way FCM delivers them: "gcm.notification.title",
 * "gcm.notification.body" and "gcm.notification.click_action" (or the short "gcm.n." forms) make
 * the notification; every other extra not starting with "gcm." or "google." (nor "from") is data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        boolean hasNotification = false;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (key.startsWith("gcm.notification.") || key.startsWith("gcm.n.")) {
                hasNotification = true;
            } else if (value != null && !key.startsWith("gcm.") && !key.startsWith("google.")
                    && !key.equals("from")) {
                data.put(key, String.valueOf(value));
            }
        }
        notification = hasNotification ? new Notification(extras) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;
        private final String clickAction;

        Notification(Bundle extras) {
            title = value(extras, "title");
            body = value(extras, "body");
            clickAction = value(extras, "click_action");
        }

        private static String value(Bundle extras, String name) {
            String value = extras.getString("gcm.notification." + name);
            return value != null ? value : extras.getString("gcm.n." + name);
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
