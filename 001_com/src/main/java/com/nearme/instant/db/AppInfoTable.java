/*
 * Stores per-package app records (label, flagged icon, state and an original icon) in a SQLite
 * table and serves them through InstantProvider content URIs. When the class loads, the table
 * takes a base match code and registers a collection path and a per-package path at offsets 0 and
 * 1. The provider routes a match code here when respond accepts it, and query, insert, update and
 * delete turn the offset into a row selection. Schema upgrades rebuild icon blobs for installed
 * apps: each package's icon URI is resolved, the bitmap is compressed to WEBP, and all results are
 * written back in one transaction.
 */
package com.nearme.instant.db;

import app.core.DataTable;
import app.core.ActivityNavigator;
import app.core.AppStateManager;
import app.core.DbHelper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.bussiness.FlavorDifference;
import com.nearme.instant.common.utils.LogUtility;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.common.utils.IconUtils;

/**
 * @Desc app info db
 */
public class AppInfoTable extends DataTable {
    public static final String LOG_TAG = "AppSettingInfoTable";

    public static final String tableName = "appinfo";

    /**
     * pkg is unique and not null, so it is the key that item URIs and the migration updates use to
     * find a row.
     */
    public interface AppInfoColumns extends BaseColumns {
        String PKG = "pkg"; // text pkg name.
        String NAME = "name"; // text label.
        String ICON = "icon"; // blob icon.
        String STATE = "state"; // integer app state
        String ORIGINAL_ICON = "original_icon"; // blob icon.
    }

    /**
     * New databases get original_icon here directly; upgraded databases get it from
     * addOriginalIconSql. state is 0 when an insert leaves it out.
     */
    public static final String createTableSql = "create table if not exists " + tableName + "("
            + AppInfoColumns._ID + " integer primary key autoincrement,"
            + AppInfoColumns.PKG + " text not null unique,"
            + AppInfoColumns.NAME + " text,"
            + AppInfoColumns.ICON + " blob,"
            + AppInfoColumns.STATE + " integer default 0,"
            + AppInfoColumns.ORIGINAL_ICON + " blob" + ")";

    public static final String addOriginalIconSql = ("alter table " + tableName + " add column "
            + AppInfoColumns.ORIGINAL_ICON + " blob");

    public static final String contentPath = tableName;
    public static final String contentPathPattern = tableName + "/*";
    /**
     * getContentUri builds this from the first Context it receives and then reuses it on every
     * later call.
     */
    public static Uri contentUri = null;

    /**
     * These offsets are added to baseMatchCode: 0 is the whole table, 1 is a single package, and 2
     * is the first code this table does not handle.
     */
    public static final int matchOffsetCollection = 0;
    public static final int matchOffsetItem = 1;
    public static final int matchOffsetSpare = 2;

    public static final int baseMatchCode;

    static {
        // This runs once at class load, so the patterns are registered before any URI matching
        // depends on them. With base B, "appinfo" matches B and "appinfo/<pkg>" matches B+1.
        baseMatchCode = InstantProvider.getBaseMatchCode();
        InstantProvider.addURIMatch(contentPath, baseMatchCode + matchOffsetCollection);
        InstantProvider.addURIMatch(contentPathPattern, baseMatchCode + matchOffsetItem);
    }

    public DbHelper dbHelper;

