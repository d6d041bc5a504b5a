package org.brivirel.common.resident;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.brivirel.runtime.R;

/**
 * Keeps the process of apps whose features work in the background (ResidentManager) running: a
 * foreground service whose notification names the apps and their resident features. Each start
 * carries one app's current features; the service stops once no app has any, or when the
 * notification's close button is pressed.
 */
public class ResidentService extends Service {
    public static final String ACTION_CLOSE = "org.brivirel.common.resident.action.CLOSE";
    public static final String EXTRA_PACKAGE = "package";
    public static final String EXTRA_FEATURES = "features";
    public static final String CHANNEL_ID = "resident";
    public static final int NOTIFICATION_ID = 0x7265;

    private final Map<String, String[]> mResidents = new LinkedHashMap<>();

    public static Intent createIntent(Context context, String pkg, Collection<String> features) {
        Intent intent = new Intent(context, ResidentService.class);
        intent.putExtra(EXTRA_PACKAGE, pkg);
        intent.putExtra(EXTRA_FEATURES, features.toArray(new String[0]));
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CLOSE.equals(intent.getAction())) {
            mResidents.clear();
        } else if (intent != null) {
            String pkg = intent.getStringExtra(EXTRA_PACKAGE);
            String[] features = intent.getStringArrayExtra(EXTRA_FEATURES);
            if (features == null || features.length == 0) {
                mResidents.remove(pkg);
            } else {
                mResidents.put(pkg, features);
            }
        }
        if (mResidents.isEmpty()) {
            stopForeground(true);
            stopSelf();
        } else {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, getString(R.string.resident_notification_channel_name),
                    NotificationManager.IMPORTANCE_LOW));
        }
        Set<String> features = new LinkedHashSet<>();
        for (String[] names : mResidents.values()) {
            for (String name : names) {
                features.add(name);
            }
        }
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.resident_notify_remotes);
        views.setTextViewText(R.id.tv_resident_notify_tips, getString(R.string.resident_notification_desc,
                TextUtils.join(", ", new ArrayList<>(mResidents.keySet()))));
        views.setTextViewText(R.id.tv_resident_notify_features, TextUtils.join(", ", features));
        Intent close = new Intent(this, ResidentService.class).setAction(ACTION_CLOSE);
        views.setOnClickPendingIntent(R.id.iv_resident_close, PendingIntent.getService(this, 0, close,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setCustomContentView(views)
                .setOngoing(true)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
