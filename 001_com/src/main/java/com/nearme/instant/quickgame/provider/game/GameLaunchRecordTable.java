/*
 * Stores game launch records in an SQLite table and computes play time from them. LaunchRecord
 * maps one row to and from ContentValues and a Cursor, and the Columns enum supplies every column
 * name used in SQL. The insert, update and delete methods each run inside a transaction on the
 * writable database. queryTotalDuration sums play time inside a recent time window and clips any
 * record that began before the window. For those clipped records it uses foreground/background
 * segments stored as JSON in the extra column when that column is present. onCreate and onUpgrade
 * are the DbTable hooks that create the table.
 */
package com.nearme.instant.quickgame.provider.game;

import app.core.DbTable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameLaunchRecordTable implements DbTable {

    public static final String TABLE_NAME = "GameLaunchRecord";
    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";
    /**
     * Key of the JSON array inside the extra column. Its entries have a type of "fg" or "bg" and
     * are read by queryTotalDuration.
     */
    public static final String JSON_KEY_FGBG = "fgbg";

    /**
     * The schema has no primary key or unique constraint, so several rows may share the same pkg
     * and start. updateRecord deletes such rows before inserting.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + Columns.PKG.name + " TEXT NOT NULL, "
            + Columns.START.name + " INTEGER, "
            + Columns.TIME.name + " INTEGER, "
            + Columns.LAST.name + " INTEGER, "
            + Columns.MODE.name + " TEXT, "
            + Columns.FROM.name + " TEXT, "
            + Columns.EXT.name + " TEXT "
            + ")";

    /**
     * 插入一条记录
     */
    public void insertRecord(SQLiteOpenHelper dbHelper, LaunchRecord record) {
        // The log line runs before the null check, so a null record is logged as "null" and then
        // ignored.
        QGLog.d(TABLE_NAME, "insert:" + record);
        if (record == null) {
            return;
        }
        ContentValues value = record.toContentValues();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            database.insert(TABLE_NAME, null, value);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            QGLog.e(TABLE_NAME, "replace " + e.getMessage());
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 查询历史记录
     */
    public Cursor queryRecords(SQLiteOpenHelper dbHelper, String pkg) {
        QGLog.d(TABLE_NAME, "query:" + pkg);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            String[] columns = new String[]{Columns.PKG.name, Columns.START.name, Columns.TIME.name, Columns.LAST.name,
                    Columns.MODE.name, Columns.FROM.name, Columns.EXT.name};
            String selection = String.format("%s=?", Columns.PKG.name);
            String[] selectionArgs = new String[]{pkg};
            String sortField = Columns.START.name;
            String sortDirection = "DESC";
            return database.query(TABLE_NAME, columns, selection, selectionArgs, null,
                    null, (sortField + " " + sortDirection), "1");
        } catch (Exception e) {
            QGLog.e(TABLE_NAME, "query " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新一条游戏记录
     */

    public void updateRecord(SQLiteOpenHelper dbHelper, LaunchRecord record) {
        // Replaces the record by deleting every row with the same pkg and start, then inserting
        // the new values. Both steps share one transaction, so if either throws, neither is
        // committed.
        QGLog.d(TABLE_NAME, "update:" + record);
        if (record == null) {
            return;
        }
        ContentValues value = record.toContentValues();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            String whereClause = String.format("%s=? AND %s=?", Columns.PKG.name, Columns.START.name);
            String[] whereArgs = new String[]{record.packageName, String.valueOf(record.startTime)};
            database.delete(TABLE_NAME, whereClause, whereArgs);
            database.insert(TABLE_NAME, null, value);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            QGLog.e(TABLE_NAME, "replace " + e.getMessage());
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * interval is a number of milliseconds given as a string, and the window starts at now minus
     * interval. Only rows whose last is after that threshold are read, and an empty pkg means all
     * packages. A row that starts inside the window adds its whole duration. For example, with now
     * 10,000 and interval 3,000 the threshold is 7,000. A row with start 5,000, duration 4,000 and
     * no extra adds 4,000 - 2,000 = 2,000.
     */
    public long queryTotalDuration(SQLiteOpenHelper dbHelper, String pkg, String interval) {
        QGLog.d(TABLE_NAME, "queryTimeTotal:" + pkg + ", duration:" + interval);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        long totalTime = 0;
        Cursor cursor = null;
        try {
            // A non-numeric interval throws here and is caught by the outer catch, so the method
            // returns 0.
            long thresholdTime = System.currentTimeMillis() - Long.parseLong(interval);
            String whereClause = Columns.LAST.name + " > ?";
            // The order of whereArgs must match the placeholders: the threshold comes first, then
            // pkg when it is given.
            String[] whereArgs = null;
            if (!TextUtils.isEmpty(pkg)) {
                whereClause += " AND " + Columns.PKG.name + " = ? ";
                whereArgs = new String[]{String.valueOf(thresholdTime), pkg};
            } else {
                whereArgs = new String[]{String.valueOf(thresholdTime)};
            }
            cursor = database.query(TABLE_NAME, new String[]{Columns.START.name, Columns.TIME.name, Columns.LAST.name,
                    Columns.EXT.name}, whereClause, whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long start = cursor.getLong(cursor.getColumnIndex(Columns.START.name));
                    long duration = cursor.getLong(cursor.getColumnIndex(Columns.TIME.name));
                    long last = cursor.getLong(cursor.getColumnIndex(Columns.LAST.name));
                    if (start < thresholdTime) { // 如果记录跨越统计时间阈值，则cut掉阈值之前的部分不予统计
                        try {
                            String ext = cursor.getString(cursor.getColumnIndex(Columns.EXT.name));
                            if (TextUtils.isEmpty(ext)) {
                                totalTime += (duration - (thresholdTime - start));
                            } else {
                                // The segments are walked in order. An "fg" entry opens a segment
                                // at its ts value, and a "bg" entry closes it, clipped to the
                                // threshold. For example, with threshold 7,000, an fg at 6,000 and
                                // a bg end of 9,000 add 2,000. Segments that end before the
                                // threshold add nothing.
                                long statistical = 0;
                                long prestartTs = 0;
                                JSONObject json = new JSONObject(ext);
                                JSONArray fgbgArr = json.optJSONArray(JSON_KEY_FGBG);
                                if (fgbgArr != null) {
                                    for (int i = 0; i < fgbgArr.length(); i++) {
                                        final JSONObject forgroundBackground = fgbgArr.optJSONObject(i);
                                        if (forgroundBackground != null) {
                                            if ("fg".equalsIgnoreCase(forgroundBackground.optString("type"))) {
                                                prestartTs = forgroundBackground.optLong("ts", 0);
                                            } else if ("bg".equalsIgnoreCase(forgroundBackground.optString("type"))) {
                                                long end = forgroundBackground.optLong("bg", 0);
                                                if (prestartTs > 0 && end > 0 && end >= thresholdTime) {
                                                    long difference = end - Math.max(thresholdTime, prestartTs);
                                                    if (difference > 0) {
                                                        statistical += difference;
                                                    }
                                                }
                                                // Reset after every "bg" entry so that a "bg" with
                                                // no "fg" before it adds nothing.
                                                prestartTs = 0;
                                            }
                                        }
                                    }
                                }
                                // A segment still open after the last entry is counted up to the
                                // row's last time.
                                if (prestartTs > 0) {
                                    statistical += (last - Math.max(thresholdTime, prestartTs));
                                }
                                totalTime += statistical;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            QGLog.e(TABLE_NAME, "query parseFGBG" + e.getMessage());
                        }
                    } else {
                        totalTime += duration;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            QGLog.e(TABLE_NAME, "query " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return totalTime;
    }

    /**
     * 删除指定时间之前的游戏历史
     */
    public void deleteRecordsBefore(SQLiteOpenHelper dbHelper, String interval) {
        QGLog.d(TABLE_NAME, "deleteOldRecord:" + interval);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            long thresholdTime = System.currentTimeMillis() - Long.parseLong(interval);
            String whereClause = Columns.START.name + " < ?";
            String[] whereArgs = new String[]{String.valueOf(thresholdTime)};
            database.delete(TABLE_NAME, whereClause, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            QGLog.e(TABLE_NAME, "replace " + e.getMessage());
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases below version 2 get the table here. IF NOT EXISTS makes running the statement
        // again harmless.
        if (oldVersion < 2) {
            db.execSQL(CREATE_TABLE_SQL);
        }
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    /**
     * name is the SQL column name. FROM is stored as "_from", which keeps the SQL keyword from
     * being used as a bare column name.
     */
    public enum Columns {
        PKG("pkg", 0),
        START("start", 1),
        TIME("time", 2),
        LAST("last", 3),
        MODE("mode", 4),
        FROM("_from", 5),
        EXT("extra", 6),
        ;

        public String name;
        public int idx;

        Columns(String name, int idx) {
            this.name = name;
            this.idx = idx;
        }
    }

    public static class LaunchRecord {
        public String packageName; // 包名
        public long startTime;     // 本次启动的开始时间(精确到毫秒)
        public long duration;       // 持续时长(毫秒)
        public long lastTime;       // 起始时间+持续时间
        public String mode;         // 游戏启动模式
        public String from;         // 游戏启动来源
        public String extra;        // 额外信息
        public int rowId;            //游戏记录rowId

        /**
         * Starts a record at the current time with zero duration and lastTime equal to startTime.
         * extra is an empty string, so queryTotalDuration takes its no-segment path for this
         * record.
         */
        public static LaunchRecord create(String pkg, String mode, String from) {
            LaunchRecord result = new LaunchRecord();
            result.packageName = pkg;
            result.startTime = System.currentTimeMillis();
            result.duration = 0;
            result.lastTime = result.startTime;
            result.mode = mode;
            result.from = from;
            result.extra = "";
            return result;
        }

        /**
         * Reads the row the cursor is positioned on, so the caller must move the cursor first.
         * rowId is not filled in.
         */
        public static LaunchRecord fromCursor(Cursor cursor) {
            LaunchRecord record = null;
            if (cursor != null) {
                record = new LaunchRecord();
                record.packageName = cursor.getString(cursor.getColumnIndex(Columns.PKG.name));
                record.startTime = cursor.getLong(cursor.getColumnIndex(Columns.START.name));
                record.duration = cursor.getLong(cursor.getColumnIndex(Columns.TIME.name));
                record.lastTime = cursor.getLong(cursor.getColumnIndex(Columns.LAST.name));
                record.mode = cursor.getString(cursor.getColumnIndex(Columns.MODE.name));
                record.from = cursor.getString(cursor.getColumnIndex(Columns.FROM.name));
                record.extra = cursor.getString(cursor.getColumnIndex(Columns.EXT.name));
            }
            return record;
        }

        public ContentValues toContentValues() {
            ContentValues value = new ContentValues();
            value.put(Columns.PKG.name, this.packageName);
            value.put(Columns.START.name, this.startTime);
            value.put(Columns.TIME.name, this.duration);
            value.put(Columns.LAST.name, this.lastTime);
            value.put(Columns.MODE.name, this.mode);
            value.put(Columns.FROM.name, this.from);
            value.put(Columns.EXT.name, this.extra);
            return value;
        }

        /**
         * The JSON leaves out extra and rowId. Any failure returns an empty string instead of
         * throwing.
         */
        public String toJson() {
            try {
                JSONObject json = new JSONObject();
                json.put(Columns.PKG.name, this.packageName);
                json.put(Columns.START.name, this.startTime);
                json.put(Columns.TIME.name, this.duration);
                json.put(Columns.LAST.name, this.lastTime);
                json.put(Columns.MODE.name, this.mode);
                json.put(Columns.FROM.name, this.from);
                return json.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

}
