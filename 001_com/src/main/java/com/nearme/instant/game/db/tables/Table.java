/*
 * Defines the contract that every database table meets so a shared helper can forward lifecycle
 * and content-provider calls to it. respond decides whether a URI match code belongs to the table,
 * and the query, insert, update and delete methods receive that code together with the uri.
 */
package com.nearme.instant.game.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

public interface Table {

    String getName();

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    boolean onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

    Cursor query(int code, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    String getType(int code, Uri uri);

    int delete(int code, Uri uri, String selection, String[] selectionArgs);

    Uri insert(int code, Uri uri, ContentValues values);

    int update(int code, Uri uri, ContentValues values, String selection, String[] selectionArgs);

    Bundle call(String method, String arg, Bundle extras);

    /**
     * The router should call this first, so a table only handles codes inside its own registered
     * range.
     */
    boolean respond(int code);
}
