package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.core.UriRegistry.AppInfoDbHelper;

import com.nearme.instant.game.db.tables.GameAbstractTable;

/**
 * The localApp table: one row per quick app used on this device, keyed by package name, under
 * content://com.nearme.instant.appInfo/local. Its columns are in the order
 * RecentCursorMapper.fromCursor reads them.
 */
public class LocalAppUriProvider extends GameAbstractTable {
    public static final String TABLE_NAME = "localApp";
    public static final String LOCAL_PATH = "local";
    public final int CODE_ALL = 0;
    public final int baseCode;
    public AppInfoDbHelper dbHelper;
    public Uri uri;

    public interface Columns {
        String COLUMN_PKG = "pkg";
        String COLUMN_VID = "vid";
        String COLUMN_LTS = "lts";
        String COLUMN_NAME = "name";
        String COLUMN_ICON = "icon";
        String COLUMN_APP_TYPE = "app_type";
        String COLUMN_HIDE_FROM_HISTORY = "hide_from_history";
        String COLUMN_LAUNCH_URI = "launch_uri";
        String COLUMN_URL_ENABLE = "url_enable";
        String COLUMN_SOURCE_PKG = "source_pkg";
        String COLUMN_COUNT = "count";
        String COLUMN_GAME_EXTRA_INFO = "game_extra_info";
    }

    public final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + Columns.COLUMN_PKG + " TEXT PRIMARY KEY NOT NULL,"
            + Columns.COLUMN_VID + " INTEGER,"
            + Columns.COLUMN_LTS + " INTEGER,"
            + Columns.COLUMN_NAME + " TEXT,"
            + Columns.COLUMN_ICON + " TEXT,"
            + Columns.COLUMN_APP_TYPE + " INTEGER,"
            + Columns.COLUMN_HIDE_FROM_HISTORY + " INTEGER,"
            + Columns.COLUMN_LAUNCH_URI + " TEXT,"
            + Columns.COLUMN_URL_ENABLE + " INTEGER DEFAULT 1,"
            + Columns.COLUMN_SOURCE_PKG + " TEXT,"
            + Columns.COLUMN_COUNT + " INTEGER,"
            + Columns.COLUMN_GAME_EXTRA_INFO + " TEXT"
            + ")";

    public LocalAppUriProvider(AppInfoDbHelper dbHelper) {
        this.dbHelper = dbHelper;
        baseCode = dbHelper.nextUriCode();
        dbHelper.registerUriCode(LOCAL_PATH, baseCode + CODE_ALL);
    }

    public Uri getUri() {
        if (uri == null) {
            uri = Uri.parse("content://" + dbHelper.getAuthority() + "/" + LOCAL_PATH);
        }
        return uri;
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
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public boolean respond(int code) {
        return code == baseCode + CODE_ALL;
    }

    @Override
    public Cursor query(int code, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Writes the row of the package in values, replacing the one it had.
     */
    @Override
    public int update(int code, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return (int) dbHelper.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public int delete(int code, Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(TABLE_NAME, selection, selectionArgs);
    }
}
