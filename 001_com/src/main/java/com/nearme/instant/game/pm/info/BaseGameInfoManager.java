/*
 * Reads and writes one game-info record per package through a content URI, with an optional
 * in-memory cache in front of it. Subclasses supply the URI, the selection and the conversions
 * between a Cursor row, an info object and ContentValues; the base versions of these hooks return
 * null or an empty string. getInfo checks the cache first, then queries the provider, then falls
 * back to a blank instance. insertOrUpdateInfo refreshes the cache and then writes through
 * ContentResolver.update.
 */
package com.nearme.instant.game.pm.info;

import app.core.ExpiringCache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.rpk.info.inter.IGameInfo;
import com.nearme.instant.game.util.ProcessUtil;
import com.nearme.play.log.QGLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaseGameInfoManager<T extends IGameInfo> {

    private static final String TAG = "BaseGameInfoManager";

    /**
     * Null outside the main process, so every use checks for null first and those processes always
     * go to the provider.
     */
    @Nullable
    protected ExpiringCache<String, T> mCache;
    private AtomicBoolean mQueryAll = new AtomicBoolean(false);

    public BaseGameInfoManager() {
        // The in-memory cache only exists in the main process
        if (ProcessUtil.isHapMainProcess(AppUtil.getAppContext())) {
            mCache = new ExpiringCache<>();
        }
    }

    /**
     * Re-queries when the cached entry is missing or reports itself invalid. If the query finds
     * nothing, a blank instance with only pkg set is created through the no-arg constructor
     * (newInstance throws the declared exceptions when that constructor is unavailable) and is
     * cached like a real result.
     */
    public T getInfo(Class<T> clazz, String pkg) throws IllegalAccessException, InstantiationException {
        T info = null;
        if (mCache != null) {
            info = mCache.get(pkg);
        }
        if (info == null || !info.isInfoValid()) {
            info = queryInfo(pkg);
            if (info == null) {
                info = clazz.newInstance();
                info.setPkg(pkg);
            }
            // A null package is never used as a cache key, though the blank or queried info is
            // still returned.
            if (mCache != null && pkg != null) {
                mCache.put(pkg, info);
            }
        }
        return info;
    }

    /**
     * Returns the row count from ContentResolver.update, or -1 when the info is invalid or the
     * update throws; the cache is refreshed before the write, so it keeps the new info even when
     * the write fails.
     */
    public int insertOrUpdateInfo(T info) {
        if (info.isInfoValid()) {
            if (mCache != null) {
                mCache.update(info.getPkg(), info);
            }
            ContentValues values = parseInfo(info);
            Uri uri = getInfoContentUri();
            ContentResolver cr = AppUtil.getAppContext().getContentResolver();
            try {
                // No selection is passed, so which row is changed is decided on the provider side
                // from the URI and values.
                return cr.update(uri, values, null, null);
            } catch (Exception e) {
                QGLog.d(TAG, "insertOrUpdateInfo fail: ", e.getMessage());
            }
        }
        return -1;
    }

    public T parseInfo(Cursor cursor) {
        return null;
    }

    public ContentValues parseInfo(T gameInfo) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public T queryInfo(String appId) {
        Uri uri = getInfoContentUri();
        T info = null;
        Cursor cur = null;
        try {
            String selection = getSelection();
            // appId is the only bound argument, so the subclass selection must contain exactly one
            // placeholder.
            String[] selectionArgs = new String[] {appId};
            cur = AppUtil.getAppContext().getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cur != null && cur.getCount() == 1 && cur.moveToFirst()) {
                info = parseInfo(cur);
            }
            QGLog.d(TAG, "queryInfo=" + info);
        } catch (Exception e) {
            QGLog.i(TAG, e.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return info;
    }

    public Uri getInfoContentUri() {
        return null;
    }

    public String getSelection() {
        return "";
    }
}
