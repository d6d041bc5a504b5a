package org.brivirel.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** The notification channels of the platform. */
public class NotificationChannelFactory {
    public static final String CHANNEL_SERVICE = "channel.platform.service";
    public static final String CHANNEL_APP = "channel.system.notification";

    /** The channel of the platform's own services, such as downloads and background location. */
    public static void createServiceChannel(Context context) {
        create(context, CHANNEL_SERVICE, NotificationManager.IMPORTANCE_LOW);
    }

    /** The channel the apps' notifications are posted on. */
    public static void createAppChannel(Context context) {
        create(context, CHANNEL_APP, NotificationManager.IMPORTANCE_DEFAULT);
    }

    private static void create(Context context, String id, int importance) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null && manager.getNotificationChannel(id) == null) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(id, name, importance));
        }
    }
}