    public AppInfoTable(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static Uri getContentUri(Context context) {
        if (contentUri == null) {
            String uriStr = "content://" + InstantProvider.getAuthority(context) + "/" + contentPath;
            contentUri = Uri.parse(uriStr);
        }
        return contentUri;
    }

    /**
     * The URI is built fresh on each call and not cached. The package becomes the last path
     * segment, which query, update and delete read back with getLastPathSegment.
     */
    public static Uri buildItemUri(Context context, String pkg) {
        String uriStr = "content://" + InstantProvider.getAuthority(context) + "/"
                + contentPath + "/" + pkg;
        return Uri.parse(uriStr);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version-5 database first gets its flagged icons rebuilt. Any version below 10 then
        // gets the original_icon column and its data, so an upgrade from 5 runs both migrations in
        // this order.
        if (oldVersion == 5) {
            migrateIcons(db);
        }
        if (oldVersion < 10) {
            migrateOriginalIcons(db);
        }
    }

    /**
     * add original_icon column, store the compressed original icons of installed apps
     */
    public final void migrateOriginalIcons(SQLiteDatabase db) {
        // The column must exist before the updates below write original_icon. This statement is
        // outside the try, so an exception here reaches the caller, while later errors are only
        // logged.
        db.execSQL(addOriginalIconSql);
        try (Cursor cursor = db.query(tableName, new String[]{AppInfoColumns.PKG},
                AppInfoColumns.PKG + " IS NOT NULL", null, null, null, null)
        ) {
            // An empty table, or a cursor that cannot move to its first row, leaves nothing to
            // migrate.
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())
                return;

            Context context = AppUtil.getAppContext();
            List<ContentValues> entries = new ArrayList<ContentValues>(cursor.getCount());
            do {
                Uri uri = null;
                String pkg = cursor.getString(0);
                // Only installed apps get an icon. Type 1 reads the icon URI from the
                // ActivityNavigator cache, and type 2 asks FlavorDifference for a package URI. Any
                // other type leaves uri null, so that row is not updated.
                LocalAppInfo localAppInfo = AppStateManager.getInstance().getLocalAppInfo(pkg);
                if (localAppInfo.isInstalled()) {
                    if (localAppInfo.getType() == 1) {
                        uri = ActivityNavigator.getInstance(context).getCache(pkg).getIcon();
                    } else if (localAppInfo.getType() == 2) {
                        uri = FlavorDifference.instance.getPackageUri(pkg);
                    }
                }
                if (uri != null) {
                    try {
                        // This passes false and does not add the flag that migrateIcons adds
                        // through getIconBitmapNeedFlag. An exception for one package is logged,
                        // and only that package is skipped.
                        Bitmap iconBmp = IconUtils.getIconBitmap(context, uri, false);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        iconBmp.compress(Bitmap.CompressFormat.WEBP, 60, bos);
                        byte[] icon = bos.toByteArray();
                        ContentValues cv = new ContentValues();
                        cv.put(AppInfoColumns.PKG, pkg);
                        cv.put(AppInfoColumns.ORIGINAL_ICON, icon);
                        entries.add(cv);
                    } catch (Exception e) {
                        LogUtility.e(LOG_TAG, "error on compressing bitmap", e);
                    }
                }
            } while (cursor.moveToNext());
            // All updates are collected first and applied after the cursor loop inside one
            // transaction, so either every collected row is written or none is.
            if (!entries.isEmpty()) {
                db.beginTransaction();
                try {
                    for (ContentValues entry : entries)
                        db.update(tableName, entry, AppInfoColumns.PKG + " = ?", new String[]{entry.getAsString(AppInfoColumns.PKG)});
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            LogUtility.e(LOG_TAG, "failed to upgrade db", e);
        }
    }

    /**
     * store the compressed flagged icons of installed apps
     */
    public final void migrateIcons(SQLiteDatabase db) {
        try (Cursor cursor = db.query(tableName, new String[]{AppInfoColumns.PKG},
                AppInfoColumns.PKG + " IS NOT NULL", null, null, null, null)
        ) {
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())
                return;

            Context context = AppUtil.getAppContext();
            List<ContentValues> entries = new ArrayList<ContentValues>(cursor.getCount());
            do {
                Uri uri = null;
                String pkg = cursor.getString(0);
                LocalAppInfo localAppInfo = AppStateManager.getInstance().getLocalAppInfo(pkg);
                if (localAppInfo.isInstalled()) {
                    if (localAppInfo.getType() == 1) {
                        uri = ActivityNavigator.getInstance(context).getCache(pkg).getIcon();
                    } else if (localAppInfo.getType() == 2) {
                        uri = FlavorDifference.instance.getPackageUri(pkg);
                    }
                }
                if (uri != null) {
                    try {
                        Bitmap iconBmp = IconUtils.getIconBitmapNeedFlag(context, uri);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        iconBmp.compress(Bitmap.CompressFormat.WEBP, 60, bos);
                        byte[] icon = bos.toByteArray();
                        ContentValues cv = new ContentValues();
                        cv.put(AppInfoColumns.PKG, pkg);
                        cv.put(AppInfoColumns.ICON, icon);
                        entries.add(cv);
                    } catch (Exception e) {
                        LogUtility.e(LOG_TAG, "error on compressing bitmap", e);
                    }
                }
            } while (cursor.moveToNext());
            if (!entries.isEmpty()) {
                db.beginTransaction();
                try {
                    for (ContentValues entry : entries)
                        db.update(tableName, entry, AppInfoColumns.PKG + " = ?", new String[]{entry.getAsString(AppInfoColumns.PKG)});
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            LogUtility.e(LOG_TAG, "failed to upgrade db", e);
        }
    }

    @Override public String getName() {
        return tableName;
    }

    @Override
    public boolean respond(int matchCode) {
        // Only B and B+1 are accepted; B+2 and above go unanswered by this table.
        return (matchCode >= baseMatchCode
                && matchCode < baseMatchCode + matchOffsetSpare);
    }

    @Override
    public Cursor query(
            int matchCode, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        // Item URIs add pkg='<last segment>' to the caller's selection. sqlEscapeString quotes the
        // value and doubles any inner quote, so a segment a'b becomes 'a''b'. Unknown offsets
        // return null.
        switch (matchCode - baseMatchCode) {
            case matchOffsetCollection:
                break;
            case matchOffsetItem:
                selection = DataTable.appendSelection(selection,
                        AppInfoColumns.PKG + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(uri.getLastPathSegment())));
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
            case matchOffsetCollection:
                break;
            default:
                return null;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the collection URI can insert. CONFLICT_IGNORE keeps the existing row when pkg is
        // already present instead of throwing a constraint error.
        long rowId = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // The rowid from insertWithOnConflict is appended to the collection URI, not to the
        // package path.
        return ContentUris.withAppendedId(getContentUri(dbHelper.getContext()), rowId);
    }

    @Override
    public int update(
            int matchCode, Uri uri, ContentValues values,
            String selection, String[] selectionArgs) {
        // The routing matches query, except that unknown offsets return -1 here, while delete
        // returns 0 for them.
        switch (matchCode - baseMatchCode) {
            case matchOffsetCollection:
                break;
            case matchOffsetItem:
                selection = DataTable.appendSelection(selection,
                        AppInfoColumns.PKG + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(uri.getLastPathSegment())));
                break;
            default:
                return -1;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update(tableName, values, selection, selectionArgs);
    }

    @Override
    public int delete(int matchCode, Uri uri, String selection, String[] selectionArgs) {
        switch (matchCode - baseMatchCode) {
            case matchOffsetCollection:
                break;
            case matchOffsetItem:
                // Same package filter as query and update, so an item delete removes at most the
                // row for that package.
                selection = DataTable.appendSelection(selection, AppInfoColumns.PKG + "=?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                        new String[]{String.valueOf(uri.getLastPathSegment())});
                break;
            default:
                // Unknown offsets report that no rows were removed.
                return 0;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(tableName, selection, selectionArgs);
    }
}
