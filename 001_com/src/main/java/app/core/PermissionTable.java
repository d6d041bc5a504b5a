package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.instant.db.InstantProvider;

/**
 * The permission table of InstantProvider: one row per app and permission, with the permission's group and its
 * mode (the columns PermissionStore reads and writes).
 */
public class PermissionTable extends DataTable {

    public static final String tableName = "permission";

    public static final String createTableSql = "create table if not exists " + tableName + "("
            + BaseColumns._ID + " integer primary key autoincrement,"
            + "appId text not null,"
            + "permission text not null,"
            + "permission_group text,"
            + "mode integer default 0,"
            + "unique(appId, permission))";

    public static final int baseMatchCode;

    static {
        baseMatchCode = InstantProvider.getBaseMatchCode();
        InstantProvider.addURIMatch(tableName, baseMatchCode);
    }

    public final DbHelper dbHelper;

    public PermissionTable(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public String getName() {
        return tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public boolean respond(int matchCode) {
        return matchCode == baseMatchCode;
    }

    @Override
    public Cursor query(int matchCode, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(int matchCode, Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insertWithOnConflict(tableName, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(int matchCode, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
    }

    @Override
    public int delete(int matchCode, Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
    }
}
