/*
 * Counts uses of five tracked permissions within the current wall-clock minute and writes those
 * counts to the permission-usage content provider, where rows for the same package, permission and
 * type within one minute are merged. setCachePermission increments an in-memory counter while the
 * minute is unchanged. Once the minute changes, it calls savePermissionUsage, which turns every
 * nonzero counter into a buffered record stamped with the window start, resets the counters,
 * counts the new use and writes each record through insertOrUpdate. Both entry points are
 * synchronized on the single instance, which guards the counters, the buffer and the window
 * timestamp. Rows older than a week are pruned off-thread when the instance is built.
 */
package org.brivirel.cache;

import app.core.PermissionUsageDetail;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.provider.SettingsProvider;
import org.brivirel.common.executors.Executors;

@Keep
public class CachePermissionUsed {
    private final static String TAG = "CachePermissionUsed";
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604800000.
     */
    public final static long ONE_WEEK = 604800000L;
    public final static String PERMISSION_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public final static String PERMISSION_CLIPBOARD = "hap.permission.ACCESS_CLIPBOARD";
    public final static String PERMISSION_RECORD = "android.permission.RECORD_AUDIO";
    public final static String PERMISSION_CAMERA = "android.permission.CAMERA";
    public final static String PERMISSION_CONTACT = "android.permission.READ_CONTACTS";

    /**
     * Records built during one flush; savePermissionUsage fills this buffer and empties it again
     * before returning.
     */
    private final List<PermissionUsageDetail> cachePermission = new ArrayList<>();
    /**
     * setCachePermission counts only keys present here; each value is the number of uses seen
     * since tempTimestamp.
     */
    private final Map<String, Integer> permissions = new ConcurrentHashMap<>();
    /**
     * Start of the current counting minute; every buffered record takes this value as its
     * timestamp.
     */
    private long tempTimestamp = System.currentTimeMillis();

    /**
     * The nested holder defers creating the singleton until the holder class is first used, which
     * happens through getInstance.
     */
    public static class InstanceHolder {
        public static CachePermissionUsed instance = new CachePermissionUsed();

        private InstanceHolder() {}
    }

    private CachePermissionUsed() {
        initPermissions();
        // Old rows are pruned on the io executor so construction does not wait on the provider.
        Executors.io().execute(() -> deleteOldData());
    }

    private void initPermissions() {
        permissions.put(PERMISSION_LOCATION, 0);
        permissions.put(PERMISSION_CLIPBOARD, 0);
        permissions.put(PERMISSION_RECORD, 0);
        permissions.put(PERMISSION_CAMERA, 0);
        permissions.put(PERMISSION_CONTACT, 0);
    }

    private void clearCache() {
        if (cachePermission.size() > 0) {
            cachePermission.clear();
        }
    }

    /** Removes the usage rows older than a week (the work the constructor starts off-thread). */
    public static void applyChanges(CachePermissionUsed cache) {
        cache.deleteOldData();
    }

    private void deleteOldData() {
        Context context = AppUtil.getAppContext();
        Uri uri = SettingsProvider.getPermissionUsedUri(context);
        long currentTime = System.currentTimeMillis();
        try {
            // Removes rows whose age exceeds ONE_WEEK; the current time is baked into the
            // selection, so age is measured when this call runs.
            context.getContentResolver().delete(uri,
                    currentTime + " - timestamp > " + ONE_WEEK + "",
                    null);
        } catch (Exception e) {
            LogUtility.w(TAG, "Delete Error " + e.getMessage());
        }
    }

