/*
 * Records quick-game launches and foreground time through the GameProvider content provider, and
 * reads the stored figures back. The write helpers skip an empty package name and run their
 * ContentResolver insert or update on a sub thread through ThreadUtil, logging and dropping any
 * exception. The query helpers run on the calling thread and close their cursor in a finally
 * block. The static foregroundStartTime and playDuration fields form an in-memory play clock:
 * recordForeground starts it, recordBackground stops it and adds the elapsed span, and
 * refreshPlayDuration adds the running span without stopping the clock.
 */
package com.nearme.instant.quickgame.provider.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.utils.ThreadUtil;

public class GameProviderUtil {
    public static final String TAG = "GameProviderUtil";

    /**
     * Millisecond mark of the current foreground span; 0 means no span is running, so nothing is
     * added to playDuration.
     */
    public static long foregroundStartTime;
    /**
     * Running total of foreground milliseconds, kept in memory only and never reset by this class.
     */
    public static long playDuration;

    // Adds the time spent in foreground since the last mark and restarts the mark
    public static long refreshPlayDuration() {
        // For example, a mark of 1000 and a clock of 4000 add 3000 and move the mark to 4000, so
        // the next call counts only time after 4000.
        if (foregroundStartTime > 0) {
            playDuration += System.currentTimeMillis() - foregroundStartTime;
            foregroundStartTime = System.currentTimeMillis();
        }
        return playDuration;
    }

    /**
     * Returns at once; the insert happens later on a sub thread, and a failure is only logged.
     */
    public static void insertLaunchRecord(final Context context, final String pkg, final String mode,
                                          final String fromPackage) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = GameProvider.getLaunchRecordInsertUri();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(GameLaunchRecordTable.Columns.PKG.name, pkg);
                    contentValues.put(GameLaunchRecordTable.Columns.MODE.name, mode);
                    contentValues.put(GameLaunchRecordTable.Columns.FROM.name, fromPackage);
                    context.getContentResolver().insert(uri, contentValues);
                } catch (Exception e) {
                    QGLog.e(TAG, "insertGameLaunchRecord; " + e.getMessage());
                }
            }
        });
    }

    /**
     * Adds the same time value to two stores: TIME in the launch record and DURATION in the play
     * statistics.
     */
    public static void increaseLaunchTime(final Context context, final String pkg, final long time) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = GameProvider.getLaunchRecordIncTimeUri();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(GameLaunchRecordTable.Columns.PKG.name, pkg);
                    contentValues.put(GameLaunchRecordTable.Columns.TIME.name, time);
                    // Both updates share one try block, so if this update throws, the DURATION
                    // update below is skipped.
                    context.getContentResolver().update(uri, contentValues, null, null);

                    Uri uriV2 = GameProvider.getPlayDurationIncreaseV2Uri();
                    ContentValues contentValuesV2 = new ContentValues();
                    contentValuesV2.put(GamePlayStatTable.Columns.PKG.name, pkg);
                    contentValuesV2.put(GamePlayStatTable.Columns.DURATION.name, time);
                    context.getContentResolver().update(uriV2, contentValuesV2, null, null);

                    QGLog.d(TAG, "increase duration v2=" + time);
                } catch (Exception e) {
                    QGLog.e(TAG, "incGameRecordLaunchTime; " + e.getMessage());
                }
            }
        });
    }

    /**
     * Returns the first matching launch record as JSON, or null for an empty package or when no
     * row comes back.
     */
    public static String queryLaunchRecord(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        String result = null;
        Uri uri = GameProvider.getLaunchRecordQueryUri().buildUpon()
                .appendQueryParameter(GameLaunchRecordTable.Columns.PKG.name, pkg)
                .build();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                result = GameLaunchRecordTable.LaunchRecord.fromCursor(cursor).toJson();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The total covers the window given by timeMs; a value of 0 or less returns 0 without querying
     * the provider.
     */
    public static long queryLaunchTimeTotal(Context context, String pkg, long timeMs) {
        if (timeMs <= 0) {
            return 0;
        }
        long result = 0;
        // A null package is sent as an empty string instead of being rejected.
        Uri uri = GameProvider.getLaunchRecordTimeTotalUri().buildUpon()
                .appendQueryParameter(GameLaunchRecordTable.Columns.PKG.name, pkg != null ? pkg : "")
                .appendQueryParameter("duration", String.valueOf(timeMs) )
                .build();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Only column 0 of the first row is read; any further rows or columns are ignored.
                result = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Unlike queryLaunchTimeTotal, this runs the query even when timeMs is 0 or negative.
     */
    public static long queryPlayDuration(Context context, String pkg, long timeMs) {
        long result = 0;
        Uri uri = GameProvider.getPlayDurationQueryV2Uri().buildUpon()
                .appendQueryParameter(GamePlayStatTable.Columns.PKG.name, pkg != null ? pkg : "")
                .appendQueryParameter("passMills", String.valueOf(timeMs))
                .build();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int durationIdx = cursor.getColumnIndex(GamePlayStatTable.Columns.DURATION.name);
                // Sums DURATION across every returned row, so three rows of 100, 200 and 50 give
                // 350.
                do {
                    long duration = cursor.getLong(durationIdx);
                    result += duration;
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        QGLog.d(TAG, "get play duration v2=" + result);
        return result;
    }

    public static void recordForeground(final Context context, final String pkg, final long time, final boolean record) {
        // The mark is set before the package and record checks, so the in-memory clock runs even
        // when nothing is written to the provider.
        foregroundStartTime = time;
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        if (!record) {
            return;
        }
        // The same URI serves both foreground and background events; the "type" value of "fg" or
        // "bg" tells them apart.
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = GameProvider.getLaunchRecordFgBgUri();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(GameLaunchRecordTable.Columns.PKG.name, pkg);
                    contentValues.put(GameLaunchRecordTable.Columns.TIME.name, time);
                    contentValues.put("type", "fg");
                    context.getContentResolver().update(uri, contentValues, null, null);
                } catch (Exception e) {
                    QGLog.e(TAG, "recordGameForeground; " + e.getMessage());
                }
            }
        });
    }

    public static void recordBackground(final Context context, final String pkg, final long time, final boolean record) {
        // With a mark of 4000 and a time of 9000, 5000 is added; the caller's time is used here,
        // not the system clock.
        if (foregroundStartTime > 0) {
            playDuration += time - foregroundStartTime;
        }
        // Clearing the mark stops the clock, so refreshPlayDuration adds nothing until the next
        // recordForeground.
        foregroundStartTime = 0;
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        if (!record) {
            return;
        }
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = GameProvider.getLaunchRecordFgBgUri();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(GameLaunchRecordTable.Columns.PKG.name, pkg);
                    contentValues.put(GameLaunchRecordTable.Columns.TIME.name, time);
                    contentValues.put("type", "bg");
                    context.getContentResolver().update(uri, contentValues, null, null);
                } catch (Exception e) {
                    QGLog.e(TAG, "recordGameBackground; " + e.getMessage());
                }
            }
        });
    }

    /**
     * A negative duration is ignored; 0 or more is passed as the "duration" query parameter of the
     * delete URI.
     */
    public static void deleteLaunchRecord(final Context context, final long duration) {
        if (duration < 0) {
            return;
        }
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = GameProvider.getLaunchRecordDeletelUri().buildUpon()
                        .appendQueryParameter("duration", String.valueOf(duration))
                        .build();
                // The request goes out as a query, and the returned cursor is closed at once
                // without being read.
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }
}
