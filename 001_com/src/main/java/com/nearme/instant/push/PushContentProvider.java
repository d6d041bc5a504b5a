/*
 * Stores and serves two strings kept in AppPrefs, a push white list and a push-enable package
 * list, through a content provider whose URI picks which one. The static helpers can first grant a
 * named package read access to the URI, then query or update through the app's ContentResolver. On
 * the provider side each URI maps to the matching AppPrefs getter or setter. The value travels in
 * the extras Bundle of a column-less cursor under KEY, and the same KEY names it in ContentValues
 * on update.
 */
package com.nearme.instant.push;

import app.core.AppPrefs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

/**
 * Content provider that stores two string values through AppPrefs: the push white list
 * at the bare authority and the push-enable package list at "pushenable". Values are passed
 * through the cursor's extras, not its rows.
 */
public class PushContentProvider extends ContentProvider {

    private static final String TAG = "PushContentProvider";
    private static final String AUTHORITY = "com.nearme.instant.push";

    private static final String PATH_PUSH_ENABLE_PKG_LIST = "pushenable";
    private static final int MATCH_PUSH_ENABLE_PKG_LIST = 0;
    /**
     * Only the "pushenable" path is registered, so every other URI, the bare authority included,
     * returns NO_MATCH and falls to the white-list branch in both query and update.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        //推送灰度白名单
        sUriMatcher.addURI(AUTHORITY, PATH_PUSH_ENABLE_PKG_LIST, MATCH_PUSH_ENABLE_PKG_LIST);
    }

    /**
     * Bundle and ContentValues key used for both stored values, on read and on write alike.
     */
    public static final String KEY = "push.wl";

    /**
     * Returns the stored list, or "" when the query yields no cursor or throws; the provider gives
     * no cursor for an empty stored value, so "" covers both cases.
     */
    public static String getPushEnablePkgList(String callingPkg) {
        Uri uri = getPushEnableUri();
        if (!TextUtils.isEmpty(callingPkg)) {
            try {
                // A failed grant is only logged, and the query below still runs.
                AppUtil.getAppContext().grantUriPermission(callingPkg, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                LogUtility.e(TAG, "getPushEnablePkgList: grantUriPermission failed", e);
            }
        }
        try (Cursor cursor = AppUtil.getAppContext().getContentResolver().query(uri, null, null, null, null);) {
            if (cursor != null) {
                // The value sits in the cursor extras rather than in any row, since BundleCursor
                // has no columns.
                return cursor.getExtras().getString(KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Uri getPushEnableUri() {
        return Uri.parse("content://" + AUTHORITY + "/" + PATH_PUSH_ENABLE_PKG_LIST);
    }

    /**
     * Same flow as getPushEnablePkgList but on the bare-authority URI, and it returns null instead
     * of "" when nothing is found.
     */
    public static String getPushWhiteList(String callingPkg) {
        LogUtility.w(TAG, "getPushWhiteList: callingPkg is " + callingPkg);
        if (TextUtils.isEmpty(callingPkg)) {
            return getPushWhiteListDirect();
        }
        try {
            AppUtil.getAppContext().grantUriPermission(callingPkg, getUri(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            LogUtility.e(TAG, "getPushWhiteList: grantUriPermission failed", e);
        }
        return getPushWhiteListDirect();
    }

    private static String getPushWhiteListDirect() {
        try (Cursor cursor = AppUtil.getAppContext().getContentResolver().query(getUri(), null, null, null, null);) {
            if (cursor != null) {
                return cursor.getExtras().getString(KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Uri getUri() {
        return Uri.parse("content://" + AUTHORITY);
    }

    /**
     * An empty or null list returns 0 here and never reaches the provider, so this call cannot
     * clear the stored list.
     */
    public static int setPushEnablePkgList(String pkgList) {
        if (TextUtils.isEmpty(pkgList)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(KEY, pkgList);
        Uri uri = getPushEnableUri();
        return AppUtil.getAppContext().getContentResolver().update(uri, values, null, null);
    }


    /**
     * Unlike setPushEnablePkgList, this passes null or empty values through, so the provider
     * stores them as given.
     */
    public static int setPushWhiteList(String pushWhiteListJson) {
        ContentValues values = new ContentValues();
        values.put(KEY, pushWhiteListJson);
        return AppUtil.getAppContext().getContentResolver().update(getUri(), values, null, null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[]
            selectionArgs, @Nullable String sortOrder) {
        String value;
        switch (sUriMatcher.match(uri)) {
            case MATCH_PUSH_ENABLE_PKG_LIST:
                value = AppPrefs.getPushEnablePkgList();
                break;
            default:
                value = AppPrefs.getPushWhiteList();
        }
        // An empty stored value yields a null cursor, which the helpers above turn into "" or
        // null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY, value);
        return new BundleCursor(bundle);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[]
            selectionArgs) {
        // Returns 1 for any non-null values; if KEY is absent, getAsString gives null and that
        // null goes to the AppPrefs setter.
        if (values == null) {
            return 0;
        }
        String string = values.getAsString(KEY);
        switch (sUriMatcher.match(uri)) {
            case MATCH_PUSH_ENABLE_PKG_LIST:
                AppPrefs.setPushEnablePkgList(string);
                break;
            default:
                AppPrefs.setPushWhiteList(string);
        }
        return 1;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    /**
     * Cursor with zero columns and no rows that only carries a Bundle, so readers use getExtras
     * rather than iterating rows.
     */
    public static class BundleCursor extends MatrixCursor {

        public Bundle bundle;

        public BundleCursor(Bundle bundle) {
            super(new String[]{});
            this.bundle = bundle;
        }

        @Override
        public Bundle getExtras() {
            // Falls back to Bundle.EMPTY so getString(KEY) on the extras returns null instead of
            // failing when no bundle was given.
            return null == bundle ? Bundle.EMPTY : bundle;
        }
    }

}
