/*
 * Runs periodic maintenance from alarms. onStartCommand moves the work to the IO executor, stops
 * early when CtaManager reports no pass, and otherwise reads the job extra: the idle job only runs
 * the storage check, while any other run first schedules the next regular alarm and possibly the
 * idle alarm, then dispatches runJob and stops the service. Regular alarms repeat at an interval
 * from AppPrefs, and the idle alarm falls after the end of today by a random delay under ten
 * hours. Storage trimming and reporting run only before 10:00 local time, with a not-charging skip
 * count kept in MMKV.
 */
package com.nearme.instant.alarm;

import app.core.ActivityNavigator;
import app.core.AlarmScheduler;
import app.core.CacheMaintainer;
import app.core.CtaManager;
import app.core.DeviceStateUtil;
import app.core.HistoryProvider;
import app.core.JumpControlConfigureUtil;
import app.core.AppPrefs;
import app.core.SoLibraryPluginProvider;
import app.core.QuickAppHistoryItem;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.TimeUtil;
import com.nearme.instant.bussiness.FlavorDifference;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;
import com.nearme.instant.library.SoDependentInfo;
import com.nearme.instant.library.SoLibraryInstallService;
import com.nearme.instant.library.downloader.DispatchLibrary;
import com.nearme.instant.server.LocalServerManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.brivirel.bridge.ApplicationProvider;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.json.JSONArray;
import org.brivirel.common.json.JSONObject;
import org.brivirel.common.utils.StorageCleanUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;

/**
 * Work is started by alarms through PendingIntents built here. Every job except the idle job uses
 * the same request code and component, and only the EXTRA_JOB extra differs.
 */
public class QuickAppAlarmService extends Service {

    public static final String TAG = "QuickAppAlarmService";
    public static final String PLATFORM_PACKAGE = "com.nearme.instant.platform";
    public static final String EXTRA_JOB = "alarm_job";

    /**
     * ONE_DAY_MS is 86,400,000, which still fits in an int.
     */
    public static final int ONE_MINUTE_MS = 60 * 1000;
    public static final int ONE_HOUR_MS = 60 * ONE_MINUTE_MS;
    public static final int ONE_DAY_MS = 24 * ONE_HOUR_MS;

    /**
     * Static so cancelAlarm can reach them without a service instance.
     */
    public static PendingIntent alarmIntent;
    private static PendingIntent idleAlarmIntent;
    /**
     * Read from the start Intent on each run; when the Intent is null the field keeps whatever
     * value it already holds.
     */
    public String job;
    /**
     * Also serves as the cutoff hour in isBeforeCutoff, so changing it moves both the idle-alarm
     * jitter range and the 10:00 cutoff.
     */
    public static final int RANDOM_JITTER_HOURS = 10;
    public Random random;

    public static final String JOB_BATCH_UPDATE = "batchUpdateJob";
    public static final String JOB_CONFIG = "configJob";
    public static final String JOB_UPGRADE = "upgradeJob";
    public static final String JOB_IDLE = "idleJob";
    /**
     * No case in runJob names this job, so an Intent carrying it falls to the default branch and
     * runs all jobs.
     */
    public static final String JOB_STORAGE_STAT = "storageStatJob";

    /**
     * 5 × 1024³ = 5,368,709,120 bytes, above the int range, hence the long literals.
     */
    public static final long STORAGE_CAP_BYTES = 5L * 1024L * 1024L * 1024L;
    public static final String KEY_SKIP_COUNT = "storage_stat_not_charging_skip_count";
    /**
     * reportStorageStat may skip this many consecutive not-charging runs before it reports anyway.
     */
    public static final int MAX_SKIP_COUNT = 2;

