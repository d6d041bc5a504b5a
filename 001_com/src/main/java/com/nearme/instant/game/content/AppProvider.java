/*
 * Exposes one SQLite table, apps, through a content provider, where each URI targets either the
 * whole table or a single row by numeric id. A static UriMatcher maps the two URI forms to codes
 * that the CRUD methods switch on. It is filled in a static block under AUTHORITY and again in
 * onCreate under a package name from ProviderAppHelper. Every database access goes through the
 * shared DatabaseHelper singleton, and insert, update and delete notify the content resolver so
 * that cursors returned by query can see the change. bulkInsert and applyBatch each run their work
 * inside one transaction.
 */
package com.nearme.instant.game.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.game.utils.XGameLogger;

import java.util.ArrayList;

public class AppProvider extends ContentProvider {

    public static final String PROVIDER = ".appProvider";
    private static final String TAG = AppProvider.class.getSimpleName();
    /**
     * Computed when the class is loaded, so ProviderBaseHelper must already hold an application
     * context the first time AppProvider is touched.
     */
    public static final String AUTHORITY = (ProviderBaseHelper.getApplicationContext()).getPackageName() + PROVIDER;

    private static final int TYPE_USERS_DIR = 1;
    private static final int TYPE_USERS_ITEM = 2;
    /**
     * Shared by all provider instances; init adds a second authority to the entries registered in
     * the static block.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "apps", TYPE_USERS_DIR);
        // The "#" wildcard matches one numeric segment, so apps/42 maps to TYPE_USERS_ITEM while
        // apps/abc gives NO_MATCH.
        uriMatcher.addURI(AUTHORITY, "apps" + "/#", TYPE_USERS_ITEM);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, ContentValues[] values) {
        // This check runs before the URI check, so an empty array returns 0 even for an unknown
        // URI.
        if(values.length == 0) return 0;
        switch (uriMatcher.match(uri)){
            case TYPE_USERS_DIR:
                break;
            case TYPE_USERS_ITEM:
                throw new IllegalArgumentException("Invalid URI, cannot insert with ID: " + uri);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if(getContext() == null) return 0;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getContext());
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        // Rows are committed together at endTransaction, and only if setTransactionSuccessful was
        // reached.
        sqLiteDatabase.beginTransaction();
        int inserted = 0;
        try {
            final int size = values.length;
            for (ContentValues item : values) {
                long insertedRow = sqLiteDatabase.insert("apps",
                        null, item);
                // insert reports failure as -1 instead of throwing, so that row is logged and
                // skipped while the other rows are still committed.
                if(insertedRow < 0){
                    XGameLogger.e(TAG,
                            "bulkInsert, insert error row id -1:"+"apps"+", size:"+size);
                } else {
                    // Writes the new row id back into the caller's ContentValues.
                    item.put("_id", insertedRow);
                    inserted++;
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            XGameLogger.e(TAG,"bulkInsert, Exception:"+e);
            // The transaction was never marked successful, so all rows roll back, and the count is
            // reset to match. For example, if the third of three rows throws, 0 is returned and
            // none are kept.
            inserted = 0;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return inserted;
    }

    /**
     * Makes URIs under the ProviderAppHelper package name match as well as AUTHORITY; nothing is
     * added when that name is empty.
     */
    private static void init(){
        String packageName = ProviderAppHelper.getPackageName();
        if(TextUtils.isEmpty(packageName)) return;
        uriMatcher.addURI(packageName + PROVIDER, "apps", TYPE_USERS_DIR);
        uriMatcher.addURI(packageName + PROVIDER, "apps" +"/#", TYPE_USERS_ITEM);
    }

    @Override
    public boolean onCreate() {
        init();
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getContext());
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)){
            case TYPE_USERS_DIR:
                count = sqLiteDatabase.delete("apps", selection, selectionArgs);
                break;
            case TYPE_USERS_ITEM:
                // Path segments are [apps, id]. For apps/7 with selection "played=1", the where
                // clause becomes "_id=7 and (played=1)".
                String id = uri.getPathSegments().get(1);
                count = sqLiteDatabase.delete("apps",
                        "_id" + "=" + id + (!TextUtils.isEmpty(selection) ? " and (" + selection + ')' : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        try{
            // A SecurityException from notifyChange is caught, so the delete still returns its
            // count.
            if(getContext() != null) getContext().getContentResolver().notifyChange(uri, null);
        }catch (SecurityException e){
            e.printStackTrace();
        }
        return count;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Gives a dir MIME type for the table URI and an item MIME type for a single-row URI.
        int temp = uriMatcher.match(uri);
        switch (temp){
            case TYPE_USERS_DIR:
                return "vnd.android.cursor.dir/AppProvider.users";
            case TYPE_USERS_ITEM:
                return "vnd.android.cursor.item/AppProvider.users";
            default:
                throw new IllegalArgumentException("this is unkown uri:" + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getContext());
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)){
            case TYPE_USERS_DIR:
            case TYPE_USERS_ITEM:
                break;
            default:
                throw new IllegalArgumentException("Unknow Uri:" + uri);
        }

        // Both URI forms are accepted, and any id in an item URI is ignored because SQLite assigns
        // the row id.
        long rowId = sqLiteDatabase.insert("apps", null, values);
        if(rowId > 0) {
            // Keeps the scheme and authority, replaces the path with "apps" and appends the new
            // id. Inserting through .../apps/9 therefore still returns .../apps/<new id>.
            Uri rowUri = ContentUris.withAppendedId(uri.buildUpon().path("apps").build(), rowId);
            try{
                if(getContext() != null) getContext().getContentResolver().notifyChange(rowUri, null);
            }catch (SecurityException e){
                e.printStackTrace();
            }
            return rowUri;
        }else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)){
            case TYPE_USERS_DIR:
                queryBuilder.setTables("apps");
                break;
            case TYPE_USERS_ITEM:
                queryBuilder.setTables("apps");
                // The builder ANDs the caller's selection with this id restriction.
                queryBuilder.appendWhere("_id" + "='" + uri.getPathSegments().get(1) + "'");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getContext());
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(sqLiteDatabase, projection, selection, selectionArgs, null, null, sortOrder);
        if(getContext() != null){
            // Registers the cursor on the requested URI so notifyChange calls from the write
            // methods can reach it.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getContext());
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)){
            case TYPE_USERS_DIR:
                count = sqLiteDatabase.update("apps", values, selection, selectionArgs);
                break;
            case TYPE_USERS_ITEM:
                // Builds the where clause the same way as in delete: the id from the path, ANDed
                // with any caller selection.
                String segment = uri.getPathSegments().get(1);
                count = sqLiteDatabase.update("apps", values,
                        "_id" + "=" + segment + (!TextUtils.isEmpty(selection) ? " and (" + selection + ')' : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        try{
            if(getContext() != null) getContext().getContentResolver().notifyChange(uri, null);
        }catch (SecurityException e){
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public @NonNull ContentProviderResult[] applyBatch(
            @NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // With no context, no operation is run and an empty result array is returned.
        if(getContext() == null) return new ContentProviderResult[0];

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getContext());
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        // super.applyBatch dispatches each operation to this provider's insert, update or delete,
        // so those writes nest in this transaction. If any operation throws, endTransaction runs
        // without success and the whole batch rolls back.
        sqLiteDatabase.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            sqLiteDatabase.setTransactionSuccessful();
            return results;
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

}
