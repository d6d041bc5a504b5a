/*
 * Content provider that exposes the game-info database under the authority reported by
 * GameInfoDatabaseHelper. A UriMatcher turns each path into a match code, and every CRUD method
 * first checks the caller and then passes matched codes to the helper singleton; unmatched paths
 * give null or 0. delete and call accept only callers running under this app's own uid. insert and
 * update also accept one fixed external package, but only on gameShortcut paths. query goes
 * through a pluggable permission checker that falls back to the same-uid test.
 */
package com.nearme.instant.game.pm.info;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.game.db.GameInfoDatabaseHelper;
import com.nearme.instant.game.inter.IProviderPermissionChecker;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;

public class GameInfoProvider extends ContentProvider {

    public static final String TAG = "GameInfoProvider";

    /**
     * Evaluated during class initialization, before the static block below runs, because static
     * initializers run in textual order; the matcher therefore registers paths under this value.
     */
    public static final String AUTHORITY = GameInfoDatabaseHelper.getInstance().getAuthority();

    /**
     * Plain identifiers for the switch statements; their numeric values carry no meaning beyond
     * being distinct.
     */
    public static final int MATCH_LOCAL = 0;
    public static final int MATCH_REMOTE = 2;
    public static final int MATCH_LAUNCHER_SELECT = 3;
    public static final int MATCH_LAUNCHER_ACTIVE = 4;
    public static final int MATCH_LAUNCHER_INACTIVE = 5;
    public static final int MATCH_LAUNCHER_SELECT_ALL = 6;
    public static final int MATCH_SHORTCUT_COLLECTED = 7;
    public static final int MATCH_SHORTCUT_QUERY = 8;
    public static final int MATCH_SHORTCUT_FILTER = 9;
    public static final int MATCH_SHORTCUT_ORIENTATION = 10;
    public static final int MATCH_SHORTCUT_EXIST = 11;
    public static final int MATCH_SHORTCUT_INSERT = 12;
    public static final int MATCH_SHORTCUT_RECOVER = 13;
    public static final int MATCH_SHORTCUT_CLEAR = 14;

