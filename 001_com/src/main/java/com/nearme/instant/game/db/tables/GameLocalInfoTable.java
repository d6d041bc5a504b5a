/*
 * Stores one row per locally known game, keyed by package name, and serves it through three
 * provider URIs: the whole table, a single package, and a fixed five-column listing. Queries go
 * straight to the readable database, and every update is an insert-or-replace of the supplied
 * values.
 */
package com.nearme.instant.game.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.game.db.GameInfoDatabaseHelper;

public class GameLocalInfoTable extends GameAbstractTable {
    public static final String TAG = "GameLocalInfoTable";
    public static final String NAME = "gameLocalApp";
    public static final String URI_CONTENT_PATH = "gameLocal";
    public static final String URI_CONTENT_QUERY = "queryLocalApp";

    /**
     * Item URIs carry the package name as their last segment.
     */
    private final String URI_ITEM_PATH = "gameLocal/*";

    private final int MATCH_CONTENT = 0;

    private final int MATCH_ITEM = 1;

    private final int MATCH_QUERY_ALL = 2;

    private final int MATCH_SIZE = 3;

    private Uri CONTENT_URI;

    /**
     * Column order here matches ColumnsIndex. pkg is the primary key that the replace in update
     * relies on, and url_enable becomes 1 when a row omits it.
     */
    private final String CREATE_TABLE_LOCAL_INTO = "CREATE TABLE " + NAME + "("
            + Columns.PKG + " TEXT PRIMARY KEY NOT NULL,"
            + Columns.VID + " INTEGER,"
            + Columns.LAUNCH_TIME + " INTEGER,"
            + Columns.NAME + " TEXT,"
            + Columns.ICON + " TEXT,"
            + Columns.APP_TYPE + " INTEGER,"
            + Columns.HIDE_FROM_HISTORY + " INTEGER,"
            + Columns.LAUNCH_URI + " TEXT,"
            + Columns.URL_ENABLE + " INTEGER DEFAULT 1,"
            + Columns.SOURCE_PKG + " TEXT,"
            + Columns.COUNT + " INTEGER,"
            + Columns.WEBGL + " INTEGER)";

    private GameInfoDatabaseHelper.DBHelper mDBHelper;

    private final int BASE_MATCH_CODE;

    public interface Columns {
        String PKG = "pkg"; // 唯一键
        String VID = "vid"; // 版本号
        String LAUNCH_TIME = "lts"; // 启动时间
        String NAME = "name";
        String ICON = "icon";
        String APP_TYPE = "app_type"; // 游戏分类
        String HIDE_FROM_HISTORY = "hide_from_history"; // 隐藏游戏
        String LAUNCH_URI = "launch_uri"; // 启动参数
        String URL_ENABLE = "url_enable"; // 可用
        String SOURCE_PKG = "source_pkg"; // 来源包名
        String COUNT = "count"; // 启动计数
        String WEBGL = "webgl"; // 是否WebGl
    }

    /**
     * These positions hold only for cursors that return every column in table order, such as a
     * query with a null projection.
     */
    public interface ColumnsIndex {
        int PKG = 0;
        int VID = 1;
        int LAUNCH_TIME = 2;
        int NAME = 3;
        int ICON = 4;
        int APP_TYPE = 5;
        int HIDE_FROM_HISTORY = 6;
        int LAUNCH_URI = 7;
        int URL_ENABLE = 8;
        int SOURCE_PKG = 9;
        int COUNT = 10;
        int WEBGL = 11;
    }

    public GameLocalInfoTable(GameInfoDatabaseHelper.DBHelper dbHelper) {
        this.mDBHelper = dbHelper;
        BASE_MATCH_CODE = dbHelper.getBaseMatchCode();
        mDBHelper.addURIMatch(URI_CONTENT_PATH, BASE_MATCH_CODE + MATCH_CONTENT);
        mDBHelper.addURIMatch(URI_ITEM_PATH, BASE_MATCH_CODE + MATCH_ITEM);
        mDBHelper.addURIMatch(URI_CONTENT_QUERY, BASE_MATCH_CODE + MATCH_QUERY_ALL);
    }

    public Uri getContentUri() {
        if (CONTENT_URI == null) {
            CONTENT_URI = Uri.parse("content://" + mDBHelper.getAuthority() + "/" + URI_CONTENT_PATH);
        }
        return CONTENT_URI;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + NAME);
        db.execSQL(CREATE_TABLE_LOCAL_INTO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only delegates, so the base steps create the table at version 1, change nothing up to
        // version 5, and throw beyond that.
        super.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public Cursor query(int code, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int localMatchCode = code - BASE_MATCH_CODE;

        switch (localMatchCode) {
            case MATCH_ITEM:
                String item = uri.getLastPathSegment();
                // The package segment is escaped as an SQL literal and joined with the caller's
                // selection, whose selectionArgs bind its placeholders. An empty segment keeps the
                // caller's selection.
                if (!TextUtils.isEmpty(item)) {
                    selection = appendSelection(selection, Columns.PKG + "=" + DatabaseUtils.sqlEscapeString(item));
                }
                // FALLTHROUGH
            case MATCH_CONTENT:
                // Both cases pass the caller's projection, selectionArgs and sortOrder through
                // unchanged; only the item case adds the package filter.
                return mDBHelper.getReadableDatabase().query(
                        NAME, projection, selection, selectionArgs, null, null, sortOrder);

            case MATCH_QUERY_ALL: {
                // 只查询需要展示的字段
                String sql = "select " + Columns.PKG + "," + Columns.NAME + "," + Columns.ICON
                        + "," + Columns.APP_TYPE + "," + Columns.LAUNCH_TIME + " FROM " + NAME;
                // Ignores projection, selection and sort order, and returns pkg, name, icon,
                // app_type and lts for every row.
                return mDBHelper.getReadableDatabase().rawQuery(sql, new String[] {});
            }
        }
        return null;
    }

    @Override
    public int update(int code, Uri uri, ContentValues contentValues, String selection, String[] args) {
        // Every code and URI is handled alike, and selection and args are ignored. REPLACE deletes
        // any row with the same pkg first, so omitted columns fall back to their defaults
        // (url_enable 1, the rest null). The result is the new rowid cast to int, or -1 on
        // failure, not a row count.
        return (int) mDBHelper.getWritableDatabase().insertWithOnConflict(NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean respond(int code) {
        // Accepts the three codes registered in the constructor, base+0 to base+2.
        return code >= BASE_MATCH_CODE && code < BASE_MATCH_CODE + MATCH_SIZE;
    }

}
