/*
 * Keeps one shortcut row per package in the app info content provider and reconciles each row's
 * state with the packages found on the device. disableShortcut moves a row to state 1.
 * enableDataAccess moves it to 0, sets mobile and wlan to 1 in the network policy and calls
 * ShortcutNotifier.show. Both sync methods walk every row and call these two depending on the
 * current state and the given lists. Every method works through the application context from
 * AppUtil.
 */
package app.core;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.db.AppInfoTable;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PackageIconStore {

    /**
     * Returns true when any row matches the package. A null cursor or a query exception returns
     * false.
     */
    public static boolean hasRecord(String pkg) {
        Context context = AppUtil.getAppContext();
        Cursor cursor = null;
        try {
            Uri uri = AppInfoTable.getContentUri(context);
            cursor = context.getContentResolver().query(uri, new String[]{"state"},
                    "pkg = ?", new String[]{pkg}, null);
            if (cursor != null) {
                int count = cursor.getCount();
                return count != 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
        return false;
    }

    /**
     * Inserts a row with an explicit state and returns the provider's result URI. Unlike
     * upsertShortcut, it does not fall back to an update for an existing row.
     */
    public static Uri insertShortcut(String packagename, @NonNull String label, @NonNull byte[] bg, @NonNull byte[] origin, int state) {
        Context context = AppUtil.getAppContext();
        ContentValues cv = new ContentValues();

        cv.put("pkg", packagename);
        cv.put("name", label);
        cv.put("icon", bg);
        cv.put("state", state);
        cv.put("original_icon", origin);
        return context.getContentResolver().insert(AppInfoTable.getContentUri(context), cv);
    }

    /**
     * Insert first, then update: a returned URI whose id parses to -1 is treated as an existing
     * row, and the same values are written over it. The state column is not set, so an update
     * keeps the row's existing state.
     */
    public static void upsertShortcut(String packagename, String label, byte[] bg, byte[] origin) {
        Context context = AppUtil.getAppContext();
        ContentValues cv = new ContentValues();

        cv.put("pkg", packagename);
        cv.put("name", label);
        cv.put("icon", bg);
        cv.put("original_icon", origin);
        Uri uri = context.getContentResolver().insert(AppInfoTable.getContentUri(context), cv);
        long newRowId = ContentUris.parseId(uri);
        if (newRowId == -1) {
            //row exist, update
            context.getContentResolver().update(AppInfoTable.buildItemUri(context, packagename), cv, null, null);
        }
    }

    /**
     * Returns packages in state 1 that are not hidden. For example, rows (a,1), (b,0) and (c,1)
     * with hidden [c] give [a]. A query error returns whatever was collected before it.
     */
    public static List<String> queryNewShortcuts(List<String> hiddenPackages) {
        Context context = AppUtil.getAppContext();
        Cursor cursor = null;
        List<String> list = new ArrayList<>();
        try {
            Uri uri = AppInfoTable.getContentUri(context);
            cursor = context.getContentResolver().query(uri, new String[]{"pkg", "state"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int state = cursor.getInt(cursor.getColumnIndex("state"));
                    String pkg = cursor.getString(cursor.getColumnIndex("pkg"));
                    if (state == 1 && !hiddenPackages.contains(pkg)) {
                        list.add(pkg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
        return list;
    }

    /**
     * Ignores null and only prints an IOException thrown while closing.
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

    /**
     * Sets state 1. Below API level 33 it also calls PackageSupportChecker.setNotifyEnabled for
     * the package.
     */
    public static void disableShortcut(String packagename) {
        updateState(packagename, 1);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PackageSupportChecker.setNotifyEnabled(packagename);
        }
    }

    public static void enableDataAccess(String packagename) {
        updateState(packagename, 0);
        ContentValues values = new ContentValues();
        values.put("mobile", 1);
        values.put("wlan", 1);
        NetworkPolicy.updatePolicy(packagename, values);
        ShortcutNotifier.show(packagename);
    }

    /**
     * @param packagesOnDesktop 仍然存在于桌面的快捷方式pkg
     * @param packagesExist  系统中实际存在的快捷方式pkg
     */
    public static void syncShortcutsAboveO(List<String> packagesOnDesktop, List<String> packagesExist) {
        //找到被删除的快捷方式
        Context context = AppUtil.getAppContext();
        Cursor cursor = null;
        try {
            // For a state-1 row missing from packagesExist, records failed-with-desktop if the
            // package is still in packagesOnDesktop and deleted otherwise, then moves it to 0. A
            // state-0 row present in packagesExist moves to 1. For example, with exist [a] and
            // desktop [b], row (b,1) is reset and row (a,0) becomes 1.
            Uri uri = AppInfoTable.getContentUri(context);
            cursor = context.getContentResolver().query(uri,
                    new String[]{"pkg", "state"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int state = cursor.getInt(cursor.getColumnIndex("state"));
                    String pkg = cursor.getString(cursor.getColumnIndex("pkg"));
                    // Rows with any other state value are left unchanged.
                    if (state == 1) {
                        if (!packagesExist.contains(pkg)) {
                            if (packagesOnDesktop.contains(pkg)) {
                                new StringBuilder().append("syncShortcutsAboveO: FailedWithDesktop ").append(pkg);
                                ShortcutTracker.getInstance().recordFailedWithDesktop(pkg);
                            } else {
                                new StringBuilder().append("syncShortcutsAboveO: deleted ").append(pkg);
                                ShortcutTracker.getInstance().recordDeleted(pkg);
                            }
                            enableDataAccess(pkg);
                        }
                    } else if (state == 0) {
                        if (packagesExist.contains(pkg)) {
                            new StringBuilder().append("syncShortcutsAboveO: created ").append(pkg);
                            disableShortcut(pkg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * 快捷方式状态同步
     */
    public static void syncShortcutsBase(List<String> packagesOnDesktop) {
        //找到被删除的快捷方式
        Context context = AppUtil.getAppContext();
        Cursor cursor = null;
        try {
            // Same reconciliation as syncShortcutsAboveO, but packagesOnDesktop is the only list
            // and nothing is recorded in the tracker. State-1 rows off the desktop go to 0, and
            // state-0 rows on the desktop go to 1.
            Uri uri = AppInfoTable.getContentUri(context);
            cursor = context.getContentResolver().query(uri,
                    new String[]{"pkg", "state"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int state = cursor.getInt(cursor.getColumnIndex("state"));
                    String pkg = cursor.getString(cursor.getColumnIndex("pkg"));
                    if (state == 1) {
                        if (!packagesOnDesktop.contains(pkg)) {
                            new StringBuilder().append("syncShortcutsBase: deleted ").append(pkg);
                            enableDataAccess(pkg);
                        }
                    } else if (state == 0) {
                        if (packagesOnDesktop.contains(pkg)) {
                            new StringBuilder().append("syncShortcutsBase: created ").append(pkg);
                            disableShortcut(pkg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Updates only the row addressed by the package's item URI. No row is created when none
     * exists.
     */
    public static void updateState(String packagename, int newState) {
        Context context = AppUtil.getAppContext();
        ContentValues cv = new ContentValues();
        cv.put("state", newState);
        context.getContentResolver().update(AppInfoTable.buildItemUri(context, packagename), cv, null, null);
    }

    /**
     * Writes state 0 through the table URI with a null selection rather than one item URI.
     */
    public static void resetStates() {
        Context context = AppUtil.getAppContext();
        ContentValues cv = new ContentValues();
        cv.put("state", 0);
        context.getContentResolver().update(AppInfoTable.getContentUri(context), cv, null, null);
    }

}
