/*
 * Keeps one row of network flags (mobile, wlan and a user-forbid flag) per package and exposes it
 * through InstantProvider content URIs. Match codes are registered at class load as offsets 0 and
 * 1 from a base code. query reads the whole table or one package, and insert adds rows at the
 * collection URI while ignoring duplicate packages. update changes only a single package's row,
 * and delete is handed to DataTable.
 */
package com.nearme.instant.db;

import app.core.DataTable;
import app.core.DbHelper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class NetworkPermissionTable extends DataTable {

    public static final String tableName = "network_permission";

    public interface NetworkPermissionColumns extends BaseColumns {
        String PKG = "pkg"; // text pkg name.
        String MOBILE = "mobile"; // integer mobile permission required
        String WLAN = "wlan"; // integer wlan permission required
        String USER_FORBID = "user_forbid";    // integer user forbid flag
    }

    /**
     * A row inserted with only pkg starts with mobile and wlan set to 1 and user_forbid set to 0.
     */
    public static final String createTableSql = "create table if not exists " + tableName + "("
            + NetworkPermissionColumns._ID + " integer primary key autoincrement,"
            + NetworkPermissionColumns.PKG + " text not null unique,"
            + NetworkPermissionColumns.MOBILE + " integer" + " default 1,"
            + NetworkPermissionColumns.WLAN + " integer" + " default 1,"
            + NetworkPermissionColumns.USER_FORBID + " integer" + " default 0"+ ")";

    public static final String contentPath = tableName;
    public static final String contentPathPattern = tableName + "/*";
    public static Uri contentUri = null;

    /**
     * Offset 0 is the whole table, and offset 1 is a single package named by the last path
     * segment.
     */
    public static final int matchOffsetNone = 0;
    public static final int matchOffsetItem = 1;
    public static final int matchOffsetSpare = 2;

    public static final int baseMatchCode;

    static {
        // With base B, "network_permission" matches B and "network_permission/<pkg>" matches B+1;
        // both are registered once when the class loads.
        baseMatchCode = InstantProvider.getBaseMatchCode();
        InstantProvider.addURIMatch(contentPath, baseMatchCode + matchOffsetNone);
        InstantProvider.addURIMatch(contentPathPattern, baseMatchCode + matchOffsetItem);
    }

    public DbHelper dbHelper;

    public NetworkPermissionTable(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static Uri getContentUri(Context context) {
        if (contentUri == null) {
            String uriStr = "content://" + InstantProvider.getAuthority(context) + "/" + contentPath;
            contentUri = Uri.parse(uriStr);
        }
        return contentUri;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public String getName() {
        return tableName;
    }

    @Override
    public boolean respond(int matchCode) {
        // B through B+2 are accepted inclusively. A code of B+2 falls to the default branches
        // below, which give null from query and insert and 0 from update.
        return matchCode >= baseMatchCode && matchCode <= baseMatchCode + matchOffsetSpare;
    }

    @Override
    public Cursor query(int matchCode, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        switch (matchCode - baseMatchCode) {
            case matchOffsetNone:
                break;
            case matchOffsetItem:
                selection = DataTable.appendSelection(selection,
                        NetworkPermissionColumns.PKG + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(uri.getLastPathSegment())));
                break;
            default:
                return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }


    @Override
    public Uri insert(int matchCode, Uri uri, ContentValues values) {
        switch (matchCode - baseMatchCode) {
            case matchOffsetNone:
                break;
            default:
                return null;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A pkg that already exists is skipped rather than raising a constraint error. The
        // returned URI appends the rowid to the collection URI.
        long rowID = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        return ContentUris.withAppendedId(getContentUri(dbHelper.getContext()), rowID);
    }

    @Override
    public int update(int matchCode, Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        // Only item URIs update. A collection URI or an empty last segment returns 0 without
        // opening the database, so several packages cannot be changed in one call.
        switch (matchCode - baseMatchCode) {
            case matchOffsetItem:
                String pkg = uri.getLastPathSegment();
                if (TextUtils.isEmpty(pkg)) {
                    return 0;
                }
                selection = DataTable.appendSelection(selection, NetworkPermissionColumns.PKG + "=" + DatabaseUtils.sqlEscapeString(pkg));
                break;
            default:
                return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With CONFLICT_IGNORE, a row whose change would break a constraint, such as setting pkg
        // to another row's pkg, is skipped instead of aborting the statement.
        return db.updateWithOnConflict(tableName, values, selection, selectionArgs,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    @Override
    public int delete(int matchCode, Uri uri, String selection, String[] selectionArgs) {
        // Deletes are left entirely to DataTable's handling.
        return super.delete(matchCode, uri, selection, selectionArgs);
    }
}
