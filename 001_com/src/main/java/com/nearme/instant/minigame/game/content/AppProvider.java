/*
 * Exposes the apps table of the SQLite store through a ContentProvider, routing each Uri with a
 * static UriMatcher into a whole-table case (apps) or a single-row case (apps/<id>). Every
 * operation takes its database from the shared DatabaseHelper, and delete, insert and update
 * notify observers so cursors registered by query() can refresh. Batch work runs in one
 * transaction: applyBatch wraps the base class's per-operation dispatch, while bulkInsert loops
 * over the rows itself.
 */
package com.nearme.instant.minigame.game.content;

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
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class AppProvider extends ContentProvider {
    
    private static final String TAG = AppProvider.class.getSimpleName();
    /**
     * match() returns -1 for any Uri not registered below, and each switch sends that to its
     * default branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    private static final int TYPE_USERS_DIR = 1;
    private static final int TYPE_USERS_ITEM = 2;
    public static final String PROVIDER = ".appProvider";
    
    /**
     * Built once at class load from the package name of the context ProviderBaseHelper returns
     * plus the suffix, e.g. package a.b gives authority a.b.appProvider.
     */
    public static final String AUTHORITY = ProviderBaseHelper.getApplicationContext().getPackageName() + PROVIDER;

    //初始化库内块数据
    static {
        // apps maps to the table case and apps/# (a numeric id) to the row case under that
        // authority.
        uriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_APPS_TABLE_NAME, TYPE_USERS_DIR);
        uriMatcher.addURI(AUTHORITY, DatabaseHelper.TABLE_APPS_TABLE_NAME + "/#", TYPE_USERS_ITEM);
    }

    /**
     * Registers the same two patterns again under the package name from ProviderAppHelper, so Uris
     * built with either authority match; a null or empty name leaves only the static
     * registrations.
     */
    private static void init() {
        String packageName = ProviderAppHelper.GetPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        String authority = packageName + PROVIDER;
        uriMatcher.addURI(authority, DatabaseHelper.TABLE_APPS_TABLE_NAME, TYPE_USERS_DIR);
        uriMatcher.addURI(authority, DatabaseHelper.TABLE_APPS_TABLE_NAME + "/#", TYPE_USERS_ITEM);
    }

    //ContentProvider子类的初始化方法
	@Override
    public boolean onCreate() {
        init();
        return true;
    }
    
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        // Without a Context no database can be opened, so an empty result array is returned and no
        // operation runs.
        if(getContext() == null) {
            return new ContentProviderResult[0];
        }
        final DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getContext());
        final SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // super.applyBatch calls this provider's insert, update and delete for each operation;
        // they all use the same singleton helper, so their writes join this transaction and are
        // committed together, or rolled back by endTransaction if any throws.
        database.beginTransaction();
        try {
            final ContentProviderResult[] result = super.applyBatch(operations);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
    
    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
    	// short-circuit if nothing to insert
        final int size = values.length;
        if (size == 0)  {
            return 0;
        }
        
        // An id in the Uri has no meaning for a bulk insert, so the row case throws.
        switch (uriMatcher.match(uri)) {
            case TYPE_USERS_ITEM:
                throw new IllegalArgumentException("Invalid URI, cannot insert with ID: " + uri);

            case TYPE_USERS_DIR: {

                if(getContext() == null) {
                    return 0;
                }
                
                final DatabaseHelper helper = DatabaseHelper.getInstance(getContext());
                final SQLiteDatabase db = helper.getWritableDatabase();
            	
                int inserted = 0;
                // One transaction around the whole loop rather than one per row.
                db.beginTransaction();
                try {
                    for (int i = 0, n = values.length; i < n; i++) {
                        ContentValues value = values[i];
                        // A failed row is logged and not counted; the loop continues and the
                        // batch is still committed.
                        long rowId = db.insert(DatabaseHelper.TABLE_APPS_TABLE_NAME, null, value);
                        if (rowId < 0) {
                            Log.e(TAG, "bulkInsert, insert error row id -1:" + DatabaseHelper.TABLE_APPS_TABLE_NAME + ", size:" + size);
                        } else {
                            // The new row id is written back into the caller's ContentValues under
                            // _id.
                            value.put("_id", rowId);
                            inserted++;
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log.e(TAG, "bulkInsert, Exception:" + ex);
                    inserted = 0;
                } finally {
                    db.endTransaction();
                }

                // Returns the count of rows that were stored.
                return inserted;
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }
    
	@Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        final DatabaseHelper helper = DatabaseHelper.getInstance(getContext());
        final SQLiteDatabase db = helper.getWritableDatabase();
        int count;

        String segment;
        switch (uriMatcher.match(uri)) {
            case TYPE_USERS_DIR:
                // Table case: selection and arguments go straight to SQLite; a null selection
                // deletes every row.
                count = db.delete(DatabaseHelper.TABLE_APPS_TABLE_NAME, selection, selectionArgs);
                break;

            case TYPE_USERS_ITEM:
                // Row case: parseId reads the last path segment, e.g. apps/7 gives _id=7, and a
                // caller selection is ANDed in parentheses, giving _id=7 and (user_id=?).
                segment = String.valueOf(ContentUris.parseId(uri));
                count = db.delete(DatabaseHelper.TABLE_APPS_TABLE_NAME, "_id" + "="
                                + segment
                                + (!TextUtils.isEmpty(selection) ? " and (" + selection + ')' : ""),
                                 selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when count is 0; a SecurityException from the resolver is
        // printed and the count is still returned.
        try {
            if(getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        } catch(SecurityException se) {
            se.printStackTrace();
        }

        return count;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Maps each Uri case to the directory or single-item MIME type defined in DatabaseHelper.
        switch (uriMatcher.match(uri)) {
            case TYPE_USERS_DIR:
                return DatabaseHelper.CONTENT_TYPE_APPS_TABLE;

            case TYPE_USERS_ITEM:
                return DatabaseHelper.CONTENT_TYPE_SINGLE_APPS_TABLE;

            default:
                throw new IllegalArgumentException("this is unkown uri:" + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        final DatabaseHelper helper = DatabaseHelper.getInstance(getContext());
        final SQLiteDatabase db = helper.getReadableDatabase();
        long rowId = 0;
        // Both Uri cases insert into the table the same way; an id in the Uri is not used.
        if (uriMatcher.match(uri) != TYPE_USERS_DIR && uriMatcher.match(uri) != TYPE_USERS_ITEM) {
            throw new IllegalArgumentException("Unknow Uri:" + uri);
        } else {
            rowId = db.insert(DatabaseHelper.TABLE_APPS_TABLE_NAME, null, values);
        }

        // SQLite's insert returns -1 on failure and autoincrement ids start at 1, so only a
        // positive id counts as success and anything else throws SQLException.
        if (rowId > 0) {
            // The result keeps the caller's scheme and authority but resets the path to apps
            // before appending the id, so an insert through apps/5 still yields apps/<new id>.
            Uri newUri = ContentUris.withAppendedId(
                    uri.buildUpon().path(DatabaseHelper.TABLE_APPS_TABLE_NAME).build(), rowId);
            try {
                if(getContext() != null) {
                    getContext().getContentResolver().notifyChange(newUri, null);
                }
            } catch(SecurityException se) {
                se.printStackTrace();
            }
            return newUri;
        }
        throw new SQLException("Failed to insert row into " + uri);    
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Strict mode makes the builder check the caller's selection for syntax that would reach
        // outside the WHERE clause.
        qb.setStrict(true);
        switch(uriMatcher.match(uri)) {
            // The row case adds an _id condition and then falls through to the table case, which
            // sets the same table again; the builder combines that condition with the caller's
            // selection.
            case TYPE_USERS_ITEM:
                qb.setTables(DatabaseHelper.TABLE_APPS_TABLE_NAME);
                qb.appendWhere("_id" + "='" + ContentUris.parseId(uri) + "'");
            case TYPE_USERS_DIR:
                qb.setTables(DatabaseHelper.TABLE_APPS_TABLE_NAME);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        final DatabaseHelper helper = DatabaseHelper.getInstance(getContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if(getContext() != null) {
            // Registering the query Uri lets the notifyChange calls in the write methods reach
            // this cursor.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(@NonNull final Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        final DatabaseHelper helper = DatabaseHelper.getInstance(getContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        
        // Same two cases as delete: a whole-table update with the caller's selection, or a row
        // update on the id from the Uri with the selection ANDed in.
        switch (uriMatcher.match(uri)) {
            case TYPE_USERS_DIR:
                count = db.update(DatabaseHelper.TABLE_APPS_TABLE_NAME, values, selection, selectionArgs);
                break;
            case TYPE_USERS_ITEM:
                String segment = String.valueOf(ContentUris.parseId(uri));
                count = db.update(DatabaseHelper.TABLE_APPS_TABLE_NAME,
                        values, "_id" + "=" + segment
                                + (!TextUtils.isEmpty(selection) ? " and (" + selection + ')' : ""),
                                selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        try {
            if(getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        } catch(SecurityException se) {
            se.printStackTrace();
        }

        return count;
    }
}
