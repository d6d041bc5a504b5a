/*
 * Serves app launch records from a local SQLite store to other processes as a content provider,
 * answering recent-app queries, history pages and counts, favorite lookups and updates, and themed
 * icon requests. Each entry point first checks the binder calling uid with checkPermission, then
 * dispatches on the UriMatcher code or the call method name. The recent-app and history SQL both
 * read a category filter from ConfigManager's resource filter JSON, which may start a config
 * fetch. Favorites go through the "history" HistoryProvider on the main looper, while the binder
 * thread blocks on a latch for up to five seconds. Themed icons are converted per package and kept
 * in a 16-entry LRU cache that the skin-change receiver clears.
 */
package org.brivirel.external.provider;

import app.core.PlatformApiWrapper;
import app.core.DefaultIconConvertor;
import app.core.HistoryProvider;
import app.core.IconConvertor;
import app.core.RomType;
import app.core.SystemPermissionUtil;
import app.core.UriRegistry;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;
import com.nearme.transaction.TransactionEndListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.runtime.ProviderManager;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordProvider extends ContentProvider {

    public static final int MATCH_APP = 0;
    public static final int MATCH_HISTORY = 1;
    private static final String AUTHORITY = "com.nearme.instant.record";
    private static final String PATH_APP = "app";
    private static final String PATH_HISTORY_LEGACY = "hap_center";
    private static final String PATH_HISTORY = "history";

    private static final String PATH_FAVORITE_APPS = "favorite";
    public static final int MATCH_FAVORITE_APPS = 3;

    public static final int MATCH_HISTORY_COUNT = 4;
    private static final String PATH_HISTORY_COUNT = "history_count";

    /**
     * Method name accepted by call; its extras carry the requested packages as a "PKG" string
     * list.
     */
    private static final String CALL_GET_APP_ICONS_WITH_THEME = "getAppIconsWithTheme";
    private static final String PATH_APP_WITH_THEME = "app_with_theme";
    public static final int MATCH_APP_WITH_THEME = 2;
    private static final String FILTER_THEME_CHANGED = "oppo.intent.action.SKIN_CHANGED";
    private static final String FILTER_THEME_CHANGED_OPLUS = "oplus.intent.action.SKIN_CHANGED";
    private static final String ICON_DB = "iconDb";
    /**
     * Caps both the icon LRU cache, counted in entries, and the number of rows queryGlobalSearch
     * returns.
     */
    private static final int ICON_LIMIT = 16;
    public static final String TAG = "RecordProvider";

    private static final String MIN_PLAT_CODE = "MIN_PLAT_CODE";
    private static final String LAUNCH_URI = "LAUNCH_URI";
    private static final String LAUNCH_TIME = "LAUNCH_TIME";
    private static final String APP_TYPE = "APP_TYPE";

    /**
     * Keys of the two objects inside the resource filter JSON read by getCategoryFilter: "qc"
     * selects the history filter and "gs" the recent-app filter.
     */
    public static final String HAP_CENTER = "qc";
    public static final String GLOBAL_SEARCH = "gs";

    /**
     * Per-filter JSON keys: "cat" holds a comma-separated category list, and "gf" equal to 1,
     * which is also the default when absent, keeps results to app type 1, while any other value
     * admits type 2 as well.
     */
    public static final String CATEGORY = "cat";
    public static final String FILTER_GAME = "gf";

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Both the "history" and legacy "hap_center" paths map to MATCH_HISTORY, so they return
        // identical results; any other path gives NO_MATCH, and query then returns null.
        sUriMatcher.addURI(AUTHORITY, PATH_APP, MATCH_APP);
        sUriMatcher.addURI(AUTHORITY, PATH_HISTORY, MATCH_HISTORY);
        sUriMatcher.addURI(AUTHORITY, PATH_HISTORY_LEGACY, MATCH_HISTORY);

        sUriMatcher.addURI(AUTHORITY, PATH_HISTORY_COUNT, MATCH_HISTORY_COUNT);

        sUriMatcher.addURI(AUTHORITY, PATH_APP_WITH_THEME, MATCH_APP_WITH_THEME);
        sUriMatcher.addURI(AUTHORITY, PATH_FAVORITE_APPS, MATCH_FAVORITE_APPS);
    }

    private IconConvertor mIconConvertor;
    /**
     * Themed icon bytes keyed by package name; only non-null conversions are stored, so a package
     * whose conversion fails is converted again on every request.
     */
    private LruCache<String, byte[]> mIconMap;
    /**
     * Clears cached icons and resets the converter when the skin-change action chosen by RomType
     * arrives, so the next request converts icons again for the new theme.
     */
    private BroadcastReceiver mThemeChangeReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String theme = RomType.isOplus() ? FILTER_THEME_CHANGED_OPLUS : FILTER_THEME_CHANGED;
                    if (intent != null && Objects.equals(intent.getAction(), theme)) {
                        mIconMap.evictAll();
                        mIconConvertor.reset();
                    }
                }
            };
    /**
     * Set once the icon database is known to be attached to the registry's database; volatile
     * because queries run on binder threads.
     */
    private volatile boolean mAttached;
    /**
     * Prevents a second config fetch from starting while one is pending; either listener callback
     * clears it.
     */
    private boolean isFetching;
    /**
     * Kept so a pending fetch reuses one listener; each callback sets it back to null when the
     * fetch ends.
     */
    private TransactionEndListener<Void> mListener;

    public RecordProvider() {
        mIconConvertor = IconConvertor.Companion.create();
        mIconMap = new LruCache<>(ICON_LIMIT);
    }

    /**
     * Accepts the caller if any of the five SystemPermissionUtil checks on the calling uid passes;
     * they run in order and stop at the first success. It must run on the binder thread that
     * received the request, because Binder.getCallingUid reports that thread's caller.
     */
    private boolean checkPermission(Context context) {
        int selfUid = Process.myUid();
        int callingUid = Binder.getCallingUid();
        return SystemPermissionUtil.isSameUid(selfUid, callingUid)
                || SystemPermissionUtil.isSystemUid(callingUid)
                || SystemPermissionUtil.isCallerAllowed(context, callingUid)
                || SystemPermissionUtil.hasSameSignature(context, selfUid, callingUid)
                || SystemPermissionUtil.isUidPermitted(callingUid);
    }

    @Override
    public boolean onCreate() {
        // Registers the theme receiver for one of the two skin-change actions, chosen by RomType,
        // passing Context.RECEIVER_EXPORTED on API 26 and above; without a context no receiver is
        // registered.
        Context context = getContext();
        if (context != null) {
            if (RomType.isOplus()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.registerReceiver(
                            mThemeChangeReceiver,
                            new IntentFilter(FILTER_THEME_CHANGED_OPLUS),
                            Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(
                            mThemeChangeReceiver, new IntentFilter(FILTER_THEME_CHANGED_OPLUS));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.registerReceiver(
                            mThemeChangeReceiver,
                            new IntentFilter(FILTER_THEME_CHANGED),
                            Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(
                            mThemeChangeReceiver, new IntentFilter(FILTER_THEME_CHANGED));
                }
            }
        }
        return false;
    }

    @Nullable
    @Override
    public Cursor query(
            @NonNull Uri uri,
            @Nullable String[] projection,
            @Nullable String selection,
            @Nullable String[] selectionArgs,
            @Nullable String sortOrder) {
        // A failed permission check returns null rather than throwing, the same as an unmatched
        // uri or any exception raised while querying.
        if (!checkPermission(getContext())) {
            return null;
        }

        Cursor result = null;
        try {
            // The theme-icon and count branches ignore selection and selectionArgs.
            int id = sUriMatcher.match(uri);
            if (id == MATCH_APP) {
                result = queryApp(selection, selectionArgs);
            } else if (id == MATCH_HISTORY) {
                result = queryHistory(selection, selectionArgs);
            } else if (id == MATCH_APP_WITH_THEME) {
                result = queryAppWithThemeIcon();
            } else if (id == MATCH_FAVORITE_APPS) {
                result = queryFavoriteApps(selection, selectionArgs);
            } else if (id == MATCH_HISTORY_COUNT) {
                result = queryHistoryCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public int delete(
            @NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Only the favorite path accepts inserts; for it, the uri passed in is returned whatever
        // the favorite update did.
        if (!checkPermission(getContext())) {
            return null;
        }
        int id = sUriMatcher.match(uri);
        if (id != MATCH_FAVORITE_APPS) {
            return null;
        }
        return insertFavoriteApps(uri, values);
    }

    @Override
    public int update(
            @NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
            @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Bundle call(
            @NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Only this method name is gated by checkPermission here; every other method falls through
        // to the base ContentProvider implementation.
        if (CALL_GET_APP_ICONS_WITH_THEME.equals(method)) {
            if (!checkPermission(getContext())) {
                return null;
            }
            return getAppIconsWithTheme(extras);
        } else {
            return super.call(method, arg, extras);
        }
    }

    @Nullable
    private Cursor queryApp() {
        return queryApp(null, null);
    }

    private Cursor queryAppWithThemeIcon() {
        Cursor cursor = queryApp();
        if (cursor == null) {
            LogUtility.e(TAG, "queryAppWithThemeIcon, cursor is null");
            return null;
        }
        // With the default converter no theming applies, so the database rows, stored icons
        // included, are returned as they are.
        if (mIconConvertor instanceof DefaultIconConvertor) {
            return cursor;
        }
        MatrixCursor result = null;
        try {
            // Values are added in the column order of queryGlobalSearch's projection (NAME, PKG,
            // ID, VID, MIN_PLAT_CODE, ICON, LAUNCH_URI, LAUNCH_TIME, APP_TYPE), so changing that
            // projection means changing the row built below.
            result = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
            int indexPkg = cursor.getColumnIndex("PKG");
            int indexIcon = cursor.getColumnIndex("ICON");
            int indexName = cursor.getColumnIndex("NAME");
            int indexId = cursor.getColumnIndex("ID");
            int indexVid = cursor.getColumnIndex("VID");
            int indexMinPlatCode = cursor.getColumnIndex(MIN_PLAT_CODE);
            int indexLaunchUri = cursor.getColumnIndex(LAUNCH_URI);
            int indexLaunchTime = cursor.getColumnIndex(LAUNCH_TIME);
            int indexAppType = cursor.getColumnIndex(APP_TYPE);
            while (cursor.moveToNext()) {
                String pkg = cursor.getString(indexPkg);
                byte[] iconData = getAndCacheIcon(pkg);
                // Falls back to the icon stored in the database when the converter yields nothing
                // for this package.
                if (iconData == null) {
                    iconData = cursor.getBlob(indexIcon);
                }
                final String name = cursor.getString(indexName);
                final long id = cursor.getLong(indexId);
                final long vid = cursor.getLong(indexVid);
                final int minPlatCode = cursor.getInt(indexMinPlatCode);
                final String launchUri = cursor.getString(indexLaunchUri);
                final long launchTime = cursor.getLong(indexLaunchTime);
                final int appType = cursor.getInt(indexAppType);
                result.addRow(new Object[] {name, pkg, id, vid, minPlatCode, iconData, launchUri, launchTime, appType});
            }
        } catch (Exception e) {
            // On failure, the rows copied so far are returned, or null if the MatrixCursor was
            // never created; the source cursor is closed in either case.
            LogUtility.e(TAG, "queryAppWithThemeIcon Exception : " + LogUtility.getStackTraceString(e));
        } finally {
            FileUtils.closeQuietly(cursor);
        }
        return result;
    }

    @Nullable
    private byte[] getAndCacheIcon(String pkg) {
        // Null package names bypass both the cache and the converter.
        if (pkg == null) {
            return null;
        }
        // A cache hit skips conversion; a miss converts with the provider context and caches the
        // bytes only when they are non-null.
        byte[] result = mIconMap.get(pkg);
        if (result == null) {
            result = mIconConvertor.getIconBytes(getContext(), pkg);
            if (result != null) {
                mIconMap.put(pkg, result);
            }
        }
        return result;
    }

    @Nullable
    private synchronized Cursor queryApp(
            @Nullable String selection, @Nullable String[] selectionArgs) {
        final Context context = AppUtil.getAppContext();
        final String attachSql =
                String.format(
                        Locale.US,
                        "ATTACH DATABASE '%s' AS %s",
                        context.getDatabasePath("instant.db"),
                        ICON_DB);
        // Attaches instant.db under the alias iconDb unless the registry already lists an attached
        // database with that alias; when the registry returns no list, no attach is attempted.
        if (!mAttached) {
            List<Pair<String, String>> attachedDbs =
                    UriRegistry.getInstance().getAttachedDbs2();
            if (attachedDbs != null) {
                for (Pair<String, String> pair : attachedDbs) {
                    if (ICON_DB.equals(pair.first)) {
                        mAttached = true;
                        break;
                    }
                }
                if (!mAttached) {
                    UriRegistry.getInstance().execSql(attachSql, null);
                }
            }
        }

        CategoryFilter filter = getCategoryFilter(GLOBAL_SEARCH);
        String[] categories = filter.categories;
        // Builds a quoted, comma-separated list: categories {video, news} become "video", "news"
        // with every name in double quotes.
        String categoryList = "\"" + TextUtils.join("\", \"", categories) + "\"";

        return queryGlobalSearch(
                selectionArgs, ICON_LIMIT, categoryList, filter);
    }

    /**
     * Get Database query arguments from requests.
     * @param selection requested selection states. e.g. PKG.
     * @param selectionArgs requested packages.
     * @return query arguments when selection states are "PKG", otherwise "".
     */
    @NotNull
    private String getQueryArgs(@Nullable String selection, @Nullable String[] selectionArgs) {
        if (TextUtils.equals(selection, "PKG") && selectionArgs != null) {
            return "AND %1$s.%7$s IN (\"" + TextUtils.join("\", \"", selectionArgs) + "\") ";
        }
        return "";
    }

    /**
     * Selects the most recently launched apps, ordered by lts descending and capped at iconLimit
     * rows, that are not hidden from history. It joins localApp to remoteApp and to the attached
     * icon table by package name, so an app missing from either joined table is left out.
     */
    public Cursor queryGlobalSearch(String[] selectionArgs,
                                    int iconLimit, String categoryList, CategoryFilter filter) {
        // The aliases fix the column names readers look up, such as PKG and ICON in
        // queryAppWithThemeIcon.
        String[] projection = {
                "localApp.name AS NAME",
                "remoteApp.pkg AS PKG",
                "remoteApp.id AS ID",
                "remoteApp.vid AS VID",
                "remoteApp.min_plt_ver AS " + MIN_PLAT_CODE,
                ICON_DB + ".appinfo.icon AS ICON",
                "localApp.launch_uri AS " + LAUNCH_URI,
                "localApp.lts AS " + LAUNCH_TIME,
                "localApp.app_type AS " + APP_TYPE
        };

        // The join relies on the iconDb alias being attached to this database, which queryApp
        // arranges before calling here.
        SQLiteDatabase database = UriRegistry.getInstance().getWritableDb();
        // The where clause has four placeholders; an unbound fourth one is null and matches no app type.
        String where =
                "(remoteApp.category NOT IN (?) OR remoteApp.category IS NULL)"
                        + " AND localApp.hide_from_history = ? AND localApp.app_type IN (?, ?)";


        List<String> whereString = new ArrayList<>();
        // Arguments bind in placeholder order: the category list, 0 for hide_from_history, then
        // app type 1.
        whereString.add(categoryList);
        whereString.add(String.valueOf(0));
        whereString.add(String.valueOf(1));
        // The fourth argument, app type 2, is only added when games are allowed (appsOnly false).
        if (!filter.appsOnly) {
            whereString.add(String.valueOf(2));
        }

        String argNow = getQueryArgs(where, selectionArgs);
        if (!TextUtils.isEmpty(argNow)) {
            where += argNow;
        }

        String[] selection = whereString.toArray(new String[0]);

        return database.query(
                "localApp INNER JOIN remoteApp ON localApp.pkg = remoteApp.pkg INNER JOIN "
                        + ICON_DB
                        + ".appinfo ON localApp.pkg = "
                        + ICON_DB
                        + ".appinfo.pkg",
                projection,
                where,
                selection,
                null,
                null,
                "localApp.lts DESC",
                String.valueOf(iconLimit));
    }

    /*
        return the favorite apps if selection states are not "PKG",
               otherwise whether the requested app is a favorite.
    */
    private Cursor queryFavoriteApps(
            @Nullable String selection, @Nullable String[] selectionArgs) {
        // With selection "PKG", answers whether selectionArgs[0] is a favorite as a one-column
        // cursor holding 1 or 0; with no argument it returns null.
        if (selection != null && selection.equals("PKG")) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                String pkg = selectionArgs[0];
                final MatrixCursor result = new MatrixCursor(new String[] {"exist"}, 1);

                // The HistoryProvider call runs on the main looper while this thread waits on the
                // latch for at most five seconds, so on a timeout the cursor may still be empty
                // when it is returned.
                Handler handler = new Handler(Looper.getMainLooper());
                CountDownLatch latch = new CountDownLatch(1);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean result_ = ((HistoryProvider) ProviderManager.getDefault().getProvider(
                                "history")).containsPackage(getContext(), pkg);
                        result.addRow(new Object[] {result_ ? 1 : 0});
                        latch.countDown();
                    }
                });

                try {
                    latch.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return result;
            }
            return null;
        }

        // Otherwise lists favorites in rows shaped like the recent-app rows plus ICON_URL; the
        // capacity of 12 is only an initial size, not a limit.
        Handler handler = new Handler(Looper.getMainLooper());
        CountDownLatch latch = new CountDownLatch(1);
        final MatrixCursor result = new MatrixCursor(
                new String[] {"PKG", "ICON", "ICON_URL", "NAME", "ID", "VID", MIN_PLAT_CODE, LAUNCH_URI,
                        LAUNCH_TIME, APP_TYPE}, 12);

        handler.post(new Runnable() {
            @Override
            public void run() {
                final JSONArray result_ = ((HistoryProvider) ProviderManager.getDefault().getProvider(
                        "history")).getFavoriteList(getContext());

                try {
                    // A JSONException from any entry, such as a missing packageName or appType,
                    // ends the loop and keeps the rows already added; the latch is still counted
                    // down after the catch.
                    for (int i = 0; i < result_.length(); i++) {
                        final JSONObject iobj = result_.getJSONObject(i);
                        final String pkg = iobj.getString("packageName");
                        final String icon_url = iobj.getString("iconUrl");
                        final String name = iobj.getString("name");
                        final long id = iobj.getLong("id");
                        final long vid = iobj.getLong("vId");

                        // minPlatCode here and launchTime below default to 0 when their keys are
                        // absent.
                        int minPlatCode =
                                iobj.has("minPlatCode") ? iobj.getInt("minPlatCode") : 0;
                        int appType = iobj.getInt("appType");

                        String launchURI = "";
                        if (iobj.has(LAUNCH_URI)) {
                            launchURI = iobj.getString(LAUNCH_URI);
                        } else if (appType == 1) {
                            launchURI = "hap://app/" + pkg;
                        } else if (appType == 2) {
                            launchURI = "hap://game/" + pkg;
                        } else {
                            continue;
                        }

                        long launchTime = 0;
                        if (iobj.has("launchTime")) {
                            launchTime = iobj.getLong("launchTime");
                        }

                        // ICON is always null for favorites; only ICON_URL carries image
                        // information.
                        result.addRow(new Object[] {pkg, null, icon_url, name, id, vid, minPlatCode, launchURI,
                                launchTime, appType});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                latch.countDown();
            }
        });

        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sets or clears a favorite: type 1 asks for favorite and any other value for removal.
     * updateFavorite is called only when that differs from containsPackage, so a type 1 insert for
     * a package that is already a favorite changes nothing.
     */
    private Uri insertFavoriteApps(@NonNull Uri uri, @Nullable ContentValues values) {
        Handler handler = new Handler(Looper.getMainLooper());
        CountDownLatch latch = new CountDownLatch(1);

        // Without a PKG value nothing is posted and null is returned.
        if (!values.containsKey("PKG")) {
            return null;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                String pkg = values.getAsString("PKG");
                int type = values.getAsInteger("type");

                HistoryProvider provider = (HistoryProvider) ProviderManager.getDefault().getProvider(
                        "history");
                boolean exist = provider.containsPackage(getContext(), pkg);
                if ((type == 1) != exist) {
                    provider.updateFavorite(getContext(), type == 1, pkg);
                }
                latch.countDown();
            }
        });

        // Waits up to five seconds for the main-looper work; the uri is returned even when the
        // wait times out or is interrupted.
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return uri;
    }

    /**
     * Pages history rows through the "qc" category filter. Selection "index=?" with {page, size}
     * gives LIMIT size and OFFSET size*page, e.g. {"2", "10"} gives LIMIT 10 OFFSET 20; any other
     * selection uses LIMIT 20 OFFSET 0, and a non-numeric argument throws, which query turns into
     * null.
     */
    private Cursor queryHistory(String selection, String[] selectionArgs) {
        CategoryFilter filter = getCategoryFilter(HAP_CENTER);
        String[] categories = filter.categories;
        int offset = 0;
        int limit = 20;
        if (TextUtils.equals("index=?", selection)
                && selectionArgs != null
                && selectionArgs.length > 1) {
            limit = Integer.parseInt(selectionArgs[1]);
            offset = limit * Integer.parseInt(selectionArgs[0]);
        }
        // Values are written into the SQL text rather than bound: %8$s is the quoted category
        // list, %9$s is 0 for hide_from_history and %10$s is "1" or "1, 2" depending on appsOnly.
        // SELECT * returns the columns of both tables.
        String sql =
                String.format(
                        Locale.US,
                        "SELECT * FROM %1$s"
                                + " INNER JOIN %2$s"
                                + " ON %1$s.%3$s=%2$s.%3$s"
                                + " WHERE (%2$s.%4$s NOT IN (%8$s) OR %2$s.%4$s IS NULL) AND %1$s.%5$s=%9$s"
                                + " AND %1$s.%7$s IN (%10$s)"
                                + " ORDER BY %1$s.%6$s DESC"
                                + " LIMIT %11$s OFFSET %12$s;",
                        "localApp",
                        "remoteApp",
                        "pkg",
                        "category",
                        "hide_from_history",
                        "lts",
                        "app_type",
                        "\"" + TextUtils.join("\", \"", categories) + "\"",
                        "0",
                        "1" + (filter.appsOnly ? "" : ", 2"),
                        limit,
                        offset);

        return UriRegistry.getInstance().rawQuery2(sql, null);
    }

    /**
     * Counts the rows queryHistory can page through, using the same join and filter with no LIMIT
     * or OFFSET; the cursor holds one row with one count column.
     */
    private Cursor queryHistoryCount() {
        CategoryFilter filter = getCategoryFilter(HAP_CENTER);
        String[] categories = filter.categories;
        String sql =
                String.format(
                        Locale.US,
                        "SELECT COUNT (*) FROM %1$s"
                                + " INNER JOIN %2$s"
                                + " ON %1$s.%3$s=%2$s.%3$s"
                                + " WHERE (%2$s.%4$s NOT IN (%8$s) OR %2$s.%4$s IS NULL) AND %1$s.%5$s=%9$s"
                                + " AND %1$s.%7$s IN (%10$s);",
                        "localApp",
                        "remoteApp",
                        "pkg",
                        "category",
                        "hide_from_history",
                        "lts",
                        "app_type",
                        "\"" + TextUtils.join("\", \"", categories) + "\"",
                        "0",
                        "1" + (filter.appsOnly ? "" : ", 2"));

        return UriRegistry.getInstance().rawQuery2(sql, null);
    }

    @Nullable
    private Bundle getAppIconsWithTheme(Bundle arg) {
        if (arg == null) {
            return null;
        }
        ArrayList<String> pkgs = arg.getStringArrayList("PKG");
        HashMap<String, byte[]> iconMap = queryIconsByPkg(pkgs);
        Bundle result = new Bundle();
        result.putSerializable("ICON", iconMap);
        return result;
    }

    @NonNull
    private HashMap<String, byte[]> queryIconsByPkg(ArrayList<String> pkgs) {
        HashMap<String, byte[]> iconHashMap = new HashMap<>();
        if (pkgs != null && !pkgs.isEmpty()) {
            String iconSql = "SELECT %1$s, %2$s FROM %3$s WHERE %1$s IN (%4$s)";
            List<String> escapedPkgs = new ArrayList<>();
            for (String pkg : pkgs) {
                // double quotes are doubled so a package name cannot end the quoted value
                escapedPkgs.add(String.valueOf(pkg).replace("\"", "\"\""));
            }
            // e.g. names a.b and c.d give "a.b", "c.d" inside the IN clause; String.valueOf turns
            // a null element into the text null.
            String iconArgsPkgs = "\"" + TextUtils.join("\", \"", escapedPkgs) + "\"";
            String iconSearchSql =
                    String.format(
                            iconSql,
                            "pkg",
                            "icon",
                            "appinfo",
                            iconArgsPkgs);
            Cursor iconCursor = UriRegistry.getInstance().rawQuery2(iconSearchSql, null);
            // An empty result leaves the map empty; the cursor is closed whenever it is non-null.
            if (iconCursor != null && iconCursor.getCount() != 0) {
                int pkgInd = iconCursor.getColumnIndex("pkg");
                int iconInd = iconCursor.getColumnIndex("icon");
                byte[] appIcon;
                String pkg;
                while (iconCursor.moveToNext()) {
                    pkg = iconCursor.getString(pkgInd);
                    appIcon = getAndCacheIcon(pkg);
                    if (appIcon == null) {
                        appIcon = iconCursor.getBlob(iconInd);
                    }
                    iconHashMap.put(pkg, appIcon);
                }
            }
            if (iconCursor != null) {
                FileUtils.closeQuietly(iconCursor);
            }
        }
        return iconHashMap;
    }

    /**
     * The category filter of global search or quick app center.
     */
    public static class CategoryFilter {
        /**
         * Defaults used when the resource filter is empty, unparsable, or lacks the requested key
         * or its "cat" entry: no excluded categories and app type 1 only.
         */
        public String[] categories = new String[0];
        public boolean appsOnly = true;

        /**
         * Private, so only code inside RecordProvider creates instances.
         */
        private CategoryFilter() {
        }
    }

    @NonNull
    private CategoryFilter getCategoryFilter(String filter) {
        // While the platform API is not initialized, starts one config fetch and marks it pending;
        // later calls skip the fetch until a callback clears isFetching. The filter below is read
        // at once, so calls made during the fetch see whatever ConfigManager holds at that moment.
        if (!PlatformApiWrapper.isInitialized() && !isFetching) {
            isFetching = true;
            if (mListener == null) {
                mListener =
                        new TransactionEndListener<Void>() {

                            @Override
                            public void onTransactionSuccess(
                                    int businessCode, int asid, int what, Void result) {
                                isFetching = false;
                                mListener = null;
                            }

                            @Override
                            public void onTransactionFailed(
                                    int businessCode, int asid, int what, Object failedMsg) {
                                isFetching = false;
                                mListener = null;
                            }
                        };
            }
            ConfigManager.getInstance().fetch(true, mListener);
        }

        // For key "gs", {"gs": {"cat": "a,b", "gf": 0}} yields categories {a, b} with appsOnly
        // false; without "gf", appsOnly stays true.
        CategoryFilter result = new CategoryFilter();
        String categoryFilter = ConfigManager.getInstance().getResourceFilter();
        if (!TextUtils.isEmpty(categoryFilter)) {
            try {
                JSONObject jsonObject = new JSONObject(categoryFilter);
                JSONObject item = jsonObject.getJSONObject(filter);
                String cat = item.getString(CATEGORY);
                result.appsOnly = item.optInt(FILTER_GAME, 1) == 1;
                result.categories = cat.split(",");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
