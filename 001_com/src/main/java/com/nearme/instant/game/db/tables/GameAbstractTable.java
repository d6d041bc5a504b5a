/*
 * Base implementation of the Table contract that the game database tables extend. The provider
 * operations it implements return empty answers (null cursor, null Uri, zero rows), so a subclass
 * overrides only what it serves. Schema migration runs through onUpgrade, which calls upgradeTo
 * once per version so each version's change is applied in order. Two helpers let subclasses
 * combine selections and check whether a column exists.
 */
package com.nearme.instant.game.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;

public abstract class GameAbstractTable implements Table {
    private final String TAG = "GameAbstractTable";

    /**
     * Utility method to combine a selection with an extra selection condition
     */
    public static String appendSelection(String selection, String extra) {
        String res;
        // A null or empty selection yields extra alone. Otherwise both parts are parenthesised so
        // an OR inside either one cannot rebind, e.g. "a=1 OR b=2" plus "pkg='x'" gives "(a=1 OR
        // b=2) AND (pkg='x')".
        if (TextUtils.isEmpty(selection)){
            res = extra;
        } else {
            res = "(" + selection + ") AND (" + extra + ")";
        }
        return res;
    }

    public boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;

        try {
            // 执行查询来获取表信息
            String query = "PRAGMA table_info(" + tableName + ")";
            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String currentColumnName = cursor.getString(cursor.getColumnIndex("name"));
                    if (columnName.equals(currentColumnName)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            QGLog.e("DatabaseHelper", "Error checking column existence: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs each step from oldVersion+1 through newVersion inclusive, so going from 2 to 5
        // calls upgradeTo for 3, 4 and 5 in that order. Equal versions run nothing.
        for (int ver = oldVersion + 1; ver <= newVersion; ver++) {
            upgradeTo(db, ver);
        }
    }

    @Override
    public boolean onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public Cursor query(int matchCode, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(int matchCode, Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int update(int matchCode, Uri uri, ContentValues contentValues, String selection,
            String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(int matchCode, Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Version 1 creates the table through the subclass's onCreate, and versions 2 to 5 change
     * nothing. Any other version throws IllegalStateException, which stops the onUpgrade loop at
     * that version.
     */
    public void upgradeTo(SQLiteDatabase db, int version) {
        QGLog.i(TAG, getName() + " update to:" + version);
        switch (version) {
            case 1:
                onCreate(db);
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            default:
                throw new IllegalStateException("Don't know how to upgrade to " + version);
        }
    }

    @Override
    public String getType(int code, Uri uri) {
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return null;
    }
}
