/*
 * Measures storage used by the host app and by the quick apps recorded in history, formats byte
 * counts for display, and clears quick-app cache. Quick-app data comes from providers fetched by
 * name from ProviderManager ("history" and "ApplicationProvider"); each quick app's size is the
 * provider's disk usage plus the size of its ActivityNavigator storage. When a provider or the
 * history list is missing, the size methods return 0, the list builder returns an empty array, and
 * cleanCache stops early. cleanCache hides each history entry and then hands the collected package
 * list to the history provider's cleanData.
 */
package org.brivirel.common.utils;

import app.core.ActivityNavigator;
import app.core.QuickAppHistoryItem;
import app.core.HistoryProvider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.runtime.FlavorDifference;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.brivirel.bridge.ApplicationProvider;
import org.brivirel.bridge.DefaultApplicationProvider;
import org.brivirel.common.json.JSONObject;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONArray;
import org.json.JSONException;

public class StorageCleanUtil {

    private static final String TAG = "StorageCleanUtil";


    public static long getExternalDiskTotalSize() {
        // Emulated external storage reports 0; only physical external storage is measured.
        if (Environment.isExternalStorageEmulated()) {
            return 0L;
        } else {
            // 外部文件目录向上两级即为外部存储的应用数据根目录
            File file = AppUtil.getAppContext().getExternalFilesDir((String) null);
            if (file != null) {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    File parentFile2 = parentFile.getParentFile();
                    if (parentFile2 != null) {
                        // getTotalSpace reports the size of the whole partition holding this
                        // directory, not the size of the directory's contents.
                        return parentFile2.getTotalSpace();
                    }
                }
            }
            return 0L;
        }
    }


    public static long getExternalDiskUsedSize() {
        if (Environment.isExternalStorageEmulated()) {
            return 0L;
        } else {
            long usedSize = 0;
            File file = AppUtil.getAppContext().getExternalFilesDir((String) null);
            if (file != null) {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    File parentFile2 = parentFile.getParentFile();
                    if (parentFile2 != null) {
                        // Used space is partition size minus the space usable by this app, so
                        // space unavailable to the app counts as used.
                        usedSize = parentFile2.getTotalSpace() - parentFile2.getUsableSpace();
                    }
                }
            }
            return usedSize;
        }
    }


    public static long getInternalDiskTotalSize() {
        long totalSize = 0;
        File directory = Environment.getDataDirectory();
        if (directory != null) {
            totalSize = directory.getTotalSpace();
        }
        return totalSize;
    }


    public static long getInternalDiskUsedSize() {
        long usedSize = 0;
        File directory = Environment.getDataDirectory();
        if (directory != null) {
            // The data partition uses the same partition-level arithmetic: total minus usable
            // space.
            usedSize = directory.getTotalSpace() - directory.getUsableSpace();
        }
        return usedSize;
    }


    public static long getQuickAppCache() {
        HistoryProvider historyProvider;
        DefaultApplicationProvider defaultApplicationProvider;
        long total = 0;
        historyProvider = (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        defaultApplicationProvider = (DefaultApplicationProvider) ProviderManager.getDefault()
                .getProvider("ApplicationProvider");
        if (historyProvider == null || defaultApplicationProvider == null) {
            return total;
        }
        // Querying from 0 to Integer.MAX_VALUE asks for the whole history in one call.
        List<QuickAppHistoryItem> historyItems = historyProvider.queryRecentInfos(0, Integer.MAX_VALUE);
        if (historyItems == null) {
            return total;
        }
        Context appContext = AppUtil.getAppContext();

        for (QuickAppHistoryItem quickAppHistoryItem : historyItems) {
            String packageName = quickAppHistoryItem.getPackageName();
            long diskUsage = defaultApplicationProvider.getDiskUsage(appContext, packageName);
            // Each package adds its provider disk usage and its storage size; two apps using 3 MB
            // and 1 MB on disk with 0.5 MB storage each give 5 MB.
            total = ActivityNavigator.getInstance(appContext).getStorage(packageName).getSize() + diskUsage + total;
        }
        return total;
    }


    public static long getQuickGameCache() {
        // Quick game usage is delegated entirely to FlavorDifference.
        return FlavorDifference.getQuickGameData();
    }

    /**
     * Callback that lets the caller clear quick game data before quick-app history is cleared.
     */
    public interface GameCacheCleaner {
        void cleanGameCache(Context context);
    }


    public static void cleanCache(Context context, @Nullable GameCacheCleaner gameCacheCleaner) {
        if (gameCacheCleaner != null) {
            // The game cleaner runs first, and it runs even when the history provider turns out to
            // be unavailable.
            gameCacheCleaner.cleanGameCache(context);
        }
        HistoryProvider historyProvider = (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        if (historyProvider == null) {
            return;
        }
        List<QuickAppHistoryItem> historyItems = historyProvider.queryRecentInfos(0, Integer.MAX_VALUE);
        if (historyItems == null) {
            return;
        }
        org.json.JSONArray jsonArray = new org.json.JSONArray();
        try {
            Iterator<QuickAppHistoryItem> it = historyItems.iterator();
            while (it.hasNext()) {
                QuickAppHistoryItem next = it.next();
                // Removing from the queried list as it goes empties that list; each package is
                // hidden from history before it is added as a type 0 entry for cleanData.
                it.remove();
                historyProvider.hideUrl(next.getPackageName());
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("packageName", next.getPackageName());
                jsonObject.put("type", 0);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            // A JSON failure ends the loop early, but cleanData below still receives the entries
            // collected so far.
            LogUtility.w(TAG, "cleanCache error", e);
        }
        historyProvider.cleanData(context, jsonArray);
    }


    /**
     * Unboxing means a null argument throws NullPointerException. Integer division picks the unit
     * and float division gives the shown value: 1536 bytes is under 1 MB and prints "1.5 KB",
     * 1610612736 bytes prints "1.5 GB", and 500 bytes prints "0.5 KB". String.format uses the
     * default locale, so the decimal separator can vary.
     */
    public static String formatCache(Long l) {
        if (l <= 0) {
            return "0 B";
        } else {
            long gigabytes = l / 1024 / 1024 / 1024;
            if (gigabytes >= 1) {
                return String.format("%.1f GB", Float.valueOf((l.floatValue() / 1024.0f) / 1024.0f / 1024.0f));
            }
            long megabytes = l / 1024 / 1024;
            if (megabytes >= 1) {
                return String.format("%.1f MB", Float.valueOf((l.floatValue() / 1024.0f) / 1024.0f));
            }
            return String.format("%.1f KB", l.floatValue() / 1024.0f);
        }
    }


    /**
     * Builds one entry per history item with pkg, name and size, where size sums provider disk
     * usage and storage size as in getQuickAppCache.
     */
    public static JSONArray buildQuickAppList() {
        JSONArray jsonArray = new JSONArray();
        HistoryProvider historyProvider = (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        ApplicationProvider applicationProvider = (ApplicationProvider) ProviderManager.getDefault().getProvider("ApplicationProvider");
        if (historyProvider == null || applicationProvider == null) {
            return jsonArray;
        }
        List<QuickAppHistoryItem> historyItems = historyProvider.queryRecentInfos(0, Integer.MAX_VALUE);
        if (historyItems == null) {
            return jsonArray;
        }
        Context appContext = AppUtil.getAppContext();
        for (QuickAppHistoryItem quickAppHistoryItem : historyItems) {
            try {
                String packageName = quickAppHistoryItem.getPackageName();
                long diskUsage = applicationProvider.getDiskUsage(appContext, packageName) + ActivityNavigator.getInstance(appContext).getStorage(packageName).getSize();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pkg", packageName);
                jsonObject.put("name", quickAppHistoryItem.getName());
                jsonObject.put("size", diskUsage);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                LogUtility.w(TAG, "buildQuickAppList error for " + quickAppHistoryItem.getPackageName(), e);
            }
        }
        return jsonArray;
    }


    public static long getApkSize() {
        long apkSize;
        try {
            // The size is the byte length of the base APK file at sourceDir for the host app's own
            // package, or 0 if the package lookup fails.
            apkSize = new File(AppUtil.getAppContext().getPackageManager().getApplicationInfo(AppUtil.getPackageName(AppUtil.getAppContext()), 0).sourceDir).length();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtility.e(TAG, "getApkSize error", (Throwable) e);
            apkSize = 0;
        }
        return apkSize;
    }


    public static long getQuickAppInternalDiskUsedTotalSize() {
        long total = 0;
        // The parent of filesDir is the app's private data directory, so every entry beside files,
        // such as cache, is summed.
        File filesDir = AppUtil.getAppContext().getFilesDir();
        if (filesDir == null) {
            return 0L;
        }
        File parentFile = filesDir.getParentFile();
        if (parentFile == null) {
            return 0L;
        }
        File[] listFiles = parentFile.listFiles();
        if (listFiles == null) {
            return 0L;
        }
        for (File file : listFiles) {
            if (file.exists()) {
                total += file.isDirectory() ? collectUsage(file) : file.length();
            }
        }
        return total;
    }


    public static long getQuickAppExternalDiskUsedTotalSize() {
        long total = 0;
        // Same walk as the internal version, starting from the parent of the external files
        // directory, which is this app's directory on external storage.
        File externalFilesDir = AppUtil.getAppContext().getExternalFilesDir((String) null);
        if (externalFilesDir == null) {
            return 0L;
        }
        File parentFile = externalFilesDir.getParentFile();
        if (parentFile == null) {
            return 0L;
        }
        File[] listFiles = parentFile.listFiles();
        if (listFiles == null) {
            return 0L;
        }
        for (File file : listFiles) {
            if (file.exists()) {
                total += file.isDirectory() ? collectUsage(file) : file.length();
            }
        }
        return total;
    }

    // 递归统计文件或目录占用的字节数
    private static long collectUsage(File file) {
        long total = 0;
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    total += file2.isDirectory() ? collectUsage(file2) : file2.length();
                }
                return total;
            }
            return 0L;
        }
        return file.length();
    }
}
