/*
 * Exposes the instant-app settings database to other processes as a content provider. onCreate
 * registers table handlers in a static list and copies the static pattern map into the UriMatcher.
 * Each entry point first checks the caller with restricted(), then hands the matched code to the
 * first table whose respond accepts it. call handles a few named methods directly, writing
 * play-time records into recentInfo or resetting state after a shortcut deletion, and forwards the
 * rest to the network traffic table.
 */
package com.nearme.instant.db;

import app.core.CallerResolver;
import app.core.DataTable;
import app.core.DbHelper;
import app.core.FlagHelper;
import app.core.HistoryUris;
import app.core.PermissionTable;
import app.core.SettingsTable;
import app.core.ShortcutCache;
import app.core.ShortcutNotifier;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstantProvider extends ContentProvider {

    private static final String TAG = "InstantProvider";

    private static final boolean RESTRICT = true;


    /**
     * Filled only in onCreate from sUriMatchMap, so patterns added through addURIMatch after that
     * are not picked up.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final Map<String, Integer> sUriMatchMap = new HashMap<>();
    private static int BASE_MATCH_CODE = 0;
    /**
     * Each call advances the shared counter by 100 and returns it: the first call yields 100, the
     * second 200.
     */
    public static int getBaseMatchCode() {
        BASE_MATCH_CODE += 100;
        return BASE_MATCH_CODE;
    }

    private DbHelper mDBHelper;
    private static String AUTHORITY;
    /**
     * Dispatch scans this list in insertion order and stops at the first table that responds, so
     * order decides which table handles a code that two tables accept.
     */
    private static List<DataTable> sTables = new ArrayList<>();

    // 方法名
    public static final String METHOD_RECORD_WEIXIN_RECENT_INFO = "recordWeiXinRecentInfo";
    public static final String METHOD_SAVE_GAME_RECENT_INFO = "saveGameRecentInfo";
    public static final String METHOD_NOTIFY_SHORTCUT_DELETE = "notifyShortcutDelete";
    public static final String METHOD_IS_REGION_ALLOWED = "isRegionAllowed";

    // 记录参数
    public static final String EXTRA_SERVICE_IDS = "serviceIds";
    public static final String EXTRA_ENTER_TIMES = "enterTimes";
    public static final String EXTRA_EXIT_TIMES = "exitTimes";
    public static final String EXTRA_PKG = "pkg";
    public static final String EXTRA_ENTER_TIME = "enterTime";
    public static final String EXTRA_EXIT_TIME = "exitTime";

    public static final String KEY_QUICK_APP_PKG = "quickAppPkg";


    public static void addTable(DataTable table) {
        if (table != null) {
            sTables.add(table);
        }
    }

    public static void addTable(List<DataTable> list) {
        if (list != null) {
            sTables.addAll(list);
        }
    }

    public static void addURIMatch(String exp, int code) {
        sUriMatchMap.put(exp, code);
    }

    /**
     * The context is not used; the authority is fixed and cached on the first call.
     */
    public static String getAuthority(Context context) {
        if (AUTHORITY == null) {
            AUTHORITY = "com.nearme.instant.setting";
        }
        return AUTHORITY;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        mDBHelper = DbHelper.getInstance(context);

        addTable(new AppInfoTable(mDBHelper));
        addTable(new NotificationTable(mDBHelper));
        addTable(new NetworkTrafficProvider(mDBHelper));
        addTable(new NetworkPermissionTable(mDBHelper));
        addTable(new PowerUsageProvider(mDBHelper));
        addTable(new SettingsTable(mDBHelper));
        addTable(new PermissionTable(mDBHelper));
        addTable(new HistoryUris(mDBHelper));

        // Patterns must already be in sUriMatchMap here, since this loop is the only place they
        // reach MATCHER.
        String auth = getAuthority(context);
        for (Map.Entry<String, Integer> entry : sUriMatchMap.entrySet()) {
            MATCHER.addURI(auth, entry.getKey(), entry.getValue());
        }
        // The whole list is registered with the helper, including tables added through addTable
        // before onCreate ran.
        mDBHelper.registerTables(sTables);
        return true;
    }

    /**
     * Returns false, granting access, only for the platform package or an installed app with
     * FLAG_SYSTEM. The shell, packages the package manager cannot find and every other caller get
     * RESTRICT, which is true.
     */
    private boolean restricted() {
        int pid = Binder.getCallingPid();
        int uid = Binder.getCallingUid();
        String pkg = CallerResolver.resolve(getContext(), this, pid, uid);
        if ("com.nearme.instant.platform".equals(pkg)) {
            return false;
        }
        if ("com.android.shell".equals(pkg)) {
            return RESTRICT;
        }
        try {
            ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(pkg, 0);
            int flag = info.flags & ApplicationInfo.FLAG_SYSTEM;
            if (flag > 0) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return RESTRICT;
        }
        return RESTRICT;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (restricted()) {
            return null;
        }
        // An unregistered URI yields UriMatcher.NO_MATCH, which is offered to the tables like any
        // other code; if no table responds, null is returned.
        int code = MATCHER.match(uri);
        for (DataTable table : sTables) {
            if (table.respond(code)) {
                // NotificationTable is given the calling package before it runs the query.
                if (table instanceof NotificationTable) {
                    ((NotificationTable)table).setPackageName(getCallingPackage());
                }
                return table.query(code, uri, projection, selection, selectionArgs, sortOrder);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        if (restricted()) {
            return null;
        }
        int code = MATCHER.match(uri);
        for (DataTable table : sTables) {
            if (table.respond(code)) {
                return table.getType(code, uri);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (restricted()) {
            return null;
        }
        int code = MATCHER.match(uri);
        for (DataTable table : sTables) {
            if (table.respond(code)) {
                return table.insert(code, uri, values);
            }
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (restricted()) {
            return 0;
        }
        int code = MATCHER.match(uri);
        for (DataTable table : sTables) {
            if (table.respond(code)) {
                return table.delete(code, uri, selection, selectionArgs);
            }
        }
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (restricted()) {
            return 0;
        }
        int code = MATCHER.match(uri);
        for (DataTable table : sTables) {
            if (table.respond(code)) {
                return table.update(code, uri, values, selection, selectionArgs);
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(
            @NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // A restricted caller gets an empty result array rather than an exception.
        if (restricted()) {
            return new ContentProviderResult[0];
        }
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // it is a single transaction with the whole batch
        db.beginTransaction();
        try {
            // super.applyBatch runs each operation through this provider's insert, update and
            // delete. If any of them throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the transaction back instead of committing it.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        String quickAppPkg = extras != null ? extras.getString(KEY_QUICK_APP_PKG) : null;
        // Logging happens before the restriction check, so refused calls are logged too.
        LogUtility.w(TAG, "call: " + method + "--" + arg + "--" + quickAppPkg);

        if (restricted()) {
            return null;
        }

        // The shortcut-delete branch does not return. After it runs, control falls through to the
        // loop below, and the result comes from the network traffic table's call. An empty package
        // name does nothing here.
        if (InstantProvider.METHOD_NOTIFY_SHORTCUT_DELETE.equals(method)) {
            if (extras != null) {
                String pkg = extras.getString(InstantProvider.KEY_QUICK_APP_PKG);
                if (!TextUtils.isEmpty(pkg)) {
                    doShortcutsDeleted(pkg);
                    ShortcutCache.getInstance().remove(pkg);
                }
            }
        } else if (METHOD_IS_REGION_ALLOWED.equals(method)) {
            return isRegionAllowed(extras);
        } else if (METHOD_RECORD_WEIXIN_RECENT_INFO.equals(method)) {
            return recordWeiXinRecentInfo(extras);
        } else if (METHOD_SAVE_GAME_RECENT_INFO.equals(method)) {
            return saveGameRecentInfo(extras);
        }

        // Any method not returned above, including unknown names, goes to the first
        // NetworkTrafficProvider in the list. super.call is reached only when the list holds none.
        for (DataTable table : sTables) {
            if (table instanceof NetworkTrafficProvider) {
                return table.call(method, arg, extras);
            }
        }
        return super.call(method, arg, extras);
    }


    //记录微信快应用的进入和退出时间
    @Nullable
    private Bundle recordWeiXinRecentInfo(@Nullable Bundle extras) {
        if(extras == null) {
            return null;
        }
        // The three arrays are parallel: index i gives a service id with its enter and exit times.
        // They must be non-null, non-empty and of equal length, or nothing is written.
        String[] ids = extras.getStringArray(EXTRA_SERVICE_IDS);
        long[] enterTimes = extras.getLongArray(EXTRA_ENTER_TIMES);
        long[] exitTimes = extras.getLongArray(EXTRA_EXIT_TIMES);
        if (ids == null || enterTimes == null || exitTimes == null
                || ids.length != enterTimes.length || ids.length != exitTimes.length
                || ids.length == 0) {
            return null;
        }

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // All rows go into one transaction. An exception anywhere is logged,
        // setTransactionSuccessful is skipped, and rows written earlier in the same call are
        // rolled back.
        db.beginTransaction();
        try {
            for (int i = 0; i < ids.length; i++) {
                String pkgId = ids[i];
                // An empty id is skipped while the rest of the batch still runs.
                if (TextUtils.isEmpty(pkgId)) {
                    continue;
                }
                // Rows are keyed by service id plus act_source_type 1.
                String[] selectionArgs = new String[]{pkgId, String.valueOf(1)};
                try (Cursor cursor = db.query("recentInfo",
                        new String[]{"_id", "exit_time"},
                        "service_id=? AND act_source_type=?", selectionArgs, null, null, null)) {
                    if (cursor == null || !cursor.moveToFirst()) {
                        ContentValues values = new ContentValues();
                        values.put("service_id", pkgId);
                        values.put("enter_time", enterTimes[i]);
                        values.put("exit_time", exitTimes[i]);
                        values.put("act_source_type", 1);
                        values.put("deleted", 0);
                        db.insert("recentInfo", null, values);
                        continue;
                    }
                    // Column 1 is exit_time from the projection, so a row is rewritten only when
                    // the exit time changed. Example: stored exit 15 with incoming 15 leaves the
                    // row alone, while incoming 25 rewrites enter and exit time and resets deleted
                    // to 0.
                    if (cursor.getLong(1) != exitTimes[i]) {
                        ContentValues values = new ContentValues();
                        values.put("enter_time", enterTimes[i]);
                        values.put("exit_time", exitTimes[i]);
                        values.put("deleted", 0);
                        db.update("recentInfo", values, "service_id=? AND act_source_type=?", selectionArgs);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtility.e(TAG, "recordWeiXinRecentInfo failed.", e);
        } finally {
            db.endTransaction();
        }

        // Always returns null, so the caller gets no signal of success or failure.
        return null;
    }

    //记录游戏的开始结束时间
    @Nullable
    private Bundle saveGameRecentInfo(@Nullable Bundle extras) {
        if(extras == null) {
            return null;
        }
        String pkgName = extras.getString(EXTRA_PKG);
        // A missing key reads as 0, so an absent time is stored as zero.
        long enterTime = extras.getLong(EXTRA_ENTER_TIME);
        long exitTime = extras.getLong(EXTRA_EXIT_TIME);
        if (TextUtils.isEmpty(pkgName)){
            return null;
        }
        // Game rows are keyed by pkg plus act_source_type 4, kept apart from the type 1 rows
        // written by recordWeiXinRecentInfo.
        String[] selectionArgs = new String[]{pkgName, String.valueOf(4)};
        // This runs without an explicit transaction, and any failure is only logged.
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            try (Cursor cursor = db.query("recentInfo",
                    new String[]{"_id"},
                    "pkg=? AND act_source_type=?", selectionArgs, null, null, null)) {

                ContentValues values = new ContentValues();
                values.put("enter_time", enterTime);
                values.put("exit_time", exitTime);
                // The duration is derived here: enter 1000 and exit 4000 store 3000.
                values.put("duration", exitTime - enterTime);
                values.put("deleted", 0);
                values.put("game", 1);
                // Only an insert sets pkg and act_source_type. An update keeps those from the
                // matched row and overwrites the other columns.
                if (cursor == null || !cursor.moveToFirst()) {
                    values.put("pkg", pkgName);
                    values.put("act_source_type", 4);
                    db.insert("recentInfo", null, values);
                } else {
                    db.update("recentInfo", values, "pkg=? AND act_source_type=?", selectionArgs);
                }
            }
        } catch (Exception e) {
            LogUtility.w(TAG, "saveGameRecentInfo failed", e);
        }
        return null;
    }

    private Bundle isRegionAllowed(Bundle extras) {
        Bundle bundle = new Bundle();
        // The extras are ignored; the answer comes only from FlagHelper called with false and is
        // returned under the key result.
        boolean result = FlagHelper.isAllowed(false);
        bundle.putBoolean("result", result);
        return bundle;
    }

    private void doShortcutsDeleted(String pkg) {
        // Runs in order: mark the appinfo rows with state 0, open network permission, then show
        // the notice for the package.
        setShortcutsDeleted(pkg);
        openNetworkPermission(pkg);
        ShortcutNotifier.show(pkg);
    }

    private void setShortcutsDeleted(String pkg) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", 0);
        // Updates every appinfo row for pkg; a package with no row is left unchanged.
        db.update("appinfo", values, "pkg=?", new String[]{pkg});
    }

    private void closeNotifyPermission(String pkg) {
        final SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("notify", 0);
        int rows = db.update("notification", values,
                "pkg=?", new String[]{pkg});
        if (rows > 0) {
            Context context = mDBHelper.getContext();
            context.getContentResolver().notifyChange(NotificationTable.getContentUri(context), null);
        }
    }

    /**
     * Sets both mobile and wlan to 1 on existing rows for the package. No row is created when none
     * matches, and CONFLICT_IGNORE skips a row whose update would break a constraint.
     */
    private void openNetworkPermission(String pkg) {
        ContentValues values = new ContentValues();
        values.put("mobile", 1);
        values.put("wlan", 1);
        mDBHelper.getWritableDatabase().updateWithOnConflict("network_permission", values,
                "pkg=?", new String[]{pkg}, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
