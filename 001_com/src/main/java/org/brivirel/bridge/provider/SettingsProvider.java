package org.brivirel.bridge.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Binder;
import android.os.Process;
import android.util.Log;

import org.brivirel.AbstractContentProvider;

/**
 * The platform's settings data, shared with its other processes: the record of which app used
 * which permission when (table permission_used: pkg_name, permission_name, usage_count,
 * timestamp, type). Subclasses decide who may call it.
 */
public class SettingsProvider extends AbstractContentProvider {
    private static final String TAG = "SettingsProvider";
    private static final String DATABASE_NAME = "settings.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_PERMISSION_USED = "permission_used";
    private static final int MATCH_PERMISSION_USED = 1;

    private SQLiteOpenHelper mDatabaseHelper;
    private UriMatcher mMatcher;

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".settings";
    }

    public static Uri getPermissionUsedUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + TABLE_PERMISSION_USED);
    }

    /** Whether the current caller may read and write; only this app's own uid by default. */
    public boolean checkPermission(Context context) {
        return Binder.getCallingUid() == Process.myUid();
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        mDatabaseHelper = new DatabaseHelper(context);
        mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mMatcher.addURI(getAuthority(context), TABLE_PERMISSION_USED, MATCH_PERMISSION_USED);
        return true;
    }

    private boolean isAllowed(Uri uri) {
        if (mMatcher.match(uri) != MATCH_PERMISSION_USED) {
            Log.w(TAG, "unknown uri: " + uri);
            return false;
        }
        if (!checkPermission(getContext())) {
            Log.w(TAG, "caller " + Binder.getCallingUid() + " may not use " + uri);
            return false;
        }
        return true;
    }

    @Override
    public Cursor doQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                          String sortOrder) {
        if (!isAllowed(uri)) {
            return null;
        }
        return mDatabaseHelper.getReadableDatabase().query(TABLE_PERMISSION_USED, projection,
                selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri doInsert(Uri uri, ContentValues values) {
        if (!isAllowed(uri)) {
            return null;
        }
        long id = mDatabaseHelper.getWritableDatabase().insert(TABLE_PERMISSION_USED, null,
                values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int doUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isAllowed(uri)) {
            return 0;
        }
        return mDatabaseHelper.getWritableDatabase().update(TABLE_PERMISSION_USED, values,
                selection, selectionArgs);
    }

    @Override
    public int doDelete(Uri uri, String selection, String[] selectionArgs) {
        if (!isAllowed(uri)) {
            return 0;
        }
        return mDatabaseHelper.getWritableDatabase().delete(TABLE_PERMISSION_USED, selection,
                selectionArgs);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_PERMISSION_USED + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "pkg_name TEXT NOT NULL,"
                    + "permission_name TEXT NOT NULL,"
                    + "usage_count INTEGER NOT NULL DEFAULT 0,"
                    + "timestamp INTEGER NOT NULL,"
                    + "type INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
