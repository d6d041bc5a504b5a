package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.instant.db.InstantProvider;

/**
 * The recentInfo table of InstantProvider: services and games the user used lately. Readers take
 * the columns by position, so the order of createTableSql is fixed (filter_flag comes last).
 */
public class HistoryUris extends DataTable {

    public static final String tableName = "recentInfo";

    public static final String createTableSql = "create table if not exists " + tableName + "("
            + BaseColumns._ID + " integer primary key autoincrement,"
            + "icon_url text,"
            + "service_id text,"
            + "service_name text,"
            + "description text,"
            + "user_count text,"
            + "source_icon_circle text,"
            + "source_name text,"
            + "act_source_type integer default 0,"
            + "deep_link text,"
            + "enter_time bigint default 0,"
            + "deleted integer default 0,"
            + "pkg text,"
            + "offline integer default 0,"
            + "game integer default 0,"
            + "exit_time bigint default 0,"
            + "duration bigint default 0,"
            + "last_update_time bigint default 0,"
            + "filter_flag integer default 0" + ")";

    public static final int baseMatchCode;
    public static Uri contentUri;

    static {
        baseMatchCode = InstantProvider.getBaseMatchCode();
        InstantProvider.addURIMatch(tableName, baseMatchCode);
    }

    public final DbHelper dbHelper;

    public HistoryUris(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static Uri getContentUri() {
        if (contentUri == null) {
            contentUri = Uri.parse("content://" + InstantProvider.getAuthority(null) + "/" + tableName);
        }
        return contentUri;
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

    /** The "limit" query parameter of the URI, when given, caps the rows. */
    @Override
    public Cursor query(int matchCode, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query(tableName, projection, selection, selectionArgs,
                null, null, sortOrder, uri.getQueryParameter("limit"));
    }

    @Override
    public Uri insert(int matchCode, Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(tableName, null, values);
        return id < 0 ? null : Uri.withAppendedPath(getContentUri(), String.valueOf(id));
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
