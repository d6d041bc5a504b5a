package org.brivirel.common.shortcut;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.ShortcutManager;
import org.json.JSONObject;

/**
 * Pins again the home-screen shortcuts of the quick apps a restore brought back. Each entry of
 * "multiple_source" is one backed-up shortcut as JSON (pkg, name, icon file); an app whose
 * shortcut is already pinned is skipped.
 */
public class ShortcutService extends Service {

    private static final String TAG = "ShortcutService";

    private static final String CHANNEL_ID = "shortcut_restore";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService from API 26, so it goes to the foreground at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_NONE));
            startForeground(1, new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(intent == null ? null : intent.getStringExtra("app_name")).build());
        }
        String[] content = intent == null ? null : intent.getStringArrayExtra("multiple_source");
        Executors.io().execute(() -> {
            restore(content);
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    private void restore(String[] content) {
        if (content == null) {
            return;
        }
        for (String line : content) {
            try {
                JSONObject shortcut = new JSONObject(line);
                String pkg = shortcut.getString("pkg");
                if (!ShortcutManager.hasShortcutInstalled(this, pkg)) {
                    ShortcutManager.installInBackground(this, pkg, null, null, shortcut.optString("name"),
                            BitmapFactory.decodeFile(shortcut.optString("icon")), null);
                }
            } catch (Exception e) {
                LogUtility.w(TAG, "restore shortcut fail: " + e.getMessage());
            }
        }
    }
}
