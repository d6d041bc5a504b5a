package app.core;

import android.app.Notification;
import android.content.Context;

/** A notification builder on the given channel (API 26+: the channel must exist). */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
