/*
 * Backs one table that records which subpackages of which app are installed at which version code,
 * served through a shared content provider. Loading the class registers two URI paths with
 * InstantProvider under a base match code it hands out. respond then claims exactly those codes,
 * and query, insert and delete map a code back to this table, with the id path narrowing the work
 * to one row. Reads and writes go through the DbHelper given at construction.
 */
package app.core;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.instant.db.InstantProvider;

/**
 * 已安装Subpackage信息表的Provider
 */
public class SubpackageProvider extends DataTable {
    // 表名
    public static final String TABLE_NAME = "installedSubpackage";
    // 建表语句
    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "appId TEXT NOT NULL,"
            + "subpackage TEXT NOT NULL," + "versionCode INTEGER,"
            + "CONSTRAINT app_subp_unique UNIQUE (appId, subpackage, versionCode))";
    // 相对于BASE_MATCH_CODE的匹配码偏移
    public static final int CODE_SUBPACKAGE = 0;
    public static final int CODE_SUBPACKAGE_ID = 1;
    /**
     * Number of match codes this table uses; respond accepts BASE_MATCH_CODE up to, but not
     * including, BASE_MATCH_CODE + CODE_COUNT.
     */
    public static final int CODE_COUNT = 2;
    public static final String PATH_SUBPACKAGE = "subpackage";
    public static final String PATH_SUBPACKAGE_ID = "subpackage/#";
    public static Uri CONTENT_URI;
    /**
     * Declared before the static block below, so it is already set when the paths are registered.
     */
    public static final int BASE_MATCH_CODE = InstantProvider.getBaseMatchCode();

    static {
        InstantProvider.addURIMatch(PATH_SUBPACKAGE, BASE_MATCH_CODE + CODE_SUBPACKAGE);
        InstantProvider.addURIMatch(PATH_SUBPACKAGE_ID, BASE_MATCH_CODE + CODE_SUBPACKAGE_ID);
    }

    public DbHelper dbHelper;

    public SubpackageProvider(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static Uri getContentUri(Context context) {
        if (CONTENT_URI == null) {
            // Built once from the first context's authority and reused by every later call.
            CONTENT_URI = Uri.parse(
                    "content://" + InstantProvider.getAuthority(context) + "/" + PATH_SUBPACKAGE);
        }
        return CONTENT_URI;
    }

    public final void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public boolean respond(int matchCode) {
        // Example: with a base of 40, codes 40 and 41 are answered and 42 is not.
        return matchCode >= BASE_MATCH_CODE && matchCode < BASE_MATCH_CODE + CODE_COUNT;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases older than version 8 get the table created here; newer ones already have it
        // from onCreate.
        if (oldVersion < 8) {
            createTable(db);
        }
    }

    @Override
    public Cursor query(int matchCode, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String tableName;
        switch (matchCode - BASE_MATCH_CODE) {
            case CODE_SUBPACKAGE:
                tableName = TABLE_NAME;
                break;
            case CODE_SUBPACKAGE_ID:
                tableName = TABLE_NAME;
                // Example: a uri ending in subpackage/5 adds the condition _id=5, joined to the
                // caller's selection by appendSelection.
                selection = appendSelection(selection, Columns._ID + "=" + ContentUris.parseId(uri));
                break;
            default:
                return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(int matchCode, Uri uri, ContentValues values) {
        switch (matchCode - BASE_MATCH_CODE) {
            case CODE_SUBPACKAGE:
                break;
            default:
                // Rows are inserted only through the collection path; the id path gets null.
                return null;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With the unique (appId, subpackage, versionCode) constraint, CONFLICT_REPLACE makes a
        // repeated triple delete the old row and insert a new one with a new _id. On failure
        // insertWithOnConflict returns -1, which is then appended to the returned URI.
        long rowId = db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(getContentUri(dbHelper.getContext()), rowId);
    }

    @Override
    public int delete(int matchCode, Uri uri, String selection, String[] selectionArgs) {
        String tableName;
        switch (matchCode - BASE_MATCH_CODE) {
            case CODE_SUBPACKAGE:
                tableName = TABLE_NAME;
                break;
            case CODE_SUBPACKAGE_ID:
                tableName = TABLE_NAME;
                selection = appendSelection(selection, Columns._ID + "=" + ContentUris.parseId(uri));
                break;
            default:
                // Zero rows are reported for any code this table does not own.
                return 0;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(tableName, selection, selectionArgs);
    }

    /**
     * Column names added to BaseColumns' _ID, matching the CREATE TABLE statement.
     */
    public interface Columns extends BaseColumns {
        String APP_ID = "appId";
        String SUBPACKAGE = "subpackage";
        String VERSION_CODE = "versionCode";
    }
}
