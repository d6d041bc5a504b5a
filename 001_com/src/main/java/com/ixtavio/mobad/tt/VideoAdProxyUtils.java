/*
 * Keeps a process-wide, thread-safe registry of reward video ads keyed by string, and tells
 * whether TransActivity would run in the caller's process. The process check reads the activity's
 * manifest entry through the package manager. It treats the multiprocess flag as a match, and
 * otherwise compares the declared process name with the name of the running process whose pid is
 * this one. Ads go in through addIRewardVideoAd and come out through removeIRewardVideoAd, so each
 * stored ad can be taken back once under its key.
 */
package com.ixtavio.mobad.tt;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.transactivity.api.TransActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoAdProxyUtils {
    private static final String TAG = "VideoAdProxyUtils";
    /**
     * Static, so entries are shared by every caller in the process until removed.
     */
    private static Map<String, TTRewardVideoAd> sRewardVideoAdMap = new ConcurrentHashMap<>();

    /**
     * Returns null when either argument is null or the component is not declared; the lookup
     * failure is only logged.
     */
    public static final ActivityInfo getActivityInfo(Context context, Class cls) {
        ActivityInfo activityInfo = null;
        if (context != null && cls != null) {
            try {
                activityInfo = context.getPackageManager().getActivityInfo(new ComponentName(context, cls), 0);
            } catch (PackageManager.NameNotFoundException e) {
                LogTool.w(TAG, "", e);
            }
        }
        return activityInfo;
    }

    public static final String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        String str = null;
        // The loop below picks the entry whose pid equals this process's pid, leaving str null
        // when none matches.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                str = runningAppProcessInfo.processName;
                break;
            }
        }
        LogTool.d(TAG, "current process =" + str);
        // An empty name is handled like a missing one, so callers only ever get null or a
        // non-empty name.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str;
    }

    public static final boolean isCreateSameProcessWithTransActivity(Context context) {
        if (context == null) {
            return false;
        }
        ActivityInfo activityInfo = getActivityInfo(context, TransActivity.class);
        if (activityInfo == null) {
            LogTool.d(TAG, "null activity info");
            return false;
        } else if ((activityInfo.flags & ActivityInfo.FLAG_MULTIPROCESS) == ActivityInfo.FLAG_MULTIPROCESS) {
            LogTool.d(TAG, "multi process is true");
            return true;
        } else {
            String currentProcessName = getCurrentProcessName(context);
            if (currentProcessName == null) {
                LogTool.d(TAG, "unknown current process");
                return false;
            }
            LogTool.d(TAG, "trans process name =" + activityInfo.processName);
            // currentProcessName is non-null here, so a null declared process name simply compares
            // unequal and yields false.
            if (currentProcessName.equals(activityInfo.processName)) {
                LogTool.d(TAG, "same process = true");
                return true;
            }
            LogTool.d(TAG, "same process = false");
            return false;
        }
    }

    public static void addIRewardVideoAd(String str, TTRewardVideoAd tTRewardVideoAd) {
        try {
            // A null or empty key or a null ad is ignored; a second add under the same key
            // replaces the earlier ad.
            if (StringTool.isNullOrEmpty(str) || tTRewardVideoAd == null) {
                return;
            }
            sRewardVideoAdMap.put(str, tTRewardVideoAd);
            LogTool.d(TAG, "addIRewardVideoAd size=" + sRewardVideoAdMap.size());
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
    }

    public static TTRewardVideoAd removeIRewardVideoAd(String str) {
        TTRewardVideoAd tTRewardVideoAd = null;
        try {
            if (!StringTool.isNullOrEmpty(str)) {
                // Removal means a second call with the same key returns null, as does an empty or
                // unknown key.
                tTRewardVideoAd = sRewardVideoAdMap.remove(str);
                LogTool.d(TAG, "removeIRewardVideoAd size=" + sRewardVideoAdMap.size());
            }
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
        return tTRewardVideoAd;
    }

}
