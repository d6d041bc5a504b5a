/*
 * Ensures the app's low-importance push notification channel exists, with its name taken from a
 * string resource.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.nearme.instant.oms.R;

/**
 * 创建Channel
 */
public class PushChannelUtil {

    public static final String TAG = "PushChannelUtil";
    public static final String CHANNEL_ID = "OPPO PUSH";

    public static void createPushChannel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions or without a NotificationManager
        // nothing happens. The lookup first means a channel with this id is created once and later
        // calls leave it untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = manager.getNotificationChannel(CHANNEL_ID);
            if (channel == null) {
                channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
        }
    }
}
