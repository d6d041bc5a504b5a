/*
 * Builds and posts a notification on behalf of a hosted app package.
 * showPowerConsumptionNotification is the entry point: it records a GPS-notify statistic, decodes
 * the platform icon, gets a launch PendingIntent from createContentIntent, and assembles the
 * notification through buildNotification. On Android O and later, buildNotification first ensures
 * a per-package channel through createChannel and getChannelId; the finished notification is then
 * posted. The package name links the pieces: it feeds the channel id, the PendingIntent request
 * code, the extras, the group and the notify tag.
 */
package org.brivirel.features;

import app.core.ChannelInitializer;
import app.core.DispatcherProvider;
import app.core.NotificationBuilderFactory;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.common.utils.NotificationChannelFactory;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsHelper;

public class NotificationHelper {
    /**
     * Creates the channel only when none with this id exists, so an existing channel and its
     * settings are left as they are. The id is also used as the channel's name and description, at
     * default importance.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(NotificationManager notificationManager, String channelId) {
        if (notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel =
                    app.core.NotificationChannelFactory.create(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelId);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Title, body, content intent and large icon are set only when they are non-empty or non-null,
     * so callers may pass null for any of them. Package and app name are always written into the
     * extras, sub text and group. The result auto-cancels when tapped and uses high priority.
     */
    public static Notification buildNotification(
            Activity activity,
            String packageName,
            String appName,
            String title,
            String body,
            Bitmap largeIcon,
            PendingIntent contentIntent,
            NotificationManager notificationManager) {
        /* Version builds compability: Begin */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The per-package channel is ensured before the builder is made; for package "a.b" it
            // is "a.b.notification". Channels exist only from Android O on.
            createChannel(notificationManager, getChannelId(packageName));
        }

        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // ChannelInitializer.init() runs before the channel-aware builder is created. Below O
            // the plain Context constructor is used, because channel ids do not exist there.
            ChannelInitializer.init();
            builder = NotificationBuilderFactory.newBuilder(
                    activity, getChannelId(packageName));
        } else {
            builder = new Notification.Builder(activity);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This fixed channel id replaces the per-package id the builder was created with, so
            // it is the channel the built notification carries.
            builder.setChannelId("channel.system.notification");
        }
        /* Version builds compability: Endding */
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }

        if (!TextUtils.isEmpty(body)) {
            builder.setContentText(body);
        }

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        // Icon.createWithBitmap exists only from Android M, so only there can the bitmap double as
        // the small icon. Otherwise, or when no bitmap is given, the application's icon resource
        // is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && largeIcon != null) {
            builder.setSmallIcon(Icon.createWithBitmap(largeIcon));
        } else {
            builder.setSmallIcon(activity.getApplicationInfo().icon);
        }
        builder.setAutoCancel(true);
        // The extras mark the notification as belonging to a small app and carry its package and
        // display name. The package is stored under both pkgName and small_app_package.
        Bundle extras = new Bundle();
        extras.putString("pkgName", packageName);
        extras.putBoolean("small_app", true);
        extras.putString("small_app_package", packageName);
        extras.putString("small_app_name", appName);
        builder.setExtras(extras);
        builder.setSubText(appName);
        // Grouping by package name lets the system bundle notifications from the same hosted app
        // together.
        builder.setGroup(packageName);
        // The ticker falls back to a fixed string when there is no title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTicker(title);
        } else {
            builder.setTicker("即点即用");
        }
        builder.setPriority(Notification.PRIORITY_HIGH);

        return builder.build();
    }

    /**
     * Appends ".notification" to the package name; createChannel and the builder in
     * buildNotification both use this same id.
     */
    public static String getChannelId(String packageName) {
        return packageName + ".notification";
    }

    /**
     * Builds the PendingIntent opened when the notification is tapped. The launch intent comes
     * from the provider registered as "hapDispatcher", with the package and app name added as
     * extras.
     */
    public static PendingIntent createContentIntent(
            Activity activity, String packageName, String appName) {
        // 调用启动自己的意图
        Intent intent =
                ((DispatcherProvider) ProviderManager.getDefault().getProvider("hapDispatcher"))
                        .getLaunchIntent(activity);
        intent.putExtra("pkg", packageName);
        intent.putExtra("appName", appName);
        // The request code is derived from the package, so each package keeps its own
        // PendingIntent and a newer call for the same package updates its extras. FLAG_IMMUTABLE
        // stops the receiver from changing the intent.
        return PendingIntent.getActivity(
                activity, packageName.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Entry point for the background power-consumption notice. It records the GPS notify statistic
     * first, then builds the notification with a localized title and a body formatted with the app
     * name, and posts it.
     */
    public static void showPowerConsumptionNotification(
            Activity activity, String packageName, String appName) {
        Map<String, String> data = new HashMap<>();
        data.put(RuntimeStatisticsHelper.KEY_NOTIFY_SHOW, RuntimeStatisticsHelper.RECORD_GPS);
        RuntimeStatisticsHelper.getDefault().recordGpsNotify(packageName, data);
        // The platform's quick app drawable serves as the large icon, and on Android M and later
        // also as the small icon.
        Bitmap largeIcon = BitmapFactory.decodeResource(activity.getResources(), org.brivirel.platform.R.drawable.ic_quickapp);
        PendingIntent contentIntent = NotificationHelper.createContentIntent(activity, packageName,appName);
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        Notification notification =
                NotificationHelper.buildNotification(
                        activity,
                        packageName,
                        appName,
                        activity.getString(R.string.notify_power_consumption),
                        activity.getString(R.string.notify_power_consumption_inbackground, appName),
                        largeIcon,
                        contentIntent,
                        notificationManager);
        // The app channel from the common NotificationChannelFactory is created right before
        // posting.
        NotificationChannelFactory.createAppChannel(activity);
        // Posting with the package name as tag and id 0 means a later call for the same package
        // replaces the earlier notification instead of adding another.
        notificationManager.notify(packageName, 0, notification);
    }
}
