/*
 * Posts a notification saying that an app, identified by a package string, is using power in the
 * background, after recording a statistics event for it. showGpsNotification drives the flow. It
 * decodes the icon, builds a PendingIntent from the dispatcher's launch intent with the package
 * and app name as extras, and passes both to buildNotification. On Android O and later,
 * buildNotification makes sure a per-package channel exists, fills in the title, text, icons and
 * extras, and returns the built Notification. That notification is then posted with the package as
 * its tag.
 */
package app.core;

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
import org.brivirel.platform.R;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsHelper;

public class NotificationHelper2 {
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(NotificationManager notificationManager, String string) {
        // Returns early when a channel with this id already exists, so repeated calls are harmless
        // and leave that channel's settings unchanged.
        if (notificationManager.getNotificationChannel(string) != null) return;

        // Id, name and description all reuse the same string.
        NotificationChannel notificationChannel = ChannelCreator.createChannel(string, string, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(string);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * The first string is the package, used for the channel id, the group and the extras. The
     * second is the display name, shown as sub text. The third and fourth are an optional title
     * and body, skipped when null or empty.
     */
    public static Notification buildNotification(Activity activity, String string, String string2, String string3, String string4, Bitmap bitmap, PendingIntent pendingIntent, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper2.createChannel(notificationManager, NotificationHelper2.getChannelId(string));
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationBuilderCompat.prepare();
            builder = NotificationHelper.createBuilder(activity, NotificationHelper2.getChannelId(string));
        } else {
            builder = new Notification.Builder(activity);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channel.system.notification");
        }
        if (!TextUtils.isEmpty(string3)) {
            builder.setContentTitle(string3);
        }
        if (!TextUtils.isEmpty(string4)) {
            builder.setContentText(string4);
        }
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        // Icon objects need API 23, so older devices, or a null bitmap, fall back to the
        // application's own icon resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && bitmap != null) {
            builder.setSmallIcon(Icon.createWithBitmap(bitmap));
        } else {
            builder.setSmallIcon(activity.getApplicationInfo().icon);
        }
        // Auto-cancel removes the notification once the user taps it and the content intent fires.
        builder.setAutoCancel(true);
        Bundle bundle = new Bundle();
        bundle.putString("pkgName", string);
        bundle.putBoolean("small_app", true);
        bundle.putString("small_app_package", string);
        bundle.putString("small_app_name", string2);
        builder.setExtras(bundle);
        builder.setSubText(string2);
        builder.setGroup(string);
        if (!TextUtils.isEmpty(string3)) {
            builder.setTicker(string3);
        } else {
            // Without a title, a fixed fallback string is used as the ticker text.
            builder.setTicker("\u5373\u70b9\u5373\u7528");
        }
        // On Android O and later the channel's importance decides instead, so this priority only
        // matters on older releases.
        builder.setPriority(Notification.PRIORITY_HIGH);
        return builder.build();
    }

    public static String getChannelId(String string) {
        // For example, "demo.app" yields "demo.app.notification".
        return string + ".notification";
    }

    public static PendingIntent createPendingIntent(Activity activity, String string, String string2) {
        // The provider registered as "hapDispatcher" must be a DispatcherProvider, otherwise the
        // cast throws ClassCastException.
        Intent intent = ((DispatcherProvider) ProviderManager.getDefault().getProvider("hapDispatcher")).getLaunchIntent(activity);
        intent.putExtra("pkg", string);
        intent.putExtra("appName", string2);
        // FLAG_UPDATE_CURRENT means a later intent for the same request code 0 replaces the extras
        // of an earlier one.
        return PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showGpsNotification(Activity activity, String string, String string2) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(RuntimeStatisticsHelper.KEY_NOTIFY_SHOW, RuntimeStatisticsHelper.RECORD_GPS);
        RuntimeStatisticsHelper.getDefault().recordGpsNotify(string, hashMap);
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_quickapp);
        PendingIntent pendingIntent = NotificationHelper2.createPendingIntent(activity, string, string2);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService("notification");
        // With an app name of Maps, the body becomes "Maps" in quotes followed directly by the
        // background-consumption resource text.
        Notification notification = NotificationHelper2.buildNotification(activity, string, string2, activity.getString(org.brivirel.webappdynamic.R.string.webapp_notify_power_consumption), '\"' + string2 + '\"' + activity.getString(org.brivirel.webappdynamic.R.string.webapp_notify_power_consumption_inbackground), bitmap, pendingIntent, notificationManager);
        NotificationChannelFactory.createAppChannel(activity);
        // Using the package string as the tag with id 0 means a later call for the same package
        // replaces the earlier notification instead of adding another.
        notificationManager.notify(string, 0, notification);
    }
}