    /**
     * Saves the cached permission usage of the package; records are merged per minute.
     */
    public synchronized void savePermissionUsage(String pkgName, String permissionName) {
        //put cache permission usage
        for (Map.Entry<String, Integer> entry : permissions.entrySet()) {
            // Only counters with at least one use produce a record, and each record takes the
            // package name passed to this call.
            if (entry.getValue() > 0) {
                cachePermission.add(new PermissionUsageDetail(pkgName, entry.getKey(),
                        entry.getValue(), tempTimestamp, 0));
            }
        }

        // Counters are reset before the new use is counted, so the use that ended the old minute
        // becomes the first count of the new one.
        initPermissions();
        if (!TextUtils.isEmpty(permissionName)) {
            // permissionName is expected to be a tracked key; setCachePermission only passes one.
            permissions.put(permissionName, permissions.get(permissionName) + 1);
        }

        tempTimestamp = System.currentTimeMillis();
        if (cachePermission.size() <= 0) {
            return;
        }
        Context context = AppUtil.getAppContext();
        Uri uri = SettingsProvider.getPermissionUsedUri(context);
        for (PermissionUsageDetail detail : cachePermission) {
            ContentValues values = new ContentValues();
            values.put("pkg_name", detail.getPkgName());
            values.put("permission_name", detail.getPermissionName());
            values.put("usage_count", detail.getUsageCount());
            values.put("timestamp", detail.getTimestamp());
            values.put("type", detail.getType());
            insertOrUpdate(context, uri, values);
        }
        // Emptying the buffer after writing keeps the next flush from writing these records again.
        clearCache();
    }

    public synchronized void setCachePermission(String pkgName, String permission) {
        // Untracked permissions are ignored.
        if (permissions.containsKey(permission)) {
            long currentTimeMillis = System.currentTimeMillis();
            // Holds the same lock as savePermissionUsage, so counting and flushing never
            // interleave.
            if (isSameSecond(tempTimestamp, currentTimeMillis)) {
                permissions.put(permission, permissions.get(permission) + 1);
            } else {
                savePermissionUsage(pkgName, permission);
            }
        }
    }

    @SuppressLint("Range")
    private void insertOrUpdate(Context context, Uri uri, ContentValues values) {
        long time = (long) values.get("timestamp");
        // Floors the timestamp to its minute: for 125000 ms, 125000/1000 = 125 s and 125/60 = 2,
        // so startTime = 120000 and the query covers 120000 to 179999.
        time = (time / 1000) / 60;
        long startTime = time * 60 * 1000;
        String selection = "pkg_name = ? and "
                + "permission_name = ? and "
                + "type = ? and "
                + "timestamp between "
                + startTime + " and " + (startTime + 59999L);
        try (Cursor cursor = context.getContentResolver().query(uri, null, selection,
                new String[] {
                        values.getAsString("pkg_name"),
                        values.getAsString("permission_name"),
                        values.getAsString("type")
                }, null)) {
            // Only the first matching row is merged; its stored count is added to the new count.
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex(
                        "usage_count"));
                long timestamp = cursor.getLong(cursor.getColumnIndex(
                        "timestamp"));
                String[] selectionArgs = {
                        cursor.getString(cursor.getColumnIndex("pkg_name")),
                        cursor.getString(cursor.getColumnIndex(
                                "permission_name"))
                };
                values.put("usage_count",
                        ((int) values.get("usage_count")) + count);

                // The existing row is found by its exact stored timestamp; the written values
                // carry the new record's timestamp.
                selection = "pkg_name = ? and "
                        + "permission_name = ? and "
                        + "timestamp = " + timestamp;
                context.getContentResolver().update(uri, values, selection, selectionArgs);
            } else {
                // No row exists for that minute yet, so a new one is inserted.
                context.getContentResolver().insert(uri, values);
            }
        } catch (Exception e) {
            // A provider failure is logged and this record is dropped; the flush loop continues
            // with the next record.
            LogUtility.w(TAG, "Insert or update Error" + e.getMessage());
        }
    }

    // Compares the two times at minute precision.
    private boolean isSameSecond(long before, long now) {
        // The pattern includes the date, so the same clock minute on different days does not
        // match; both times are formatted in the default time zone.
        Format format = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
        return format.format(before).equals(format.format(now));
    }

    public static CachePermissionUsed getInstance() {
        return InstanceHolder.instance;
    }
}