    public static final int ALARM_REQUEST_CODE = 887;
    /**
     * Kept one above ALARM_REQUEST_CODE so replacing or cancelling the regular PendingIntent
     * leaves the idle one untouched.
     */
    private static final int IDLE_ALARM_REQUEST_CODE = ALARM_REQUEST_CODE + 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The work runs on the IO executor so onStartCommand returns at once and the main thread
        // is not held up by the jobs.
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                if (!CtaManager.getInstance().isPassed()) {
                    LogUtility.w(TAG, "onStartCommand:cta no pass,cancel");
                    // Even without a pass, the next regular alarm is still scheduled, so the
                    // service gets another chance to run later.
                    setNextAlarm();
                    stopSelf();
                    return;
                }
                if (intent != null) {
                    job = intent.getStringExtra(EXTRA_JOB);
                    LogUtility.w(TAG, "job:" + job);
                }
                LogUtility.w(TAG, "onStartCommand:" + job);
                // Idle runs reschedule nothing; only regular runs call setNextAlarm and
                // setIdleAlarm.
                if (TextUtils.equals(job, JOB_IDLE)) {
                    runStorageCheck();
                    stopSelf();
                    return;
                }
                // The next alarm is scheduled before runJob, so a job that throws does not stop
                // future runs.
                setNextAlarm();
                setIdleAlarm();
                runJob();
                stopSelf();
            }
        });
        // Returns the Service default start mode; the actual work is still pending on the executor
        // at this point.
        return super.onStartCommand(intent, flags, startId);
    }

    public void runJob() {
        LocalServerManager.getInstance().updateDeliverHost(false, "delivery.example");
        // A null job, meaning the Intent had no extra, and any unrecognised value both run every
        // job.
        if (job == null) {
            runAllJobs();
            return;
        }
        switch (job) {
            case JOB_UPGRADE:
                runFlavorDifference();
                break;
            case JOB_CONFIG:
                refreshConfig();
                break;
            case JOB_BATCH_UPDATE:
                updateFlavorDifference();
                break;
            case JOB_IDLE:
                runStorageCheck();
                break;
            default:
                runAllJobs();
                break;
        }
    }

    public final void runAllJobs() {
        updateFlavorDifference();
        refreshConfig();
        runFlavorDifference();
        updateCardApk();
        runStorageCheck();
    }

    public final void runFlavorDifference() {
        FlavorDifference.instance.runUpgradeJob();
    }

    public void updateFlavorDifference() {
        FlavorDifference.instance.initPlatform(getApplicationContext());
    }

    public void updateCardApk() {
        DispatchLibrary.getInstance().startCardCheck(this);
        StatisticsProvider statisticsProvider = (StatisticsProvider)ProviderManager.getDefault().getProvider("statistics");
        // If no statistics provider is registered, the event is skipped.
        if (statisticsProvider != null) {
            Map<String, String> params = new HashMap<>();
            params.put("pluginName", "card-apk.zip");
            statisticsProvider.statisEvent("", "2027", "1000", -1L, params);
        }
    }

    public void refreshConfig() {
        ConfigManager.getInstance().fetch(true);
        JumpControlConfigureUtil.getInstance().clearSceneState(2);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The null checks are needed because each intent exists only after createAlarmIntent has built
     * it in this process.
     */
    public static void cancelAlarm() {
        if (alarmIntent != null) {
            AlarmScheduler.cancel(alarmIntent);
        }
        if (idleAlarmIntent != null) {
            AlarmScheduler.cancel(idleAlarmIntent);
        }
    }

    /**
     * The interval comes from AppPrefs in minutes and is multiplied by 3 when
     * hasUseAppGame() is false. Example: 30 gives 1,800,000 ms, or 5,400,000 ms when tripled.
     */
    public static long getNextAlarmTime() {
        int interval;
        if (!AppPrefs.hasUseAppGame()) {
            interval = AppPrefs.getQuickAppAlarmInterval(AppUtil.getAppContext()) * ONE_MINUTE_MS * 3;
            LogUtility.e(TAG, interval + "");
            return System.currentTimeMillis() + interval;
        }
        interval = AppPrefs.getQuickAppAlarmInterval(AppUtil.getAppContext()) * ONE_MINUTE_MS;
        LogUtility.e(TAG, interval + "");
        return System.currentTimeMillis() + interval;
    }

    /**
     * Example: a jitter of 0.25 × 36,000,000 ms gives 9,000,000 ms, so the alarm lands two and a
     * half hours after todayEndTime.
     */
    public final long getIdleAlarmTime() {
        return getTodayEndTime() + getRandomJitter();
    }

    public final long getTodayEndTime() {
        return TimeUtil.todayEndTime();
    }

    public static PendingIntent getAlarmIntent() {
        return createAlarmIntent("");
    }

    /**
     * An empty job adds no extra, and the service then treats the run as "all jobs".
     * FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
     * component, because extras are not part of that match. The idle job uses its own request
     * code and is kept in idleAlarmIntent; alarmIntent points at the newest regular one.
     */
    public static PendingIntent createAlarmIntent(String job) {
        Intent intent = new Intent(AppUtil.getAppContext(), QuickAppAlarmService.class);
        if (!TextUtils.isEmpty(job)) {
            intent.putExtra(EXTRA_JOB, job);
        }
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        boolean idle = TextUtils.equals(job, JOB_IDLE);
        try {
            PendingIntent pendingIntent = PendingIntent.getService(AppUtil.getAppContext(),
                    idle ? IDLE_ALARM_REQUEST_CODE : ALARM_REQUEST_CODE, intent, flags);
            if (idle) {
                idleAlarmIntent = pendingIntent;
                return pendingIntent;
            }
            alarmIntent = pendingIntent;
        } catch (Exception e) {
            // A failed regular request falls through to return the previous alarmIntent, possibly
            // null; a failed idle request returns null.
            LogUtility.e(TAG, "PendingIntent.getService fail", e);
            if (idle) {
                return null;
            }
        }
        return alarmIntent;
    }

    public static void resetAlarm() {
        try {
            // Only NumberFormatException is caught here; other failures from scheduling propagate
            // to the caller.
            AlarmScheduler.schedule(getNextAlarmTime(), getAlarmIntent());
        } catch (NumberFormatException e) {
            LogUtility.e(TAG, "resetAlarm fail", e);
        }
    }

    public final void setNextAlarm() {
        long time = getNextAlarmTime();
        new StringBuilder().append("set next alarm:").append(TimeUtil.parseDate(time));
        // The time is adjusted by AlarmScheduler.applyHash before scheduling; resetAlarm passes
        // the unadjusted time.
        long applyTime = AlarmScheduler.applyHash(time);
        new StringBuilder().append("set next alarm, after hash :").append(TimeUtil.parseDate(applyTime));
        setAlarm(applyTime);
    }

    public static boolean setAlarm(long time) {
        // Returns true whenever setExact returns, so the result carries no scheduling outcome.
        new StringBuilder().append("set alarm:").append(TimeUtil.parseDate(time));
        AlarmScheduler.setExact(time, getAlarmIntent());
        return true;
    }

    /**
     * Looks up pending library dependencies for "all"/"all". When there are any, it hands them to
     * SoLibraryInstallService and records whether startService returned a component; otherwise it
     * records that nothing was needed. The elapsed uptime and the strategy go into the statistics
     * event, and the method returns true in every case.
     */
    public boolean checkSoLibraries() {
        long startTime = SystemClock.uptimeMillis();
        boolean startResult = false;
        SoLibraryPluginProvider libraryProvider = (SoLibraryPluginProvider)ProviderManager.getDefault().getProvider("LibraryPlugin");
        List<SoDependentInfo> listdependencies = null;
        if (libraryProvider != null) {
            listdependencies = libraryProvider.getPendingInfos("all", "all");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("so_alarm_strategy(min)", AppPrefs.getSoCheckStrategy());
        if ((listdependencies != null) && (listdependencies.size() > 0)) {
            Intent intent =new Intent(AppUtil.getAppContext(), SoLibraryInstallService.class);
            intent.putExtra("messageID", 1);
            intent.putParcelableArrayListExtra("soRequestList", (ArrayList)listdependencies);
            intent.putExtra("startTime", SystemClock.uptimeMillis());
            try {
                ComponentName cn = startService(intent);
                new StringBuilder().append("").append(cn);
                // startService returns null when no matching service exists, so a null component
                // counts as a failed start; thrown exceptions are logged and also leave it false.
                startResult = cn != null;
            } catch (Exception e) {
                LogUtility.e(TAG, e.getMessage());
            }
            params.put("start_result", String.valueOf(startResult));
        } else {
            params.put("start_result", "so already exist, don't need check.");
        }
        StatisticsProvider statisticsProvider = (StatisticsProvider)ProviderManager.getDefault().getProvider("statistics");
        if (statisticsProvider != null) {
            statisticsProvider.statisEvent("", "2026", "1000", SystemClock.uptimeMillis() - startTime, params);
        }

        return true;
    }

    public final void runStorageCheck() {
        CacheMaintainer.checkCache(getApplicationContext());
        // checkCache runs on every call, but trimming and reporting run only before the 10:00
        // cutoff.
        if (!isBeforeCutoff()) {
            return;
        }

        CacheMaintainer.trimCache(getApplicationContext());

        reportStorageStat();
    }

    /**
     * Builds today at 10:00:00 in the default time zone. Example: 09:59 gives true, and 10:00:01
     * gives false.
     */
    public final boolean isBeforeCutoff() {
        Calendar cutoff = Calendar.getInstance();
        cutoff.setTime(new Date());
        cutoff.set(Calendar.HOUR_OF_DAY, RANDOM_JITTER_HOURS);
        cutoff.set(Calendar.MINUTE, 0);
        cutoff.set(Calendar.SECOND, 0);
        return System.currentTimeMillis() < cutoff.getTimeInMillis();
    }

    public final void reportStorageStat() {
        // Skip count trace: a run that is not charging with 0 stored saves 1 and returns, with 1
        // stored saves 2 and returns, and with 2 stored falls through and reports. A charging run
        // reports at once, and either way the count is reset to 0 below.
        if (!DeviceStateUtil.INSTANCE.isCharging()) {
            int skipCount = MMKVUtil.getInstance().getDefaultMMKV().decodeInt(KEY_SKIP_COUNT, 0);
            if (skipCount < MAX_SKIP_COUNT) {
                MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_SKIP_COUNT, skipCount + 1);
                new StringBuilder().append("storageStatJob: skip, not charging, skipCount=").append(skipCount + 1);
                return;
            }
        }
        MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_SKIP_COUNT, 0);

        long skeletonSize = StorageCleanUtil.getApkSize();
        long cacheSize = StorageCleanUtil.getQuickAppCache();
        long gameCacheSize = StorageCleanUtil.getQuickGameCache();
        long quickAppOccupy = cacheSize + gameCacheSize + skeletonSize;

        // The count was already reset above, so a small total still clears earlier skips. Example:
        // a 3 GiB total stops here, while 6 GiB goes on to be reported.
        if (quickAppOccupy <= STORAGE_CAP_BYTES) {
            new StringBuilder().append("storageStatJob: skip, total size ").append(quickAppOccupy).append(" <= 5GB");
            return;
        }

        long internalTotal = StorageCleanUtil.getInternalDiskTotalSize();
        long externalTotal = StorageCleanUtil.getExternalDiskTotalSize();
        long totalDiskSize = internalTotal + externalTotal;
        // A zero disk total gives ratio 0 instead of Infinity or NaN. Example: 6 GiB used on 128
        // GiB total gives 0.046875.
        float ratio = totalDiskSize > 0 ? (float) quickAppOccupy / totalDiskSize : 0f;

        JSONArray gameList = buildQuickAppList();

        RuntimeStatisticsManager.getDefault().recordStorageSpaceStat(
                totalDiskSize,
                quickAppOccupy,
                ratio,
                cacheSize,
                gameCacheSize,
                skeletonSize,
                gameList.toString());

        new StringBuilder().append("storageStatJob: reported, total=").append(quickAppOccupy);
    }

    public final JSONArray buildQuickAppList() {
        JSONArray jsonArray = new JSONArray();
        HistoryProvider provider = (HistoryProvider) ProviderManager.getDefault().getProvider("history");
        ApplicationProvider appProvider =
                (ApplicationProvider) ProviderManager.getDefault().getProvider("ApplicationProvider");
        // If either provider is missing or history is null, an empty array is returned.
        if (provider != null && appProvider != null) {
            List<QuickAppHistoryItem> history = provider.queryRecentInfos(0, Integer.MAX_VALUE);
            if (history == null) return jsonArray;
            for (QuickAppHistoryItem item : history) {
                // A JSONException drops only that entry and the loop continues; other exceptions
                // from the size lookups leave the method.
                try {
                    long appSize = appProvider.getDiskUsage(getApplicationContext(), item.getPackageName());
                    long cacheSize = ActivityNavigator.getInstance(getApplicationContext())
                            .getStorage(item.getPackageName()).getSize();
                    long totalSize = appSize + cacheSize;

                    JSONObject obj = new JSONObject();
                    obj.put("pkg", item.getPackageName());
                    obj.put("name", item.getName());
                    obj.put("size", totalSize);
                    jsonArray.put(obj);
                } catch (JSONException e) {
                    LogUtility.w(TAG, "buildQuickAppList error for " + item.getPackageName(), e);
                }
            }
        }
        return jsonArray;
    }

    public final void setIdleAlarm() {
        // The idle alarm is set only from 10:00 onward, and only for batch-update runs or runs
        // with no job.
        if (isBeforeCutoff()) {
            return;
        }

        if (TextUtils.equals(job, JOB_BATCH_UPDATE) || TextUtils.isEmpty(job)) {
            long idleAlarm = AppPrefs.getUpdateAlarmIdle();
            // Zero means no idle alarm was recorded. The stored time is compared by yyyy-MM-dd
            // with now plus 24 hours: at 15:00, a stored idle time of 03:12 the next day has the
            // same date, so no new alarm is set.
            if (idleAlarm != 0) {
                Date taskDate = new Date(idleAlarm);
                Date nextDate = new Date(System.currentTimeMillis() + (24 * 60 * 60 * 1000));
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                if (TextUtils.equals(sdf.format(nextDate), sdf.format(taskDate))) {
                    LogUtility.w(TAG, "IdleAlarm added");
                    new StringBuilder().append("IdleAlarm added:").append(TimeUtil.parseDate(idleAlarm));
                    return;
                }
            }
            LogUtility.w(TAG, "setIdleAlarm");
            try {
                AlarmManager am = (AlarmManager) AppUtil.getAppContext().getSystemService(Context.ALARM_SERVICE);
                if (am != null) {
                    long time = getIdleAlarmTime();
                    new StringBuilder().append("idleAlarm:").append(TimeUtil.parseDate(time));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // From API 23, setAndAllowWhileIdle lets the alarm fire in Doze; older
                        // versions use plain set.
                        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, createAlarmIntent(JOB_IDLE));
                    } else {
                        am.set(AlarmManager.RTC_WAKEUP, time, createAlarmIntent(JOB_IDLE));
                    }
                    // Saved only after the alarm call succeeds, so the date check above sees it on
                    // later runs; an exception skips the save.
                    AppPrefs.setUpdateAlarmIdle(time);
                } else {
                    LogUtility.e(TAG, "Fail to setIdleAlarmAdditional: null of AlarmManager");
                }
            } catch (Exception e) {
                LogUtility.e(TAG, "setIdleAlarmAdditional fail", e);
            }
        } else {
            new StringBuilder().append("ignore IdleAlarm:").append(job);
        }
    }

    public final long getRandomJitter() {
        // Random is created lazily on first use and then reused. nextDouble in [0, 1) times
        // 36,000,000 ms yields a delay from 0 up to just under ten hours; for example, 0.5 gives
        // 18,000,000 ms.
        if (random == null) {
            random = new Random();
        }
        return (long) (random.nextDouble() * RANDOM_JITTER_HOURS * ONE_HOUR_MS);
    }
}
