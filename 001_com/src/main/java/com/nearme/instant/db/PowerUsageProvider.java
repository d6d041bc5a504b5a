/*
 * Keeps a running total of duration per appId in the "record" table and serves it through the
 * "power" paths. update first loads every stored row into the durations map, once per instance. It
 * then adds the incoming duration to the cached entry or starts a new one, and writes the total
 * back with CONFLICT_REPLACE. query joins the records with appinfo for display, and deleting the
 * plain path empties both the table and the map.
 */
package com.nearme.instant.db;

import app.core.DbHelper;
import app.core.DataTable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PowerUsageProvider extends DataTable {
    /**
     * Codes handled are this base plus 0 for "power" and plus 1 for "power/<appId>".
     */
    public static final int BASE_MATCH_CODE = InstantProvider.getBaseMatchCode();

    public static final int TYPE_NONE = 0;
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;

    public static final int MATCH_RECORD = 0;
    public static final int MATCH_RECORD_ITEM = 1;

    public static final String POWER_PATH = "power";
    public static final String POWER_PATH_PATTERN = POWER_PATH + "/*";
    public static final String[] COLUMNS = {RecordColumns.APP_ID, RecordColumns.DURATION};

    /**
     * appId is the primary key, so each app has at most one row, and a replace overwrites its
     * total.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE " +
            "record" + "(" + RecordColumns.APP_ID + " TEXT " + "PRIMARY KEY" + " NOT NULL," +
            RecordColumns.DURATION + " INTEGER" + ")";

    static {
        InstantProvider.addURIMatch(POWER_PATH, BASE_MATCH_CODE + MATCH_RECORD);
        InstantProvider.addURIMatch(POWER_PATH_PATTERN, BASE_MATCH_CODE + MATCH_RECORD_ITEM);
    }

    public static final String TABLE_NAME = "record";

    /**
     * Built on the first buildPowerUri call and reused afterwards, so the authority of the first
     * context passed is kept.
     */
    public static Uri cachedUri;

    public DbHelper dbHelper;
    /**
     * Set after the first loadFromDatabase, even when the cursor was null, so the table is read at
     * most once per instance.
     */
    public boolean loaded = false;

    // cached durations
    public Map<String, PowerEntry> durations;

    public PowerUsageProvider(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
        durations = new HashMap<>();
    }

    public static Uri buildPowerUri(Context context) {
        if (cachedUri == null) {
            cachedUri = Uri.parse("content://" + InstantProvider
                    .getAuthority(
                            context) + "/" +
                    POWER_PATH);
        }
        return cachedUri;
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public boolean respond(int match) {
        // TYPE_MULTI is 2, so only base and base plus 1 pass, which are the two registered paths.
        return match >= BASE_MATCH_CODE && match < BASE_MATCH_CODE + TYPE_MULTI;
    }

    public static class PowerEntry {
        public String appId;
        public long duration;

        public PowerEntry(String appId, long duration) {
            this.appId = appId;
            this.duration = duration;
        }

        public static long getDuration(PowerEntry e) {
            return e.duration;
        }

        public static long addDuration(PowerEntry e, long duration) {
            e.duration += duration;
            return e.duration;
        }

        public static String getAppId(PowerEntry powerEntry) {
            return powerEntry.appId;
        }

        @Override
        public String toString() {
            return appId + "#" + duration;
        }
    }

    public interface RecordColumns {
        String APP_ID = "appId";
        String DURATION = "duration";
    }

    @Override
    public Cursor query(int match, Uri uri, String[] projection, String selection, String[]
            selectionArgs, String sortOrder) {
        String where = null;
        switch (match - BASE_MATCH_CODE) {
            case MATCH_RECORD_ITEM:
                String appId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(appId)) {
                    where = DataTable.appendSelection(null,
                            RecordColumns.APP_ID + "=" + DatabaseUtils.sqlEscapeString(appId));
                }
                break;
            case MATCH_RECORD:
                break;
            default:
                return null;
        }
        // Inner join, so records with no appinfo row for their appId are not returned. The item
        // path narrows the result to one escaped appId; an empty segment leaves all rows.
        StringBuilder sql = new StringBuilder("SELECT pkg,name,icon," + RecordColumns.DURATION + " FROM " + TABLE_NAME +
                " JOIN appinfo ON pkg=" + RecordColumns
                .APP_ID);
        if (!TextUtils.isEmpty(where)) {
            sql.append(" WHERE ").append(where);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.rawQuery(sql.toString(), null);
    }

    @Override
    public int update(int match, Uri uri, ContentValues values, String selection, String[]
            selectionArgs) {
        // The cache must be filled before adding; otherwise a stored total would be missed and
        // overwritten by the new duration alone. The match and Uri are not used. values must hold
        // appId and a duration; for example, cached 300 plus 60 saves 360.
        loadFromDatabase();
        String appId = values.getAsString(RecordColumns.APP_ID);
        if (!TextUtils.isEmpty(appId)) {
            long duration = values.getAsLong(RecordColumns.DURATION);
            PowerEntry entry = durations.get(appId);
            if (entry == null) {
                entry = new PowerEntry(appId, duration);
            } else {
                PowerEntry.addDuration(entry, duration);
            }
            return saveEntry(entry);
        }
        return 0;
    }

    @Override
    public int delete(int match, Uri uri, String selection, String[] selectionArgs) {
        // Only the plain path deletes, removing every row and clearing the cache, so the next
        // update starts from zero. 0 is returned either way.
        switch (match - BASE_MATCH_CODE) {
            case MATCH_RECORD:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.execSQL("delete from " + TABLE_NAME);
                durations.clear();
                break;
            default:
                break;
        }
        return 0;
    }

    public final void loadFromDatabase() {
        if (loaded) {
            return;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Column 0 is appId and column 1 is duration, because COLUMNS fixes that order.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String appId = cursor.getString(0);
                    long duration = cursor.getLong(1);
                    PowerEntry pd = new PowerEntry(appId, duration);
                    durations.put(appId, pd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        loaded = true;
    }

    public final int saveEntry(PowerEntry entry) {
        ContentValues values = new ContentValues();
        values.put(RecordColumns.APP_ID, PowerEntry.getAppId(entry));
        values.put(RecordColumns.DURATION, PowerEntry.getDuration(entry));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the row id SQLite reports. Only a positive id puts the entry into the cache,
        // which is how a newly created entry joins the map.
        long result = db.insertWithOnConflict(TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (result > 0) {
            durations.put(PowerEntry.getAppId(entry), entry);
        }
        return (int) result;
    }
}
