package org.brivirel.features.service.exchange;

import app.core.ExchangeKeys;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import org.brivirel.AbstractContentProvider;

/**
 * The quick apps' exchange data, served to the platform's processes at
 * "<platform package>.exchange" (ExchangeKeys names its paths and query parameters). A key lives
 * in one scope: application (the owning app's; another app reaches it with the owner's package
 * and signature once the owner granted it the key, writing only with a writable grant), vendor
 * (shared by the apps of one signature) or global (shared by all). callingPkg and callingSign name
 * the app that asks; without them the asker is the owner that pkg and sign name. The data path
 * reads (query, one row with the value), writes (insert, the value as a query parameter or in the
 * values) and removes (delete) one key; clear removes all of the asker's keys in a scope; the
 * permission path grants (insert) and revokes (delete) another app's access to one key, or to all
 * keys when none is named. Chosen here: the database, and the scopes' rules beyond what
 * ExchangeKeys names.
 */
public class ExchangeProvider extends AbstractContentProvider {
    private static final String DB_NAME = "exchange.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_DATA = "data";
    private static final String TABLE_PERMISSION = "permission";
    /** A grant of all keys names none. */
    private static final String ALL_KEYS = "";

    private SQLiteOpenHelper mHelper;

    /** The path of the exchange data of the platform that context belongs to. */
    public static Uri getUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ExchangeKeys.EXCHANGE_SUFFIX + "/" + path);
    }

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_DATA + " (scope TEXT NOT NULL, owner TEXT NOT NULL,"
                        + " name TEXT NOT NULL, value TEXT, PRIMARY KEY (scope, owner, name))");
                db.execSQL("CREATE TABLE " + TABLE_PERMISSION + " (owner TEXT NOT NULL, owner_sign TEXT NOT NULL,"
                        + " grantee TEXT NOT NULL, grantee_sign TEXT NOT NULL, name TEXT NOT NULL,"
                        + " writable INTEGER NOT NULL, PRIMARY KEY (owner, grantee, name))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor doQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                          String sortOrder) {
        if (!ExchangeKeys.DATA.equals(uri.getLastPathSegment())) {
            return null;
        }
        String scope = scope(uri);
        String key = required(uri, ExchangeKeys.KEY_NAME);
        String owner = owner(uri, scope, key, false);
        return mHelper.getReadableDatabase().query(TABLE_DATA, new String[] {ExchangeKeys.KEY_VALUE},
                "scope = ? AND owner = ? AND name = ?", new String[] {scope, owner, key}, null, null, null);
    }

    @Override
    public Uri doInsert(Uri uri, ContentValues values) {
        String path = uri.getLastPathSegment();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (ExchangeKeys.DATA.equals(path)) {
            String scope = scope(uri);
            String key = required(uri, ExchangeKeys.KEY_NAME);
            String value = uri.getQueryParameter(ExchangeKeys.KEY_VALUE);
            if (value == null && values != null) {
                value = values.getAsString(ExchangeKeys.KEY_VALUE);
            }
            ContentValues row = new ContentValues();
            row.put("scope", scope);
            row.put("owner", owner(uri, scope, key, true));
            row.put("name", key);
            row.put("value", value);
            db.insertWithOnConflict(TABLE_DATA, null, row, SQLiteDatabase.CONFLICT_REPLACE);
            return uri;
        }
        if (ExchangeKeys.PERMISSION.equals(path)) {
            ContentValues row = new ContentValues();
            row.put("owner", callingPkg(uri));
            row.put("owner_sign", callingSign(uri));
            row.put("grantee", required(uri, ExchangeKeys.KEY_PKG));
            row.put("grantee_sign", valueOf(uri, ExchangeKeys.KEY_SIGN));
            row.put("name", valueOf(uri, ExchangeKeys.KEY_NAME));
            row.put("writable", Boolean.parseBoolean(uri.getQueryParameter(ExchangeKeys.KEY_WRITABLE)) ? 1 : 0);
            db.insertWithOnConflict(TABLE_PERMISSION, null, row, SQLiteDatabase.CONFLICT_REPLACE);
            return uri;
        }
        return null;
    }

    @Override
    public int doDelete(Uri uri, String selection, String[] selectionArgs) {
        String path = uri.getLastPathSegment();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (ExchangeKeys.DATA.equals(path)) {
            String scope = scope(uri);
            String key = required(uri, ExchangeKeys.KEY_NAME);
            return db.delete(TABLE_DATA, "scope = ? AND owner = ? AND name = ?",
                    new String[] {scope, owner(uri, scope, key, true), key});
        }
        if (ExchangeKeys.CLEAR.equals(path)) {
            String scope = scope(uri);
            // Only the asker's own keys: its package's, its signature's or, for global, all.
            String owner = ExchangeKeys.SCOPE_APPLICATION.equals(scope) ? callingPkg(uri)
                    : ExchangeKeys.SCOPE_VENDOR.equals(scope) ? callingSign(uri) : "";
            return db.delete(TABLE_DATA, "scope = ? AND owner = ?", new String[] {scope, owner});
        }
        if (ExchangeKeys.PERMISSION.equals(path)) {
            String grantee = required(uri, ExchangeKeys.KEY_PKG);
            String key = uri.getQueryParameter(ExchangeKeys.KEY_NAME);
            if (TextUtils.isEmpty(key)) {
                return db.delete(TABLE_PERMISSION, "owner = ? AND grantee = ?",
                        new String[] {callingPkg(uri), grantee});
            }
            return db.delete(TABLE_PERMISSION, "owner = ? AND grantee = ? AND name = ?",
                    new String[] {callingPkg(uri), grantee, key});
        }
        return 0;
    }

    /**
     * Whose key the asker reaches in the scope: in application scope its own package's, or that of
     * the package it names when that package granted it the key (a writable grant to write).
     */
    private String owner(Uri uri, String scope, String key, boolean write) {
        if (ExchangeKeys.SCOPE_GLOBAL.equals(scope)) {
            return "";
        }
        if (ExchangeKeys.SCOPE_VENDOR.equals(scope)) {
            return callingSign(uri);
        }
        String pkg = uri.getQueryParameter(ExchangeKeys.KEY_PKG);
        String callingPkg = callingPkg(uri);
        if (TextUtils.isEmpty(pkg) || pkg.equals(callingPkg)) {
            return callingPkg;
        }
        long grants = DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), TABLE_PERMISSION,
                "owner = ? AND owner_sign = ? AND grantee = ? AND grantee_sign = ? AND name IN (?, ?)"
                        + (write ? " AND writable = 1" : ""),
                new String[] {pkg, valueOf(uri, ExchangeKeys.KEY_SIGN), callingPkg, callingSign(uri), key,
                        ALL_KEYS});
        if (grants == 0) {
            throw new SecurityException(callingPkg + " may not " + (write ? "write" : "read") + " " + key
                    + " of " + pkg);
        }
        return pkg;
    }

    private static String scope(Uri uri) {
        String scope = uri.getQueryParameter(ExchangeKeys.KEY_SCOPE);
        if (TextUtils.isEmpty(scope)) {
            return ExchangeKeys.SCOPE_APPLICATION;
        }
        if (!ExchangeKeys.SCOPE_APPLICATION.equals(scope) && !ExchangeKeys.SCOPE_VENDOR.equals(scope)
                && !ExchangeKeys.SCOPE_GLOBAL.equals(scope)) {
            throw new IllegalArgumentException("unknown scope: " + scope);
        }
        return scope;
    }

    private static String callingPkg(Uri uri) {
        String callingPkg = uri.getQueryParameter(ExchangeKeys.KEY_CALLING_PKG);
        return TextUtils.isEmpty(callingPkg) ? required(uri, ExchangeKeys.KEY_PKG) : callingPkg;
    }

    private static String callingSign(Uri uri) {
        String callingPkg = uri.getQueryParameter(ExchangeKeys.KEY_CALLING_PKG);
        return valueOf(uri, TextUtils.isEmpty(callingPkg) ? ExchangeKeys.KEY_SIGN : ExchangeKeys.KEY_CALLING_SIGN);
    }

    private static String required(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(name + " is required");
        }
        return value;
    }

    private static String valueOf(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        return value == null ? "" : value;
    }
}