    /**
     * Paths that are not registered match as NO_MATCH and fall to the default branches.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, "gameLocal", MATCH_LOCAL);
        sUriMatcher.addURI(AUTHORITY, "gameRemote", MATCH_REMOTE);
        // The "*" segment accepts any single path segment, such as gameLauncher/select/abc.
        sUriMatcher.addURI(AUTHORITY, "gameLauncher/select/*", MATCH_LAUNCHER_SELECT);
        sUriMatcher.addURI(AUTHORITY, "gameLauncher/active", MATCH_LAUNCHER_ACTIVE);
        sUriMatcher.addURI(AUTHORITY, "gameLauncher/inactive", MATCH_LAUNCHER_INACTIVE);
        sUriMatcher.addURI(AUTHORITY, "gameLauncher/selectall", MATCH_LAUNCHER_SELECT_ALL);

        //>>> Shortcut Provider channel
        sUriMatcher.addURI(AUTHORITY, "gameShortcut/collected", MATCH_SHORTCUT_COLLECTED);
        sUriMatcher.addURI(AUTHORITY, "gameShortcut/selectAllGame", MATCH_SHORTCUT_QUERY);
        sUriMatcher.addURI(AUTHORITY, "gameShortcut/gameFilter", MATCH_SHORTCUT_FILTER);
        sUriMatcher.addURI(AUTHORITY, "gameShortcut/deviceOrientation", MATCH_SHORTCUT_ORIENTATION);
        sUriMatcher.addURI(AUTHORITY, "gameShortcut/isShortcutExit", MATCH_SHORTCUT_EXIST);
        sUriMatcher.addURI(AUTHORITY, "gameShortcut/insert", MATCH_SHORTCUT_INSERT);
        sUriMatcher.addURI(AUTHORITY, "gameShortcut/recover", MATCH_SHORTCUT_RECOVER);
        sUriMatcher.addURI(AUTHORITY, "gameShortcut/clear", MATCH_SHORTCUT_CLEAR);
    }

    /**
     * Applies only to URIs whose text contains gameShortcut. It looks up the uid of a fixed
     * package and compares it with the Binder calling uid. If that package is not installed,
     * getApplicationInfo throws NameNotFoundException, which is caught, and the result is false.
     */
    private boolean checkIsGameAssistant(Uri uri) {
        boolean isGameAssistant = false;
        try {
            String str = uri.toString();
            if (str.contains("gameShortcut")) {
                PackageManager manager = getContext().getPackageManager();
                String callPkgName = "com.oplus.games";
                ApplicationInfo info = manager.getApplicationInfo(callPkgName, 0);
                isGameAssistant = info.uid == Binder.getCallingUid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGameAssistant;
    }

    /**
     * True only when the caller runs under the same uid as this process, which includes calls made
     * from within the app itself.
     */
    private boolean checkPermission() {
        long caller = Binder.getCallingUid();
        long current = android.os.Process.myUid();
        return current == caller;
    }

    @Override
    public boolean onCreate() {
        return false;
    }
    /**
     * Delegates to the checker registered under the name IProviderPermissionChecker, giving it the
     * same-uid result and a lazy supplier of the calling package. If no checker is registered, the
     * decision is the same-uid test alone.
     */
    private boolean checkQueryPermission() {
        IProviderPermissionChecker iProviderPermissionChecker = (IProviderPermissionChecker) GameProviderManager.getDefault().getProvider("IProviderPermissionChecker");
        if (iProviderPermissionChecker != null) {
            return iProviderPermissionChecker.checkQueryPermission(getContext(), checkPermission(), this::getCallingPackage);
        } else {
            QGLog.e(TAG, "iProviderPermissionChecker == null");
        }
        return checkPermission();
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Callers with another uid get null without reaching the base implementation.
        if (!checkPermission()) {
            return null;
        }
        return super.call(method, arg, extras);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Deletion is limited to same-uid callers and to the gameLocal and gameRemote paths;
        // everything else reports 0 rows.
        if (!checkPermission()) return 0;
        int matchEventId = sUriMatcher.match(uri);
        switch (matchEventId) {
            case MATCH_LOCAL:
            case MATCH_REMOTE:
                return GameInfoDatabaseHelper.getInstance().delete(uri, selection, selectionArgs);
            default:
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
        // Either check is enough. The external package passes only on gameShortcut URIs, so on the
        // paths below it can reach only gameShortcut/insert.
        if (!checkPermission() && !checkIsGameAssistant(uri)) return null;

        int matchEventId = sUriMatcher.match(uri);
        switch (matchEventId) {
            case MATCH_LOCAL:
            case MATCH_REMOTE:
            case MATCH_SHORTCUT_INSERT:
                return GameInfoDatabaseHelper.getInstance().insert(uri, values);

            default:
        }
        return null;
    }

    @Override
    public @Nullable Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The denial is logged with the calling package before returning null.
        if (!checkQueryPermission()) {
            QGLog.w(TAG, "query: permission denied, caller=" + getCallingPackage());
            return null;
        }
        int matchEventId = sUriMatcher.match(uri);
        switch (matchEventId) {
            case MATCH_LOCAL:
            case MATCH_REMOTE:
            case MATCH_LAUNCHER_SELECT:
            case MATCH_LAUNCHER_SELECT_ALL:
            case MATCH_SHORTCUT_QUERY:
            case MATCH_SHORTCUT_EXIST:
            case MATCH_SHORTCUT_RECOVER:
                return GameInfoDatabaseHelper.getInstance().query(uri, projection, selection, selectionArgs, sortOrder);
            default:
        }
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        // The request is logged before the permission check, so denied calls also appear in the
        // log.
        QGLog.d(TAG, "update uri = " + uri + " values = " + values + " selection = " + selection);
        if (!checkPermission() && !checkIsGameAssistant(uri)) return 0;
        int matchEventId = sUriMatcher.match(uri);
        switch (matchEventId) {
            // The empty case blocks have no break, so all eight codes fall through to the
            // gameShortcut/deviceOrientation branch and reach the helper update. Any other code,
            // including NO_MATCH, returns 0.
            case MATCH_LOCAL: {
            }
            case MATCH_REMOTE: {
            }
            case MATCH_SHORTCUT_COLLECTED: {
            }
            case MATCH_SHORTCUT_CLEAR: {
            }
            case MATCH_LAUNCHER_ACTIVE: {
            }
            case MATCH_LAUNCHER_INACTIVE: {
            }
            case MATCH_SHORTCUT_FILTER: {
            }
            case MATCH_SHORTCUT_ORIENTATION: {
                QGLog.d(TAG, "switch update uri = " + uri + " values = " + values + " selection = " + selection);
                return GameInfoDatabaseHelper.getInstance().update(uri, values, selection, selectionArgs);
            }
            default: {
                return 0;
            }
        }
    }
}
