/*
 * Table of local sub-package records keyed by package name plus path, served through the
 * content-URI routing of its database helper. The constructor takes a base code from the helper
 * and registers CONTENT_PATH for queries and PATH_PATTERN for deletes. Each operation subtracts
 * that base from the incoming code to decide what to do. Writes go through insert-or-replace, so
 * the same package name and path always overwrite a single row.
 */
package app.core;

import com.nearme.instant.game.db.tables.GameAbstractTable;
import app.core.UriRegistry.AppInfoDbHelper;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class LocalSubPkgUriProvider extends GameAbstractTable {

    public static final String TABLE_NAME = "localSubPkg";
    public final String PATH_PATTERN = TABLE_NAME + "/*";
    public AppInfoDbHelper dbHelper;

    public final int QUERY_CODE;
    public final int DELETE_CODE;
    public final int UPDATE_CODE;
    public Uri uri;
    public final int baseCode;

    public static final String CONTENT_PATH = TABLE_NAME;

    public final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            Columns.COL_PKG_NAME + " TEXT," +
            Columns.COL_PATH + " TEXT," +
            Columns.COL_ID + " TEXT," +
            Columns.COL_VERSION_CODE + " INTEGER," +
            Columns.COL_MIN_INSTANT_VERSION + " INTEGER," +
            Columns.COL_LAUNCH_TIMESTAMP + " INTEGER," +
            Columns.COL_TYPE + " INTEGER," +
            "PRIMARY KEY(" + Columns.COL_PKG_NAME + "," + Columns.COL_PATH + ")" +
            ")";

    public LocalSubPkgUriProvider(AppInfoDbHelper dbHelper) {
        this.dbHelper = dbHelper;
        this.QUERY_CODE = 0;
        this.DELETE_CODE = 1;
        this.UPDATE_CODE = 2;
        // Codes are relative to baseCode: with baseCode 10, CONTENT_PATH is registered as 10 and
        // PATH_PATTERN as 11.
        baseCode = this.dbHelper.nextUriCode();
        dbHelper.registerUriCode(CONTENT_PATH, baseCode + QUERY_CODE);
        dbHelper.registerUriCode(PATH_PATTERN, baseCode + DELETE_CODE);
    }

    public Uri getUri() {
        if (uri == null) {
            // Built on first use and cached, so later calls return the same Uri instance.
            uri = Uri.parse("content://" + dbHelper.getAuthority() + "/" + CONTENT_PATH);
        }
        return uri;
    }

    @Override
    public int delete(int code, Uri uri, String selection, String[] selectionArgs) {
        // Only the delete code (baseCode + 1) deletes rows; any other code deletes nothing and
        // returns 0.
        int result = code - baseCode;
        if (result == DELETE_CODE) {
            return dbHelper.getWritableDatabase().delete(TABLE_NAME, selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public interface ColumnTypes {
        int COL_TYPE_1 = 0;
        int COL_TYPE_2 = 1;
        int COL_TYPE_3 = 2;
        int COL_TYPE_4 = 3;
        int COL_TYPE_5 = 4;
        int COL_TYPE_6 = 5;
        int COL_TYPE_7 = 6;
    }

    public interface Columns {
        String COL_PKG_NAME = "pkgName"; // 以下字段名
        String COL_PATH = "path";
        String COL_ID = "id";
        String COL_VERSION_CODE = "versionCode";
        String COL_MIN_INSTANT_VERSION = "minInstantVersion";
        String COL_LAUNCH_TIMESTAMP = "launchTimestamp";
        String COL_TYPE = "type";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 3) {
            // Databases from before version 3 gain the table here; IF NOT EXISTS keeps a second
            // run from failing.
            db.execSQL(CREATE_TABLE_SQL);
        }
    }

    @Override
    public Cursor query(int code, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int result = code - baseCode;
        if (result == QUERY_CODE) {
            return dbHelper.getReadableDatabase().query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        }
        return null;
    }

    @Override
    public boolean respond(int code) {
        // Accepts exactly the two codes registered in the constructor, baseCode and baseCode + 1.
        return code >= baseCode && code < baseCode + 2;
    }

    @Override
    public int update(int code, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Ignores code, uri and selection, and inserts values or replaces the row with the same
        // primary key. It returns the new row id cast to int, or -1 on failure.
        return (int) dbHelper.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

}
