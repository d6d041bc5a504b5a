package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.core.UriRegistry.AppInfoDbHelper;

import com.nearme.instant.game.db.tables.GameAbstractTable;

/**
 * The remoteSubPkg table: the server's side of the sub-packages that localSubPkg keeps for this
 * device, keyed by (pkgName, path), under content://com.nearme.instant.appInfo/remoteSubPkg.
 */
public class RemoteSubPkgUriProvider extends GameAbstractTable {
    public static final String TABLE_NAME = "remoteSubPkg";
    public static final String CONTENT_PATH = TABLE_NAME;
    public final int CODE_ALL = 0;
    public final int baseCode;
    public AppInfoDbHelper dbHelper;
    public Uri uri;

    public final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + LocalSubPkgUriProvider.Columns.COL_PKG_NAME + " TEXT,"
            + LocalSubPkgUriProvider.Columns.COL_PATH + " TEXT,"
            + LocalSubPkgUriProvider.Columns.COL_ID + " TEXT,"
            + LocalSubPkgUriProvider.Columns.COL_VERSION_CODE + " INTEGER,"
            + LocalSubPkgUriProvider.Columns.COL_MIN_INSTANT_VERSION + " INTEGER,"
            + LocalSubPkgUriProvider.Columns.COL_TYPE + " INTEGER,"
            + "PRIMARY KEY(" + LocalSubPkgUriProvider.Columns.COL_PKG_NAME + ","
            + LocalSubPkgUriProvider.Columns.COL_PATH + ")"
            + ")";

    public RemoteSubPkgUriProvider(AppInfoDbHelper dbHelper) {
        this.dbHelper = dbHelper;
        baseCode = dbHelper.nextUriCode();
        dbHelper.registerUriCode(CONTENT_PATH, baseCode + CODE_ALL);
    }

    public Uri getUri() {
        if (uri == null) {
            uri = Uri.parse("content://" + dbHelper.getAuthority() + "/" + CONTENT_PATH);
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

    @Override
    public int update(int code, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return (int) dbHelper.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public int delete(int code, Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(TABLE_NAME, selection, selectionArgs);
    }
}
