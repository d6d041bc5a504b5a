/*
 * Exposes the app records held by the UriRegistry singleton through a content provider, but only
 * to callers whose Binder uid passes SystemPermissionUtil.isCallerAllowed. Each CRUD entry point
 * runs that check first. It then classifies the Uri with a static UriMatcher built from the
 * registry's authority and passes any match to the UriRegistry method of the same name. Reads
 * accept five paths and writes accept four, because the queryLocalApp path is query-only. call()
 * handles two named commands that reload or set registry state, and any other method name goes to
 * the base ContentProvider.
 */
package com.nearme.instant.app;

import app.core.SystemPermissionUtil;
import app.core.UriRegistry;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.common.utils.LogUtility;

public class AppInfoProvider extends ContentProvider {

    /**
     * Read once at class load, so the UriMatcher paths below are bound to the authority the
     * registry reports at that moment.
     */
    public static final String AUTHORITY = UriRegistry.getInstance().getAuthority();
    public static final String INITREMOTEAPPINFOCONFIG ="initRemoteAppInfoConfig";
    public static final String UPDATEREMOTEAPPINFOCONFIG ="updateRemoteAppInfoConfig";
    public static final String PARAMCONFIG ="paramConfig";
    /**
     * Match codes returned by sUriMatcher; each stands for one path segment under AUTHORITY, e.g.
     * a Uri ending in /remote gives 3.
     */
    public static final int MATCH_LOCAL = 0;
    public static final int MATCH_LOCAL_CARD = 1;
    public static final int MATCH_REMOTE_CARD = 2;
    public static final int MATCH_REMOTE = 3;
    public static final int MATCH_LOCALALL = 4;

    private static final UriMatcher sUriMatcher;


    static {
        // A Uri not added below matches NO_MATCH (-1), which every CRUD method answers with 0 or
        // null.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, "local", MATCH_LOCAL);
        // MATCH_LOCALALL is accepted only by query(); delete, insert and update treat it like an
        // unknown path.
        sUriMatcher.addURI(AUTHORITY, "queryLocalApp", MATCH_LOCALALL);
        sUriMatcher.addURI(AUTHORITY, "localSubPkg", MATCH_LOCAL_CARD);
        sUriMatcher.addURI(AUTHORITY, "remoteSubPkg", MATCH_REMOTE_CARD);
        sUriMatcher.addURI(AUTHORITY, "remote", MATCH_REMOTE);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    private boolean checkPermission() {
        // The uid of the process that sent the current IPC; it is logged before the decision so
        // denied callers still leave a trace.
        int callingUid = Binder.getCallingUid();
        LogUtility.w("AppInfoProvider", "checkPermission callingUid: " + callingUid);
        return SystemPermissionUtil.isCallerAllowed(getContext(), callingUid);
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // A denied caller gets null, which is also what both named commands below return when they
        // run.
        if (!checkPermission()) {
            return null;
        }

        if (INITREMOTEAPPINFOCONFIG.equals(method)) {
            UriRegistry.getInstance().reloadAppInfo();
            return null;
        }else if(UPDATEREMOTEAPPINFOCONFIG.equals(method)){
            // getInt yields 0 when the scene key is absent; the int goes to UriRegistry.setState
            // unchanged.
            int scene =extras.getInt("scene");
            UriRegistry.getInstance().setState(scene);
            return null;
        }
        // Unrecognised method names fall through to ContentProvider's default handling.
        return super.call(method, arg, extras);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                       @Nullable String[] selectionArgs) {
        if (!checkPermission()) {
            return 0;
        }
        int match = sUriMatcher.match(uri);
        // delete, insert and update share this four-code filter, so MATCH_LOCALALL and NO_MATCH
        // end at the fallback return.
        if (match == MATCH_LOCAL || match == MATCH_LOCAL_CARD || match == MATCH_REMOTE_CARD || match == MATCH_REMOTE) {
            return UriRegistry.getInstance().delete(uri, selection, selectionArgs);
        }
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
        if (!checkPermission()) {
            return null;
        }
        int match = sUriMatcher.match(uri);
        if (match == MATCH_LOCAL || match == MATCH_LOCAL_CARD || match == MATCH_REMOTE_CARD || match == MATCH_REMOTE) {
            return UriRegistry.getInstance().insert(uri, values);
        }
        return null;
    }


    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                         @Nullable String selection, @Nullable String[] selectionArgs,
                         @Nullable String sortOrder) {
        if (!checkPermission()) {
            return null;
        }
        int match = sUriMatcher.match(uri);
        // Only query adds MATCH_LOCALALL; the registry receives the original Uri and decides per
        // path what to return.
        if (match == MATCH_LOCAL || match == MATCH_LOCAL_CARD || match == MATCH_REMOTE_CARD
                || match == MATCH_REMOTE || match == MATCH_LOCALALL) {
            return UriRegistry.getInstance().query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                       @Nullable String selection, @Nullable String[] selectionArgs) {
        if (!checkPermission()) {
            return 0;
        }
        int match = sUriMatcher.match(uri);
        if (match == MATCH_LOCAL || match == MATCH_LOCAL_CARD || match == MATCH_REMOTE_CARD || match == MATCH_REMOTE) {
            return UriRegistry.getInstance().update(uri, values, selection, selectionArgs);
        }
        return 0;
    }


}
