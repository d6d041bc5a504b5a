package com.nearme.instant.quickgame.provider.game;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game processes' launch records and play time, kept in the platform process: GameProviderUtil
 * writes a row per launch, adds play time and foreground/background marks to the launch's latest
 * row, and reads the totals back.
 */
public class GameProvider extends ContentProvider {

    public static final String TAG = "GameProvider";
    public static final String AUTHORITY = "com.nearme.instant.platform.gameProvider";
    public static final String DB_NAME = "game_launch_record.db";
    public static final int DB_VERSION = 2;

    private static final String PATH_LAUNCH_RECORD = "launchRecord";
    private static final String PATH_PLAY_DURATION = "playDuration";

    private static final int MATCH_RECORD_INSERT = 1;
    private static final int MATCH_RECORD_INC_TIME = 2;
    private static final int MATCH_RECORD_QUERY = 3;
    private static final int MATCH_RECORD_TIME_TOTAL = 4;
    private static final int MATCH_RECORD_FG_BG = 5;
    private static final int MATCH_RECORD_DELETE = 6;
    private static final int MATCH_DURATION_INCREASE_V2 = 7;
    private static final int MATCH_DURATION_QUERY_V2 = 8;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, PATH_LAUNCH_RECORD + "/insert", MATCH_RECORD_INSERT);
        MATCHER.addURI(AUTHORITY, PATH_LAUNCH_RECORD + "/incTime", MATCH_RECORD_INC_TIME);
        MATCHER.addURI(AUTHORITY, PATH_LAUNCH_RECORD + "/query", MATCH_RECORD_QUERY);
        MATCHER.addURI(AUTHORITY, PATH_LAUNCH_RECORD + "/timeTotal", MATCH_RECORD_TIME_TOTAL);
        MATCHER.addURI(AUTHORITY, PATH_LAUNCH_RECORD + "/fgbg", MATCH_RECORD_FG_BG);
        MATCHER.addURI(AUTHORITY, PATH_LAUNCH_RECORD + "/delete", MATCH_RECORD_DELETE);
        MATCHER.addURI(AUTHORITY, PATH_PLAY_DURATION + "/increase", MATCH_DURATION_INCREASE_V2);
        MATCHER.addURI(AUTHORITY, PATH_PLAY_DURATION + "/query", MATCH_DURATION_QUERY_V2);
    }

    private final GameLaunchRecordTable launchRecordTable = new GameLaunchRecordTable();
    private final GamePlayStatTable playStatTable = new GamePlayStatTable();
    private SQLiteOpenHelper dbHelper;

    private static Uri uri(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path);
    }

    public static Uri getLaunchRecordInsertUri() {
        return uri(PATH_LAUNCH_RECORD + "/insert");
    }

    public static Uri getLaunchRecordIncTimeUri() {
        return uri(PATH_LAUNCH_RECORD + "/incTime");
    }

    public static Uri getLaunchRecordQueryUri() {
        return uri(PATH_LAUNCH_RECORD + "/query");
    }

    public static Uri getLaunchRecordTimeTotalUri() {
        return uri(PATH_LAUNCH_RECORD + "/timeTotal");
    }

    public static Uri getLaunchRecordFgBgUri() {
        return uri(PATH_LAUNCH_RECORD + "/fgbg");
    }

    public static Uri getLaunchRecordDeletelUri() {
        return uri(PATH_LAUNCH_RECORD + "/delete");
    }

    public static Uri getPlayDurationIncreaseV2Uri() {
        return uri(PATH_PLAY_DURATION + "/increase");
    }

    public static Uri getPlayDurationQueryV2Uri() {
        return uri(PATH_PLAY_DURATION + "/query");
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext(), launchRecordTable, playStatTable);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String pkg = uri.getQueryParameter(GameLaunchRecordTable.Columns.PKG.name);
        switch (MATCHER.match(uri)) {
            case MATCH_RECORD_QUERY:
                return launchRecordTable.queryRecords(dbHelper, pkg);
            case MATCH_RECORD_TIME_TOTAL:
                long total = launchRecordTable.queryTotalDuration(dbHelper, pkg, uri.getQueryParameter("duration"));
                MatrixCursor cursor = new MatrixCursor(new String[]{"total"});
                cursor.addRow(new Object[]{total});
                return cursor;
            case MATCH_RECORD_DELETE:
                launchRecordTable.deleteRecordsBefore(dbHelper, uri.getQueryParameter("duration"));
                return null;
            case MATCH_DURATION_QUERY_V2:
                String passMills = uri.getQueryParameter("passMills");
                return playStatTable.queryDurations(dbHelper, pkg,
                        TextUtils.isEmpty(passMills) ? 0L : Long.parseLong(passMills));
            default:
                QGLog.e(TAG, "query; unknown uri " + uri);
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != MATCH_RECORD_INSERT || values == null) {
            QGLog.e(TAG, "insert; unknown uri " + uri);
            return null;
        }
        launchRecordTable.insertRecord(dbHelper, GameLaunchRecordTable.LaunchRecord.create(
                values.getAsString(GameLaunchRecordTable.Columns.PKG.name),
                values.getAsString(GameLaunchRecordTable.Columns.MODE.name),
                values.getAsString(GameLaunchRecordTable.Columns.FROM.name)));
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null) {
            return 0;
        }
        String pkg = values.getAsString(GameLaunchRecordTable.Columns.PKG.name);
        switch (MATCHER.match(uri)) {
            case MATCH_RECORD_INC_TIME: {
                GameLaunchRecordTable.LaunchRecord record = latestRecord(pkg);
                if (record == null) {
                    return 0;
                }
                record.duration += values.getAsLong(GameLaunchRecordTable.Columns.TIME.name);
                record.lastTime = record.startTime + record.duration;
                launchRecordTable.updateRecord(dbHelper, record);
                return 1;
            }
            case MATCH_RECORD_FG_BG: {
                GameLaunchRecordTable.LaunchRecord record = latestRecord(pkg);
                if (record == null) {
                    return 0;
                }
                record.extra = addForegroundBackground(record.extra, values.getAsString("type"),
                        values.getAsLong(GameLaunchRecordTable.Columns.TIME.name));
                launchRecordTable.updateRecord(dbHelper, record);
                return 1;
            }
            case MATCH_DURATION_INCREASE_V2:
                playStatTable.increaseDuration(dbHelper, pkg,
                        values.getAsLong(GamePlayStatTable.Columns.DURATION.name));
                return 1;
            default:
                QGLog.e(TAG, "update; unknown uri " + uri);
                return 0;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private GameLaunchRecordTable.LaunchRecord latestRecord(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        Cursor cursor = launchRecordTable.queryRecords(dbHelper, pkg);
        try {
            return cursor != null && cursor.moveToFirst() ? GameLaunchRecordTable.LaunchRecord.fromCursor(cursor) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Appends a mark to the row's fg/bg list in the form GameLaunchRecordTable.queryTotalDuration
     * reads: a foreground mark's time under "ts", a background mark's time under "bg".
     */
    private static String addForegroundBackground(String extra, String type, long time) {
        try {
            JSONObject json = TextUtils.isEmpty(extra) ? new JSONObject() : new JSONObject(extra);
            JSONArray marks = json.optJSONArray(GameLaunchRecordTable.JSON_KEY_FGBG);
            if (marks == null) {
                marks = new JSONArray();
                json.put(GameLaunchRecordTable.JSON_KEY_FGBG, marks);
            }
            JSONObject mark = new JSONObject();
            mark.put("type", type);
            mark.put("bg".equalsIgnoreCase(type) ? "bg" : "ts", time);
            marks.put(mark);
            return json.toString();
        } catch (Exception e) {
            QGLog.e(TAG, "addForegroundBackground; " + e.getMessage());
            return extra;
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        private final GameLaunchRecordTable launchRecordTable;
        private final GamePlayStatTable playStatTable;

        DatabaseHelper(Context context, GameLaunchRecordTable launchRecordTable, GamePlayStatTable playStatTable) {
            super(context, DB_NAME, null, DB_VERSION);
            this.launchRecordTable = launchRecordTable;
            this.playStatTable = playStatTable;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            launchRecordTable.onCreate(db);
            playStatTable.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            launchRecordTable.onUpgrade(db, oldVersion, newVersion);
            playStatTable.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
