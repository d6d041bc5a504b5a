package com.nearme.skyeye.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.nearme.skyeye.plugin.Plugin;

import java.util.Map;

/**
 * Remembers, across runs, which issues a SkyEye monitor already published (by key), so each is
 * reported once; a mark is forgotten after expiredTime ms. The marks are kept in the shared
 * preferences "skyeye_publisher_" + tag (file name chosen here: the tree does not name it). The
 * plugin is the monitor it publishes for; the subclass hands it the issues.
 */
public class FilePublisher {
    private final SharedPreferences mPublished;
    private final long mExpiredTime;

    public FilePublisher(Context context, long expiredTime, String tag, Plugin plugin) {
        mPublished = context.getSharedPreferences("skyeye_publisher_" + tag, Context.MODE_PRIVATE);
        mExpiredTime = expiredTime;
        SharedPreferences.Editor editor = mPublished.edit();
        for (Map.Entry<String, ?> entry : mPublished.getAll().entrySet()) {
            if (!(entry.getValue() instanceof Long) || isExpired((Long) entry.getValue())) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    private boolean isExpired(long publishedAt) {
        return System.currentTimeMillis() - publishedAt > mExpiredTime;
    }

    public boolean isPublished(String key) {
        long publishedAt = mPublished.getLong(key, 0L);
        return publishedAt != 0L && !isExpired(publishedAt);
    }

    public void markPublished(String key) {
        mPublished.edit().putLong(key, System.currentTimeMillis()).apply();
    }
}
