/*
 * Reports which URLs the app can open. A query whose authority is com.nearme.instant.support and
 * whose path is url takes the URLs as selectionArgs and returns one row per distinct URL with a
 * support flag. A URL counts as supported when, lowercased, it starts with one of four fixed oaps
 * or hap prefixes. insert, update and delete change nothing.
 */
package com.nearme.instant.dispatcher.entry.provider.request;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SupportProvider extends ContentProvider {

    private static final int SUPPORT_URL = 1;
    private static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static String[] mSupportUrlPrefixes = {
            "oaps://instant/app", "oaps://instant/game",
            "hap://app/", "hap://game/"
    };

    static {
        mUriMatcher.addURI("com.nearme.instant.support", "url", SUPPORT_URL);
    }

    @Override
    public boolean onCreate() {
        return false;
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
     * Null or empty input gives false.
     */
    private static boolean support(String url) {
        boolean support = false;
        if (!TextUtils.isEmpty(url)) {
            String lowerCaseUrl = url.toLowerCase();
            for (String prefix : mSupportUrlPrefixes) {
                if (lowerCaseUrl.startsWith(prefix)) {
                    support = true;
                    break;
                }
            }
        }
        return support;
    }

    /**
     * Returns null rather than an empty cursor when no URLs were given. Rows follow HashMap order,
     * not argument order, and support is 1 or 0.
     */
    private Cursor buildCursor(Map<String, Boolean> supportMap) {
        if (supportMap != null && !supportMap.isEmpty()) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"url", "support"}, supportMap.size());
            Set<String> urls = supportMap.keySet();
            for (String url : urls) {
                cursor.addRow(new Object[]{url, supportMap.get(url) ? 1 : 0});
            }
            return cursor;
        }
        return null;
    }

    /**
     * Duplicate URLs in selectionArgs collapse to one row; projection, selection and sort order
     * are ignored.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (mUriMatcher.match(uri) == SUPPORT_URL) {
            Map<String, Boolean> supportMap = new HashMap<>();
            if (selectionArgs != null) {
                for (String url : selectionArgs) {
                    supportMap.put(url, support(url));
                }
            }
            return buildCursor(supportMap);
        } else {
            return null;
        }
    }

    @Override
    public int update( @NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
