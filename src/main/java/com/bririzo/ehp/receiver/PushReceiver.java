package com.bririzo.ehp.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/** The push connection's side of the app: its notices in the notification shade. */
public class PushReceiver {
    /** Tag of the chat messages' notifications, which stay. */
    public static final String CHAT_TAG = "chat";

    /** Clears the push notifications in the shade except the chat messages'. */
    public static void clearAPSButChat(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (!CHAT_TAG.equals(notification.getTag())) manager.cancel(notification.getTag(), notification.getId());
        }
    }
}
