package org.brivirel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Base of the platform's providers. Each call goes to its do... method; a subclass overrides the
 * ones it serves, and the others answer nothing.
 */
public abstract class AbstractContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        return doQuery(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public final String getType(Uri uri) {
        return doGetType(uri);
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return doInsert(uri, values);
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return doDelete(uri, selection, selectionArgs);
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                            String[] selectionArgs) {
        return doUpdate(uri, values, selection, selectionArgs);
    }

    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        return doCall(method, arg, extras);
    }

    public Cursor doQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                          String sortOrder) {
        return null;
    }

    public String doGetType(Uri uri) {
        return null;
    }

    public Uri doInsert(Uri uri, ContentValues values) {
        return null;
    }

    public int doDelete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int doUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Bundle doCall(String method, String arg, Bundle extras) {
        return null;
    }
}
