/*
 * Reads and writes per-package notification settings, a notify flag and a badge count, through a
 * content provider. Rows are addressed either by appending the package to NOTIFICATION_URI or
 * through NotificationTable URIs. Each query opens a cursor, reads the first row or counts rows,
 * and closes the cursor in finally through closeQuietly. On an exception a query returns a
 * default: 0, false or null. Writes use insert or update, and insertOrUpdateNotify falls back to
 * an update when the insert reports id -1. A new record's initial flag depends on the API level,
 * the push white list and the POST_NOTIFICATIONS state.
 */
package app.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.db.NotificationTable;
import com.nearme.instant.push.PushContentProvider;

import java.io.Closeable;
import java.io.IOException;

import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.runtime.ProviderManager;

/**
 * 此类用于处理通知权限申请的数据
 *
 */
public class PackageSupportChecker {
    public static final String NOTIFICATION_URI = "content://com.nearme.instant.setting/notification";

    /**
     * Package URIs are this prefix plus the package name, optionally followed by the "?inner=true"
     * query used by getBadge and isNotifyEnabled.
     */
    public static final String NOTIFICATION_URI_PREFIX = NOTIFICATION_URI + "/";

    public static final String TAG = "NotificationDbUtil";

    public static int getBadge(String pkg) {
        Context context = AppUtil.getAppContext();
        Uri pkgUri = Uri.parse(NOTIFICATION_URI_PREFIX + pkg + "?inner=true");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(pkgUri, new String[]{"badge"}, null, null, null);
            // Only the first row's badge column is read; a null cursor or no rows gives 0.
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeQuietly(cursor);
        }
    }

    public static boolean isNotifyEnabled(String pkg) {
        Context context = AppUtil.getAppContext();
        Uri pkgUri = Uri.parse(NOTIFICATION_URI_PREFIX + pkg + "?inner=true");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(pkgUri, new String[]{"notify"}, null, null, null);

            if (cursor != null && cursor.moveToNext()) {
                // Any nonzero stored value counts as enabled; a missing row or an exception falls
                // through to false.
                return cursor.getInt(0) != 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }

        return false;
    }

    public static boolean hasPkgRecord(String pkg) {
        Context context = AppUtil.getAppContext();
        Cursor cursor = null;
        try {
            // This method uses the NotificationTable URI with a selection on the pkg column, not
            // the prefix path, and only the row count matters.
            cursor = context.getContentResolver().query(NotificationTable.getContentUri(context),
                    new String[]{"notify"},
                    "notification.pkg = ?",
                    new String[]{pkg}, null);

            if (cursor != null) {
                return cursor.getCount() != 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }

        return false;
    }

    public static boolean hasNotificationEntry(Context context, String pkg) {
        // Unlike getBadge, this URI has no "?inner=true" query and uses the caller's context
        // instead of the application context.
        Uri pkgUri = Uri.parse(NOTIFICATION_URI_PREFIX + pkg);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(pkgUri, null, null, null, null);
            if (cursor != null) {
                return cursor.getCount() != 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }

        return false;
    }

    public static void enableNotify(String pkg) {
        insertOrUpdateNotify(pkg, 1);
    }

    public static void disableNotify(String pkg) {
        insertOrUpdateNotify(pkg, 0);
    }

    public static boolean isInPushWhiteList(String pkg) {
        // The white list is looked up under this app's own package name and is a comma-separated
        // string; items are matched exactly, so an entry with surrounding spaces never matches.
        String result = PushContentProvider.getPushWhiteList(AppUtil.getAppContext().getPackageName());

        if (!TextUtils.isEmpty(result)) {
            String[] pkgList = result.split(",");
            for (String item : pkgList) {
                if (pkg.equals(item)) {
                    return true;
                }
            }
        }

        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static boolean checkPostNotificationPermission(String pkgName) {
        RuntimePermissionProvider provider = (RuntimePermissionProvider) ProviderManager.getDefault().getProvider("permission");
        int[] permisionStates = provider.checkPermissions(pkgName, new String[]{Manifest.permission.POST_NOTIFICATIONS});
        // Only the first state is checked, matching the single permission requested; a null array
        // counts as not granted.
        return (permisionStates != null && permisionStates[0] == PackageManager.PERMISSION_GRANTED);
    }

    public static void insertPkgRecord(String pkg) {
        Context context = AppUtil.getAppContext();

        ContentValues values = new ContentValues();
        values.put("pkg", pkg);

        // Below API 33 new records start enabled. From API 33 they start enabled only if the
        // package is white-listed or holds POST_NOTIFICATIONS. The white-list check runs first, so
        // the permission provider is not consulted for white-listed packages.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            values.put("notify", 1);
        } else {
            if (isInPushWhiteList(pkg) || checkPostNotificationPermission(pkg)) {
                values.put("notify", 1);
            } else {
                values.put("notify", 0);
            }
        }

        // This insert is not wrapped in a try, so provider exceptions reach the caller.
        context.getContentResolver().insert(NotificationTable.getContentUri(context), values);
    }

    public static void insertEnabledPkg(String pkg) {
        Context context = AppUtil.getAppContext();

        ContentValues values = new ContentValues();
        values.put("pkg", pkg);
        values.put("notify", 1);

        context.getContentResolver().insert(NotificationTable.getContentUri(context), values);
    }

    public static void setBadge(String pkg, int badge) {
        Context context = AppUtil.getAppContext();

        // Only an update is issued, so unlike insertOrUpdateNotify this never creates the
        // package's row; update failures are printed and swallowed.
        Uri pkgUri = NotificationTable.getPkgContentUri(context, pkg);
        ContentValues values = new ContentValues();
        values.put("badge", badge);
        try {
            context.getContentResolver().update(pkgUri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertOrUpdateNotify(String pkg, int notify) {
        Context context = AppUtil.getAppContext();

        ContentValues values = new ContentValues();
        values.put("pkg", pkg);
        values.put("notify", notify);

        Uri uri = context.getContentResolver().insert(NotificationTable.getContentUri(context), values);
        // An id of -1 from the returned Uri is taken as a failed insert, and the same values are
        // then written to the package row by update.
        if (ContentUris.parseId(uri) == -1) {
            Uri pkgUri = NotificationTable.getPkgContentUri(context, pkg);
            context.getContentResolver().update(pkgUri, values, null, null);
        }
    }

    public static void setNotifyEnabled(String pkg) {
        Context context = AppUtil.getAppContext();
        // This updates the row at the prefix path only; enableNotify inserts the row when it is
        // absent.
        Uri pkgUri = Uri.parse(NOTIFICATION_URI_PREFIX + pkg);
        ContentValues values = new ContentValues();
        values.put("notify", 1);
        context.getContentResolver().update(pkgUri, values, null, null);
    }

    public static void setNotifyDisabled(String pkg) {
        Context context = AppUtil.getAppContext();
        Uri pkgUri = Uri.parse(NOTIFICATION_URI_PREFIX + pkg);
        ContentValues values = new ContentValues();
        values.put("notify", 0);
        context.getContentResolver().update(pkgUri, values, null, null);
    }

    /**
     * Don't forget to close the returned cursor when it is not needed anymore.
     */
    public static Cursor queryAllNotifications() {
        Context context = AppUtil.getAppContext();
        Uri uri = Uri.parse(NOTIFICATION_URI);
        try {
            // A null result means the query failed or the provider returned none, so callers must
            // check for null before closing.
            return context.getContentResolver().query(uri, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns TRUE or FALSE from the notify column, or null when there is no cursor, no row or an
     * exception. The annotation silences the lint warning that getColumnIndex may return -1.
     */
    @SuppressLint("Range")
    public static Boolean queryItemPermission(String packageName) {
        Context context = AppUtil.getAppContext();

        Cursor cursor = null;
        Uri pkgUri = Uri.parse(NOTIFICATION_URI_PREFIX + packageName);
        try {
            cursor = context.getContentResolver().query(pkgUri, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                int permission = cursor.getInt(cursor.getColumnIndex("notify"));
                return permission != 0;
            }
        } catch (Exception e) {
            LogUtility.w(TAG, "Fail to queryItemPermission", e);
        } finally {
            closeQuietly(cursor);
        }

        // Reached both after a caught exception and when no row exists, so both cases are logged
        // here and return null.
        LogUtility.w(TAG, "queryItemPermission is null: " + packageName);
        return null;
    }

    public static boolean isItemAllowed(String packageName) {
        Boolean isWriteToDesktop = queryItemPermission(packageName);
        // Collapses the null case to false, so only a stored nonzero notify value allows the item.
        return isWriteToDesktop != null && isWriteToDesktop;
    }

    /**
     * Accepts any Closeable, such as a Cursor. Null is ignored, and an IOException on close is
     * printed, not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
