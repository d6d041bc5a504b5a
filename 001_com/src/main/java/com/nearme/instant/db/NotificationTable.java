/*
 * Serves the "notification" table of a content provider, which holds per-package notification
 * settings such as notify, badge, status bar and fold flags, keyed by a unique package name.
 * Incoming URIs are told apart by their match code minus baseMatchCode: the bare path is the
 * collection, and "notification/<pkg>" addresses one package. Queries join these rows with the
 * appinfo table. Unless the "inner" query parameter is set, the result is copied through
 * filterCursor, which drops state-0 apps that are not on the push white list, not allowed and not
 * recently active. On Android 13 and later, insert and update mirror the notify value into the
 * POST_NOTIFICATIONS runtime permission. onCreate builds the full schema, and onUpgrade brings
 * older schemas forward one step at a time. The packageName field, set through setPackageName, is
 * the key passed to the PushContentProvider lookups.
 */
package com.nearme.instant.db;

import app.core.AppStateManager;
import app.core.DataTable;
import app.core.DbHelper;
import app.core.HistoryProvider;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.push.PushContentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationTable extends DataTable {
    public static final String tag = "NotificationTable";
    /** A notify or badge setting that is on (PackageSupportChecker.enableNotify writes 1). */
    public static final int STATE_ENABLED = 1;
    public static int counter = 0;

    /*
     * notify
     */
    public static int stateEnabled = 1;
    public static int stateAlternate = 2;

    public static final String pathSegment = "notification";
    public static final String pathPattern = pathSegment + "/*";
    public static final int baseMatchCode = InstantProvider.getBaseMatchCode();
    /**
     * Offsets from baseMatchCode: 0 is the collection URI, 1 is a single package and 2 is another
     * code. respond accepts offset 2, but the default branch of every switch rejects it.
     */
    public static final int matchCollection = 0;
    public static final int matchItem = matchCollection + 1;
    public static final int matchOther = matchItem + 1;

    /**
     * These are the eleven settings columns of the legacy schema, without _id. When
     * recreateNotificationTable copies rows using this list, autoincrement gives each copied row a
     * new _id.
     */
    public static final String legacyColumns = NotificationColumns.columnPkg + ","
            + NotificationColumns.columnNotify + ","
            + NotificationColumns.columnLockscreen + ","
            + NotificationColumns.columnHideDetail + ","
            + NotificationColumns.columnBadge + ","
            + NotificationColumns.columnBanner + ","
            + NotificationColumns.columnRing + ","
            + NotificationColumns.columnVibrate + ","
            + NotificationColumns.columnLight + ","
            + NotificationColumns.columnPriority + ","
            + NotificationColumns.columnDot;

    /**
     * 7*24*60*60*1000 = 604,800,000 ms. It is computed as an int product, which fits below
     * Integer.MAX_VALUE, and is then widened to long.
     */
    public static final long weekMillis = 7*24*60*60*1000;

    static {
        InstantProvider.addURIMatch(pathSegment, baseMatchCode);
        InstantProvider.addURIMatch(pathPattern, baseMatchCode + 1);
    }

    public interface NotificationColumns extends BaseColumns {
        String columnPkg = "pkg";
        String columnNotify = "notify";
        String columnLockscreen = "lockscreen";
        String columnHideDetail = "hidedetail";
        String columnBadge = "badge";
        String columnBanner = "banner";
        String columnRing = "ring";
        String columnVibrate = "vibrate";
        String columnLight = "light";
        String columnPriority = "priority";
        String columnDot = "dot";
        String columnStatusbar = "statusbar";
        String columnStatusbarUser = "statusbar_user";
        String columnFold = "fold";
        String columnFoldUser = "fold_user";
        String columnSmartFold = "smart_fold";
    }

    public static final String tableName = "notification";

    /**
     * Legacy schema, with pkg unique and every setting an integer defaulting to 0.
     * recreateNotificationTable rebuilds old databases into this shape before the later upgrade
     * steps add columns.
     */
    public static final String createTableLegacySql = "create table if not exists " + tableName + "("
            + NotificationColumns._ID + " integer primary key autoincrement,"
            + NotificationColumns.columnPkg + " text not null unique,"
            + NotificationColumns.columnNotify + " integer " + "default 0,"
            + NotificationColumns.columnLockscreen + " integer " + "default 0,"
            + NotificationColumns.columnHideDetail + " integer " + "default 0,"
            + NotificationColumns.columnBadge + " integer " + "default 0,"
            + NotificationColumns.columnBanner + " integer " + "default 0,"
            + NotificationColumns.columnRing + " integer " + "default 0,"
            + NotificationColumns.columnVibrate + " integer " + "default 0,"
            + NotificationColumns.columnLight + " integer " + "default 0,"
            + NotificationColumns.columnPriority + " integer " + "default 0,"
            + NotificationColumns.columnDot + " integer " + "default 0"
            +")";



    /**
     * Current schema: the legacy columns plus status bar, fold and smart_fold. The *_user columns
     * default to 1 and the others to 0, the same defaults addStatusColumns uses when upgrading.
     */
    public static final String createTableSql = "create table if not exists " + tableName + "("
            + NotificationColumns._ID + " integer primary key autoincrement,"
            + NotificationColumns.columnPkg + " text not null unique,"
            + NotificationColumns.columnNotify + " integer " + "default 0,"
            + NotificationColumns.columnLockscreen + " integer " + "default 0,"
            + NotificationColumns.columnHideDetail + " integer " + "default 0,"
            + NotificationColumns.columnBadge + " integer " + "default 0,"
            + NotificationColumns.columnBanner + " integer " + "default 0,"
            + NotificationColumns.columnRing + " integer " + "default 0,"
            + NotificationColumns.columnVibrate + " integer " + "default 0,"
            + NotificationColumns.columnLight + " integer " + "default 0,"
            + NotificationColumns.columnPriority + " integer " + "default 0,"
            + NotificationColumns.columnDot + " integer " + "default 0,"
            + NotificationColumns.columnStatusbar + " integer " + "default 0,"
            + NotificationColumns.columnStatusbarUser + " integer " + "default 1,"
            + NotificationColumns.columnFold + " integer " + "default 0,"
            + NotificationColumns.columnFoldUser + " integer " + "default 1,"
            + NotificationColumns.columnSmartFold + " integer " + "default 0"
            + ")";

    /**
     * The four columns addStatusColumns adds at upgrade from version 3. smart_fold is added
     * separately by addSmartFoldColumn.
     */
    public final String[] statusColumns = {
            NotificationColumns.columnStatusbar,
            NotificationColumns.columnStatusbarUser,
            NotificationColumns.columnFold,
            NotificationColumns.columnFoldUser,
    };

    public DbHelper dbHelper;
    /**
     * Static and filled lazily, so the authority from the first Context passed to getContentUri is
     * kept for every later call.
     */
    public static Uri cachedUri;
    public String packageName;

    public NotificationTable(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static Uri getContentUri(Context context) {
        Uri uri;

        if ((uri = cachedUri) == null) {
            uri = Uri.parse("content://" + InstantProvider.getAuthority(context) + "/" + pathSegment);

            cachedUri = uri;
        }

        return uri;
    }

    public static Uri getPkgContentUri(Context context, String pkg) {
        // The package name is appended as given, and its last path segment is what delete, query
        // and update read back as the package.
        return Uri.parse("content://" + InstantProvider.getAuthority(context) + "/" + pathSegment + "/"
            + pkg);
    }

    /**
     * Compares the current POST_NOTIFICATIONS result with the wanted state and acts only on a
     * mismatch. With no result it grants or rejects outright. A result of 0 with notify false
     * rejects, and a non-zero result with notify true grants. For example, a result of 0 with
     * notify true makes no call.
     */
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    public final void updateNotifyPermission(String pkg, boolean notify) {
        String[] permissions = new String[]{
                Manifest.permission.POST_NOTIFICATIONS
        };
        RuntimePermissionProvider rpp =
                (RuntimePermissionProvider) ProviderManager.getDefault().getProvider("permission");
        int[] grantResult = rpp.checkPermissions(pkg, permissions);
        if (grantResult == null) {
            if (notify) {
                rpp.grantPermissions(pkg, permissions);
            } else {
                rpp.rejectPermissions(pkg, permissions, false);
            }
        } else if (grantResult[0] == 0 && !notify) {
            rpp.rejectPermissions(pkg, permissions, false);
        } else if (grantResult[0] != 0 && notify) {
            new StringBuilder().append("checkOrUpdatePermission: ")
                    .append(grantResult[0]).append(" update grant");
            rpp.grantPermissions(pkg, permissions);
        }
    }

    public final void execSql(SQLiteDatabase db, String sql) {
        new StringBuilder().append("execSQL: ").append(sql);
        db.execSQL(sql);
    }

    @Override
    public int delete(int matchCode, Uri uri, String selection,
        String[] selectionArgs) {
        // For the collection the caller's selection is used unchanged. For one package the last
        // segment is bound as a selection argument rather than placed in the SQL text.
        switch (matchCode - baseMatchCode) {
            case matchCollection: {
                break;
            }

            case matchItem: {
                // The last segment is a package name, as in query and update.
                selection = appendSelection(selection, NotificationColumns.columnPkg + "=?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                        new String[]{uri.getLastPathSegment()});

                break;
            }

            default: {
                return 0;
            }
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count = db.delete(tableName, selection, selectionArgs);

        // Observers of the collection URI are notified only when a row was removed; otherwise 0 is
        // returned without a notification.
        if (count > 0) {
            final Context context = dbHelper.getContext();

            context.getContentResolver().notifyChange(getContentUri(context), null);
            return count;
        }

        return 0;
    }

    /**
     * Splits the comma-separated push-enabled list for packageName, skipping empty pieces, so
     * "a,,b" gives {a, b}.
     */
    public final Set<String> getPushEnabledPkgs() {
        Set<String> set = new HashSet<>();
        String pkgs = PushContentProvider.getPushEnablePkgList(packageName);
        if (!TextUtils.isEmpty(pkgs)) {
            String[] split = pkgs.split(",");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    set.add(s);
                }
            }
        }
        return set;
    }

    /**
     * Returns favourites, read from "packageName" or else "pkgName", together with recent apps
     * that are push-enabled and were launched within the last week. Below Android O the set is
     * empty.
     */
    public final Set<String> getNotifyAllowedPkgs() {
        Set<String> set = new HashSet<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return set;
        }
        HistoryProvider historyProvider = (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        Context ctx = AppUtil.getAppContext();
        JSONArray array = historyProvider.getFavoriteList(ctx);
        for (int i=0; i<array.length(); i++) {
            JSONObject appInfo = array.optJSONObject(i);
            String pkg = appInfo.optString("packageName");
            if (TextUtils.isEmpty(pkg)) {
                pkg = appInfo.optString("pkgName");
            }
            if (!TextUtils.isEmpty(pkg)) {
                set.add(pkg);
            }
        }
        Set<String> pushEnabled = getPushEnabledPkgs();
        AppStateManager appManager = AppStateManager.getInstance();
        ArrayList<LocalAppInfo> apps = new ArrayList<>(appManager.getRecentCursorMapper().queryAll(false));
        for (LocalAppInfo app: apps) {
            if (app == null || TextUtils.isEmpty(app.getPackageName())) {
                continue;
            }
            if (!pushEnabled.contains(app.getPackageName())) {
                continue;
            }
            long spanMills = System.currentTimeMillis() - app.getLaunchTimestamp();
            // A launch timestamp of 0 or less never qualifies. A launch 3 days ago gives
            // 259,200,000 ms, which is below weekMillis, so that package is added.
            if (app.getLaunchTimestamp() > 0 && spanMills < weekMillis) {
                set.add(app.getPackageName());
            }
        }
        return set;
    }

    /**
     * Builds a join of appinfo and notification on pkg, with the projection joined by commas and
     * the selection and sort order inserted as they are. For {"pkg","notify"} and "notify=1" it
     * gives "select pkg,notify from appinfo inner join notification on appinfo.pkg =
     * notification.pkg where notify=1;".
     */
    public final String buildQuerySql(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        StringBuilder builder = new StringBuilder();
        builder.append("select ");
        if (projection == null || projection.length <= 0) {
            builder.append("*");
        } else {
            if (projection.length == 1) {
                builder.append(projection[0]);
            } else {
                for (int i = 0; i < projection.length; i++) {
                    if (i < projection.length - 1) {
                        builder.append(projection[i]).append(",");
                    } else {
                        builder.append(projection[i]);
                    }
                }
            }
        }
        builder.append(" from ").append("appinfo").append(" inner join ").append(tableName);
        builder.append(" on ").append("appinfo.").append(NotificationColumns.columnPkg);
        builder.append(" = ").append(tableName + ".").append(NotificationColumns.columnPkg);
        if (!TextUtils.isEmpty(selection)) {
            builder.append(" where ").append(selection);
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            builder.append(" order by ").append(sortOrder);
        }
        builder.append(";");
        return builder.toString();
    }

    @SuppressLint("Range")
    public final Cursor filterCursor(Cursor cursor, boolean needFilter) {
        // With no filtering, the original cursor is returned open. When filtering, it is closed
        // and a MatrixCursor copy takes its place.
        if (cursor == null || !needFilter) {
            return cursor;
        }
        MatrixCursor newCursor = null;
        try {
            List<String> pushWhiteList = new ArrayList<>();
            addPushWhiteList(pushWhiteList);
            // The allowed set is computed only when there is more than one row. For a single row,
            // the state-0 check relies on the white list and isRecentlyActive.
            Set<String> allowedPkgs = cursor.getCount() > 1 ? getNotifyAllowedPkgs() : new HashSet<>();
            // The copy reuses the source column names, so the 23-value row built below must line
            // up with them position by position. Adding or reordering a joined column needs both
            // sides changed.
            newCursor = new MatrixCursor(cursor.getColumnNames());
            while (cursor.moveToNext()) {
                // appinfo columns
                int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                String pkg = cursor.getString(cursor.getColumnIndex(NotificationColumns.columnPkg));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("icon"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                byte[] originIcon = cursor.getBlob(cursor.getColumnIndex("original_icon"));
                // notification columns
                int notification_id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                int notify = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnNotify));
                int lockscreen = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnLockscreen));
                int hidedetail = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnHideDetail));
                int badge = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnBadge));
                int banner = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnBanner));
                int ring = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnRing));
                int vibrate = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnVibrate));
                int light = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnLight));
                int priority = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnPriority));
                int dot = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnDot));
                int statusBar = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnStatusbar));
                int statusBarUser = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnStatusbarUser));
                int fold = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnFold));
                int foldUser = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnFoldUser));
                int smartFold = cursor.getInt(cursor.getColumnIndex(NotificationColumns.columnSmartFold));
                // rows in state 0 are kept only for allowed packages, which are reported as state 1
                if (state == 0) {
                    // The checks run in this order, so isRecentlyActive, which makes provider
                    // lookups, runs only when both set checks miss.
                    if (!pushWhiteList.contains(pkg) && !allowedPkgs.contains(pkg) && !isRecentlyActive(pkg)) {
                        continue;
                    }
                    state = 1;
                }
                newCursor.addRow(new Object[]{id, pkg, name, blob, state, originIcon, notification_id, pkg, notify,
                        lockscreen, hidedetail, badge, banner, ring, vibrate, light, priority, dot, statusBar,
                        statusBarUser, fold, foldUser, smartFold});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The source cursor is closed in every path. After an exception the caller gets the
            // rows copied so far, or null if the MatrixCursor was never created.
            FileUtils.closeQuietly(cursor);
        }
        return newCursor;
    }

    @Override
    public Uri insert(int matchCode, Uri uri, ContentValues values) {
        // Only the collection URI accepts inserts. A per-package URI returns null.
        switch (matchCode - baseMatchCode) {
            case matchCollection
                    : {
                break;
            }

            default: {
                return null;
            }
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Because pkg is unique, a duplicate package is ignored and gives -1. Then nothing is
        // notified, no permission changes and null is returned.
        final long rowId = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);

        if (rowId != -1) {
            final Context context = dbHelper.getContext();

            context.getContentResolver().notifyChange(getContentUri(context), null);

            Uri contentUri = ContentUris.withAppendedId(getContentUri(dbHelper.getContext()), rowId);
            // A notify of 1 grants the permission and any other integer rejects it. An absent
            // notify leaves the permission untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Integer notify = values.getAsInteger(NotificationColumns.columnNotify);
                if (notify != null) {
                    String pkg = values.getAsString(NotificationColumns.columnPkg);
                    updateNotifyPermission(pkg, notify == STATE_ENABLED);
                }

            }
            return  contentUri;
        }

        return null;
    }

    /**
     * Unlike getPushEnabledPkgs, this keeps empty pieces and duplicates, since it adds straight
     * into a list.
     */
    public final void addPushWhiteList(List<String> pushWhiteList) {
        String whiteList = PushContentProvider.getPushWhiteList(packageName);
        if (!TextUtils.isEmpty(whiteList)) {
            String [] whiteListArray = whiteList.split(",");
            if (whiteListArray.length > 0) {
                Collections.addAll(pushWhiteList, whiteListArray);
            }
        }
    }

    /**
     * Below Android O this is false. A package in history counts at once. Otherwise it needs local
     * app info, must be push-enabled and must have been launched within the past week.
     */
    public final boolean isRecentlyActive(String pkg) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        HistoryProvider historyProvider = (HistoryProvider)ProviderManager.getDefault().getProvider("history");
        if (historyProvider.containsPackage(AppUtil.getAppContext(), pkg)) {
            return true;
        }
        AppStateManager appManager = AppStateManager.getInstance();
        LocalAppInfo appInfo = appManager.getLocalAppInfo(pkg);
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPackageName())) {
            Set<String> pushEnabledPkgs = getPushEnabledPkgs();
            if (!pushEnabledPkgs.contains(appInfo.getPackageName())) {
                return false;
            } else {
                long spanMills = System.currentTimeMillis() - appInfo.getLaunchTimestamp();
                return appInfo.getLaunchTimestamp() > 0L && spanMills < weekMillis;
            }
        } else {
            return false;
        }
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void addSmartFoldColumn(SQLiteDatabase db) {
        String sql = "alter table notification add column smart_fold integer default 0";
        execSql(db, sql);
    }

    /**
     * Written with raw SQL, so the runtime permission is not synced for these rows.
     */
    public final void enableNotifyColumn(SQLiteDatabase db) {
        String sql = "update notification set notify = 1";
        execSql(db, sql);
    }

    /**
     * The rename must come before the create, or "create table if not exists" would find the old
     * table and do nothing. Copied rows keep pkg, notify, hidedetail, badge and dot, while six
     * settings are reset to 0 before the temp table is dropped.
     */
    public final void recreateNotificationTable(SQLiteDatabase db) {
        String tmpName = tableName + "_temp";
        execSql(db, "alter table " + tableName + " rename to " + tmpName);
        execSql(db, createTableLegacySql);
        String insertSql = "insert into notification(" + legacyColumns +
                ") select " + legacyColumns + " from " + tmpName;
        execSql(db, insertSql);
        String updateSql = "update notification set " +
                NotificationColumns.columnLockscreen + " = 0," +
                NotificationColumns.columnBanner + " = 0," +
                NotificationColumns.columnRing + " = 0," +
                NotificationColumns.columnVibrate + " = 0," +
                NotificationColumns.columnLight + " = 0," +
                NotificationColumns.columnPriority + " = 0";
        execSql(db, updateSql);
        execSql(db, "drop table if exists " + tmpName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    /**
     * Upgrade steps fall through on purpose: a database at version 1 or 2 is rebuilt, then gains
     * the status columns, then smart_fold, then has notify set to 1 for every row. Version 5
     * receives only the notify step. Adding a break would stop
     * later steps from running for older versions.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        switch (oldVersion) {
            case 1:
            case 2:
                recreateNotificationTable(db);
            case 3:
                addStatusColumns(db);
            case 4:
                addSmartFoldColumn(db);
            case 5:
            // Version 6 lands here too, so it also gets only the notify step. Any other oldVersion
            // goes to default and changes nothing.
            case 6:
                enableNotifyColumn(db);
            default:
                return;
        }
    }

    public final void addStatusColumns(SQLiteDatabase db) {
        for (String col : statusColumns) {
            String sql;
            // statusbar and fold default to 0 and the two *_user columns to 1, the same as in
            // createTableSql.
            if (col.equals(NotificationColumns.columnStatusbar) || col.equals(NotificationColumns.columnFold)) {
                sql = "alter table " + tableName + " add column " + col + " integer default 0";
            } else {
                sql = "alter table " + tableName + " add column " + col + " integer default 1";
            }
            execSql(db, sql);
        }
    }

    @Override
    public Cursor query(int matchCode, Uri uri, String[] projection,
        String selection, String[] selectionArgs, String sortOrder) {
        switch (matchCode - baseMatchCode) {
            case matchCollection: {
                break;
            }

            case matchItem: {
                // Here the last path segment is a package name, not a row id, and it is escaped
                // before being placed in the selection.
                final String pkg = DatabaseUtils.sqlEscapeString(uri.getLastPathSegment());
                selection = appendSelection(selection, tableName + "."
                        + NotificationColumns.columnPkg + "=" + pkg);

                break;
            }

            default: {
                return null;
            }
        }

        // rows are filtered unless the "inner" query parameter is set
        boolean needFilter = TextUtils.isEmpty(uri.getQueryParameter("inner"));
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The inner join means a notification row with no matching appinfo package is never
        // returned.
        queryBuilder.setTables("appinfo inner join " + tableName
                + " on appinfo." + NotificationColumns.columnPkg
                + " = " + tableName + "." + NotificationColumns.columnPkg);
        // Strict mode makes the builder reject a selection that tries to break out of its
        // parentheses. On Android 10 and later, strict grammar also checks the tokens in
        // projection, selection and sort order.
        queryBuilder.setStrict(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            queryBuilder.setStrictGrammar(true);
        }
        String sql = queryBuilder.buildQuery(projection, selection, null, null, sortOrder, null);
        new StringBuilder().append("query: ").append(tableName).append(" ").append(sql);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        return filterCursor(cursor, needFilter);
    }

    @Override
    public int update(int matchCode, Uri uri, ContentValues values,
        String selection, String[] selectionArgs) {
        // Only per-package URIs are updated, with the package escaped as a SQL literal. The
        // collection URI returns -1.
        switch (matchCode - baseMatchCode) {
            case matchItem: {
                String pkg = uri.getLastPathSegment();
                selection = appendSelection(selection, NotificationColumns.columnPkg + "="
                    + DatabaseUtils.sqlEscapeString(pkg));

                break;
            }

            default: {
                return -1;
            }
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count = db.update(tableName, values, selection, selectionArgs);

        if (count > 0) {
            final Context context = dbHelper.getContext();

            context.getContentResolver().notifyChange(getContentUri(context), null);

            String pkg = uri.getLastPathSegment();
            // The permission uses the raw last segment. An Integer of 1 or Boolean true grants,
            // other Integer or Boolean values reject, and any other value type leaves the
            // permission unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Object object = values.get(NotificationColumns.columnNotify);
                if (object == null) {
                    return count;
                }
                if (object instanceof Integer) {
                    int notify = (Integer) object;
                    updateNotifyPermission(pkg, notify == STATE_ENABLED);
                } else if (object instanceof Boolean) {
                    updateNotifyPermission(pkg, (Boolean) object);
                }
            }
            return count;
        }

        // No matching row gives -1 rather than 0, and no notification is sent.
        return -1;
    }

    @Override
    public String getName() {
        return tableName;
    }

    @Override
    public boolean respond(int matchCode) {
        // The range base to base+2 is inclusive, so all three offsets are claimed by this table.
        return ((matchCode >= baseMatchCode) && (matchCode <= (baseMatchCode + 2)));
    }
}
