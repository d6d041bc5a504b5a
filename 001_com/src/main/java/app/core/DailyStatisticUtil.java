/*
 * Sends app state as statistics events, with each batch gated by a stored time value so it runs
 * only once per period. scheduleReport hands one task to DelayedTaskScheduler, and that task runs
 * the weekly disk-usage check before the daily batch. The daily batch stores its new timestamp
 * before any report runs. It then reports permissions, desktop shortcuts, favorite apps, the
 * diagnostics sync, the trace upload and notification settings, in that order. The daily value is
 * kept in milliseconds and the weekly value as a week count, so the two preference values are not
 * comparable.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.server.LocalServerManager;
import com.nearme.transaction.BaseTransaction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Periodic statistics reporting. The daily reports run at most once per local calendar day and the
 * weekly record at most once per epoch week, tracked by timestamps in AppPrefs.
 */
public class DailyStatisticUtil {
    public static final String tag = "DailyStatisticUtil";

    /**
     * Runs only the weekly record. That check returns without touching its stored week until
     * TraceSwitch reports ready.
     */
    public static void reportUsage() {
        reportWeekly();
    }

    /**
     * Joins the packageName of each favorite from the history provider with underscores and
     * reports the result as collect_list. For example, entries a and b give "a_b".
     */
    public static void reportRecentApps(Context context) {
        HistoryProvider historyProvider = (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        JSONArray jsonArray = historyProvider.getFavoriteList(context);
        if (jsonArray == null) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                sb.append(json.getString("packageName"));
                // The separator is skipped after the last entry, so the string has no trailing
                // underscore.
                if (i != jsonArray.length() - 1) {
                    sb.append("_");
                }
            }
        } catch (JSONException e) {
            // A JSONException ends the loop but keeps the names appended so far, so a partial list
            // can still be reported.
            e.printStackTrace();
        }
        // An empty favorite list, or a parse that failed before the first name, sends nothing.
        if (sb.toString() == null || sb.toString().isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("collect_list", sb.toString());
        StatisticsHelper.getInstance().reportEvent210(map);
    }

    public static class NotificationSettings {
        /**
         * Provider URI that reportNotifications queries for per-package notification settings.
         */
        public static final String notificationUri = "content://com.nearme.instant.setting/notification";

        private NotificationSettings() {
        }

        /**
         * Only forwards the context to LocalServerManager.reportDiagnostics.
         */
        public static void syncSettings(Context context) {
            LocalServerManager.reportDiagnostics(context);
        }
    }

    /**
     * Turns each provider row into a JSON object whose integer flags are stored as strings, so
     * notify 1 becomes "1". The whole array is recorded as permission_list. Any exception is
     * printed and ends the report, and the cursor is closed in finally either way.
     */
    @SuppressLint("Range")
    public static void reportNotifications() {
        Context context = AppUtil.getAppContext();
        Uri uri = Uri.parse(NotificationSettings.notificationUri);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // A null cursor skips the report, so nothing is recorded.
            if (cursor != null) {
                JSONArray jsonArray = new JSONArray(); //格式：[{"name": "...","pkgName": "com.xxx.yyy","notify": "0","lockScreen":"1","banner":"0","statusBar":"1"}]
                while (cursor.moveToNext()) {
                    String pkg = cursor.getString(cursor.getColumnIndex("pkg"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    int notify = cursor.getInt(cursor.getColumnIndex("notify"));
                    int lockScreen = cursor.getInt(cursor.getColumnIndex("lockscreen"));
                    int banner = cursor.getInt(cursor.getColumnIndex("banner"));
                    int statusBar = cursor.getInt(cursor.getColumnIndex("statusbar"));
                    JSONObject json = new JSONObject();
                    json.put("name", name);
                    json.put("pkgName", pkg);
                    json.put("notify", notify + "");
                    json.put("lockScreen", lockScreen + "");
                    json.put("banner", banner + "");
                    json.put("statusBar", statusBar + "");
                    jsonArray.put(json);
                }
                Map<String, String> map = new HashMap<>();
                map.put("permission_list", jsonArray.toString());
                RuntimeStatisticsHelper.getDefault().recordNotificationManager(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Joins the desktop shortcut list with "-" and reports it as shortcut_list. A null or empty
     * list sends nothing.
     */
    public static void reportShortcuts(Context context) {
        List<String> shortcutList = DesktopShortcutUtil.getShortcutsList(context);
        if (shortcutList == null || shortcutList.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("shortcut_list", StringUtils.join("-", shortcutList));
        StatisticsHelper.getInstance().reportEvent1000(map);
    }

    /**
     * Moves both checks off the caller's thread. compareTo returns 0, so this task ranks equal to
     * every other transaction.
     */
    public static void scheduleReport() {
        DelayedTaskScheduler.execute6(new BaseTransaction<Object>() {
            @Override
            public Object onTask() {
                reportUsage();
                Context context = AppUtil.getAppContext();
                reportDaily(context);
                return null;
            }

            @Override
            public int compareTo(@NonNull BaseTransaction another) {
                return 0;
            }
        });
    }

    /**
     * Both times are formatted as local yyyy-MM-dd strings, so a stored 23:59 and a current 00:01
     * on the next day differ and trigger the batch. The timestamp is saved first, so if a report
     * throws, the batch is not retried that day.
     */
    public static void reportDaily(Context context) {
        DateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        String dailyStr = dateFormat.format(new Date(AppPrefs.getDailyStatTs()));
        String nowStr = dateFormat.format(new Date(now));
        if (!dailyStr.equals(nowStr)) {
            AppPrefs.setDailyStatTs(now);
            //处理每日任务
            reportPermissions();
            reportShortcuts(context);
            reportRecentApps(context);
            NotificationSettings.syncSettings(context);
            TraceSwitch.upload();
            reportNotifications();
        }
    }

    public static void reportWeekly() {
        if (!TraceSwitch.isReady()) {
            return;
        }
        long lastTs = AppPrefs.getWeeklyStatTs();
        long now = System.currentTimeMillis();
        // Whole weeks since the epoch: now divided by 604800000 ms. The stored value changes every
        // seven days at Thursday 00:00 UTC, not on a local weekday.
        long newTs = now / (86400L * 1000L * 7L);
        if (newTs == lastTs) {
            return;
        }
        // The week is saved only after the disk usage is recorded. An exception here leaves the
        // old week in place, so the next call tries again.
        RuntimeStatisticsManager.getDefault().recordWeeklyDiskUsage();
        AppPrefs.setWeeklyStatTs(newTs);
    }

    /**
     * Each feature flag maps to "1" or "0". permission is "1" only when no permission is denied;
     * otherwise it is "0" and denied_per holds the list's toString, such as "[a, b]".
     */
    public static void reportPermissions() {
        Map<String, String> map = new HashMap<>();
        map.put("share", PermissionChecker2.isShareEnabled() ? "1" : "0");
        map.put("pay", PermissionChecker2.isPayEnabled() ? "1" : "0");
        map.put("account", PermissionChecker2.isAccountEnabled() ? "1" : "0");
        List<String> deniedList = PermissionChecker2.getDeniedPermissions();
        if (deniedList.size() == 0) {
            map.put("permission", "1");
        } else {
            map.put("permission", "0");
            map.put("denied_per", String.valueOf(deniedList));
        }
        StatisticsHelper.getInstance().reportEvent208(map);
    }
}
