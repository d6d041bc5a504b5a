package app.core;

import android.app.Notification;
import android.content.Context;

/** Makes a notification builder on a channel (API 26+). */
public final class NotificationBuilderFactory {

    private NotificationBuilderFactory() {
    }

    public static Notification.Builder create(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Notification.Builder newBuilder(Context context, String channelId) {
        return create(context, channelId);
    }
}
