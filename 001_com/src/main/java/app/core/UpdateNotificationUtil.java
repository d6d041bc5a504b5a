package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.nearme.instant.platform.setting.R;

/**
 * The platform update's download notification (GeneralSettingsActivity): shown when the update starts, its progress
 * follows the install provider's events, and it is cancelled when the install ends.
 */
public class UpdateNotificationUtil {
    // internal ids (the tree names none): one notification and its channel
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "platform_update";

    public static NotificationCompat.Builder showNotification(Context context, NotificationManager notificationManager) {
        NotificationCompat.Builder builder = createBuilder(context, notificationManager)
                .setContentText(context.getString(R.string.general_downloading, "0%"))
                .setProgress(100, 0, false)
                .setOngoing(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        return builder;
    }

    /** Nothing to update when no download notification was shown (builder null). */
    public static void updateProgress(Context context, NotificationCompat.Builder builder,
                                      NearmePackageProvider.ChangeEvent changeEvent, NotificationManager notificationManager) {
        if (builder == null || notificationManager == null) {
            return;
        }
        int percent = (int) changeEvent.percent;
        builder.setContentText(context.getString(R.string.general_downloading, percent + "%"))
                .setProgress(100, percent, false);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void notifyDownloaded(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = createBuilder(context, notificationManager)
                .setContentText(context.getString(R.string.general_downloading, "100%"))
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void cancelNotification(Context context, NotificationManager notificationManager) {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    private static NotificationCompat.Builder createBuilder(Context context, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            String name = context.getString(R.string.general_version_update);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.general_version_update));
    }
}
