/*
 * Samples CPU share, free device memory and this process's PSS at points in a mini-app's life, and
 * reports them together as one statistic event. Public record calls check the enable and submit
 * flags, then post a message with a type code to a lazily started background handler, where every
 * sample is taken. Launch (1) and preload (4, 5) samples are cached until submit, and other kinds
 * go straight into the event. Arrive (3) switches from repeating launch samples to repeating
 * runtime samples. Error (2) or close (6) submits, after which counters, CPU baseline, cache and
 * pending messages are cleared and recording stops until resetSubmitStatus.
 */
package com.baidu.swan.apps.core.launchtips.monitor.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.launch.model.SwanAppProperties;
import com.baidu.swan.apps.performance.data.SwanApiCostOpt;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.statistic.SwanAppUBCStatistic;
import com.baidu.swan.apps.statistic.event.SwanAppMonitorEvent;
import com.baidu.swan.apps.trace.ErrCode;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.pms.node.common.MemoryMonitorManager;

import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SwanAppMemoryMonitor {
    // 秒转毫秒
    public static final float SECONDS_TO_MILLS = 1000;
    /**
     * Bytes per megabyte; free and total memory divide byte counts by this, so 2147483648 bytes
     * gives 2048.
     */
    public static final float M_KILO = 1024f * 1024f;
    /**
     * Kilobytes per megabyte, used with the PSS value that Debug reports in kilobytes.
     */
    public static final float K_KILO = 1024f;
    /**
     * Keeps at most three fraction digits and drops trailing zeros, so 1.5 prints as "1.5" and
     * 1.23456 as "1.235".
     */
    private static final String FORMAT = "#.###";

    /**
     * Fallback intervals in seconds; 0.5 becomes 500 ms between launch samples and 5 becomes 5000
     * ms between runtime samples.
     */
    private static final double LAUNCH_INTERVAL_DEFAULT = 0.5;
    private static final double RUNTIME_INTERVAL_DEFAULT = 5;

    /**
     * Fallback caps on how many repeated launch and runtime samples one session may schedule.
     */
    private static final int LAUNCH_LIMIT_DEFAULT = 50;
    private static final int RUNTIME_LIMIT_DEFAULT = 100;

    /**
     * Remote config is read once when the class loads, and a value that fails to parse falls back
     * to the default and is logged; these constants do not follow later config changes.
     */
    private static final boolean IS_MONITOR_ENABLE = MemoryMonitorManager.getInstance().isMonitorEnable();
    private static final long LAUNCH_INTERVAL = (long) (safeParseDouble(MemoryMonitorManager.getInstance().getLaunchInterval(), LAUNCH_INTERVAL_DEFAULT) * SECONDS_TO_MILLS);
    private static final long RUNTIME_INTERVAL = (long) (safeParseDouble(MemoryMonitorManager.getInstance().getRuntimeInterval(), RUNTIME_INTERVAL_DEFAULT) * SECONDS_TO_MILLS);
    private static final int LAUNCH_LIMIT = safeParseInt(MemoryMonitorManager.getInstance().getLaunchLimit(), LAUNCH_LIMIT_DEFAULT);
    private static final int RUNTIME_LIMIT = safeParseInt(MemoryMonitorManager.getInstance().getRuntimeLimit(), RUNTIME_LIMIT_DEFAULT);

    private static final boolean DEBUG = SwanApp.DEBUG;
    private static volatile SwanAppMemoryMonitor sInstance;
    public static final String TAG = "SwanAppMemoryMonitor";
    private static final String THREAD_NAME = "memory_monitor";
    private RandomAccessFile mProcStatFile;
    private RandomAccessFile mAppStatFile;
    /**
     * Set by submit and cleared only by resetSubmitStatus; while it is set, checkValid drops every
     * record call.
     */
    private AtomicBoolean mHasSubmit;
    /**
     * Previous total and app CPU tick counts; null means no baseline yet, so the next CPU sample
     * only stores one and reports 0.0.
     */
    private Long mLastCpuTime;
    private Long mLastAppCpuTime;
    private Handler mMonitorHandler;
    private HandlerThread mMonitorThread;
    private DecimalFormat mFormatter;
    private SwanAppMonitorEvent mEvent;
    private static ActivityManager sActivityManager = (ActivityManager) SwanAppRuntime.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
    /**
     * Total device memory in megabytes, shared across instances and read on first use; -1 means
     * not read yet.
     */
    private static float sCachedTotalMemory = -1;
    private MonitorData mLaunchData;
    private MonitorData mPreloadStartData;
    private MonitorData mPreloadEndData;
    /**
     * Holds the launch (1), preloadStart (4) and preloadEnd (5) samples until submit adds them to
     * the event; a repeated type replaces the older sample.
     */
    private Map<Integer, MonitorData> mCachedMap;
    /**
     * Static and set only in the constructor when monitoring is enabled, so with monitoring off
     * every record call is ignored.
     */
    private static boolean isStart = false;
    /**
     * True after the arrive sample; it stops further launch rescheduling and lets runtime sampling
     * repeat. submit clears it.
     */
    private boolean mHasArrive;
    // 启动指标的采集次数
    private int launchLogCount;
    // 运行指标的采集次数
    private int runtimeLogCount;

    private SwanAppMemoryMonitor() {
        mHasSubmit = new AtomicBoolean(false);
        mEvent = new SwanAppMonitorEvent();
        mCachedMap = new HashMap<>(3);
        mFormatter = new DecimalFormat(FORMAT);
        if (IS_MONITOR_ENABLE) {
            isStart = true;
        }
    }

    /**
     * Fills the session-wide fields (launch source, frame origin, device model, performance level,
     * total memory) just before the event is sent.
     */
    private void addCommonParams() {
        final Swan instance = Swan.get();
        final SwanAppProperties info = instance.getApp().getInfo();
        int frameType = instance.getFrameType();
        mEvent.setSource(info.getLaunchFrom());
        mEvent.setFrom(SwanAppUBCStatistic.getUBCFrom(frameType));
        mEvent.setDevice(CommonUtils.getDeviceModel());
        mEvent.setPerformanceLevel(SwanAppRuntime.getSwanDevicePerformance().getPerformanceLevel());
        mEvent.setMemorySize(getCachedTotalMemory());
    }

    /**
     * Copies each cached pre-arrival sample into the event under its type code.
     */
    private void addPreLaunchData() {
        for (Integer type : mCachedMap.keySet()) {
            mEvent.precessData(type, mCachedMap.get(type));
        }
    }

    /**
     * All three must hold: the runtime switch, the static start flag, and no submit since the last
     * resetSubmitStatus.
     */
    private boolean checkValid() {
        return SwanApiCostOpt.isMemoryMonitorEnable() && isStart && !mHasSubmit.get();
    }

    /**
     * Recreates the event if it is missing, and starts the handler thread on the first record
     * call.
     */
    private void ensure() {
        if (mEvent == null) {
            mEvent = new SwanAppMonitorEvent();
        }
        if (mMonitorHandler == null) {
            initHandler();
        }
    }

    private String formatDecimal(float needle) {
        return mFormatter.format(needle);
    }

    /**
     * Only the first call queries the ActivityManager; every later call formats the cached figure.
     */
    private String getCachedTotalMemory() {
        if (sCachedTotalMemory < 0) {
            sCachedTotalMemory = getTotalMemory();
        }
        return formatDecimal(sCachedTotalMemory);
    }

    /**
     * 目前cpu监控只支持8.0以下
     *
     * @return cpu使用率
     */
    public String getCpuUsage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getCpuUsageFowHigherVersion();
        } else {
            return getCpuUsageFowLowerVersion();
        }
    }

    private String getCpuUsageFowHigherVersion() {
        return "";
    }

    private String getCpuUsageFowLowerVersion() {
        float cpuUsage = 0F;
        try {
            // Both files are opened on the first call and after refreshCpuStatics drops them;
            // otherwise they are rewound, so readLine returns the first line again with fresh
            // values.
            if (mProcStatFile == null || mAppStatFile == null) {
                mProcStatFile = new RandomAccessFile("/proc/stat", "r");
                mAppStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            } else {
                mProcStatFile.seek(0L);
                mAppStatFile.seek(0L);
            }

            // 从文件中读取cpu使用情况
            String cpuInfo = mProcStatFile.readLine();
            String appInfo = mAppStatFile.readLine();

            // The aggregate line starts with "cpu" and two spaces, so splitting on one space
            // leaves an empty token at index 1 and the seven counters user through softirq at
            // indices 2 to 8.
            String[] cpuInfos = cpuInfo.split(" ");
            // In the process stat line, zero-based indices 13 and 14 are utime and stime in clock
            // ticks.
            String[] appInfos = appInfo.split(" ");

            // 计算总的cpu时间片
            long cpu = Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                    + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[7])
                    + Long.parseLong(cpuInfos[8]);

            // APP的cpu时间片
            long appCpu = Long.parseLong(appInfos[13]) + Long.parseLong(appInfos[14]);

            // 首次调用只记录基准值
            if (mLastCpuTime == null && mLastAppCpuTime == null) {
                // The first sample has no interval to compare against, so it only stores the
                // baseline and reports "0.0".
                mLastCpuTime = cpu;
                mLastAppCpuTime = appCpu;
                return String.valueOf(cpuUsage);
            }

            if (mLastCpuTime != null && mLastAppCpuTime != null) {
                // Share of all CPU ticks since the previous sample that this process used, e.g.
                // app 200 to 240 while total goes 10000 to 10400 gives 40 / 400 * 100 = 10.0.
                cpuUsage = ((float) (appCpu - mLastAppCpuTime) / (float) (cpu - mLastCpuTime)) * 100.f;
            }

            // Each sample becomes the baseline for the next, so the figure covers the time between
            // two consecutive samples.
            mLastCpuTime = cpu;
            mLastAppCpuTime = appCpu;

        } catch (Exception e) {
            // A read or parse failure only logs, and the method then returns "0.0".
            SwanAppLog.e(TAG, "get cpu usage error");
            e.printStackTrace();
        }

        return String.valueOf(cpuUsage);
    }

    private String getFreeMemory() {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // availMem is in bytes, so it is divided by M_KILO to give megabytes.
        sActivityManager.getMemoryInfo(memInfo);
        // M为单位
        float needle = memInfo.availMem / M_KILO;
        return formatDecimal(needle);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create a
     * single instance.
     */
    public static SwanAppMemoryMonitor getInstance() {
        if (sInstance == null) {
            synchronized (SwanAppMemoryMonitor.class) {
                if (sInstance == null) {
                    sInstance = new SwanAppMemoryMonitor();
                }
            }
        }
        return sInstance;
    }

    private float getTotalMemory() {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        sActivityManager.getMemoryInfo(memInfo);
        // M为单位
        return memInfo.totalMem / M_KILO;
    }

    private String getUsedMemory() {
        // M为单位
        float needle = Debug.getPss() / K_KILO;
        return formatDecimal(needle);
    }

    private void initHandler() {
        // All messages run in order on this one thread, so sampling never blocks the caller.
        mMonitorThread = new HandlerThread(THREAD_NAME);
        mMonitorThread.start();
        mMonitorHandler = new Handler(mMonitorThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                int what = msg.what;
                switch (what) {
                    // The launch sample carries no page path and is cached; it also starts the
                    // chain of launchDuration samples unless the home page has already arrived.
                    case 1: // launch
                        mLaunchData = new MonitorData.Builder().setType("launch")
                                .setTime(System.currentTimeMillis()).setCpu(getCpuUsage()).setFreeMemory(getFreeMemory())
                                .setUsedMemory(getUsedMemory()).build();
                        mCachedMap.put(1, mLaunchData);
                        // 如果未到达首页，发送启动延时采集消息
                        if (!mHasArrive && launchLogCount == 0 && LAUNCH_LIMIT > 0) {
                            mMonitorHandler.sendEmptyMessageDelayed(8, LAUNCH_INTERVAL);
                            launchLogCount++;
                        }
                        break;
                    // Preload samples are cached like the launch sample and reach the event only
                    // at submit.
                    case 4: // preloadStart
                        mPreloadStartData = new MonitorData.Builder().setType("preloadStart")
                                .setPath(SwanAppUtils.getCurSwanAppPageParam().getPage())
                                .setTime(System.currentTimeMillis()).setCpu(getCpuUsage()).setFreeMemory(getFreeMemory())
                                .setUsedMemory(getUsedMemory()).build();
                        mCachedMap.put(4, mPreloadStartData);
                        break;
                    case 5: // preloadEnd
                        mPreloadEndData = new MonitorData.Builder().setType("preloadEnd")
                                .setPath(SwanAppUtils.getCurSwanAppPageParam().getPage())
                                .setTime(System.currentTimeMillis()).setCpu(getCpuUsage()).setFreeMemory(getFreeMemory())
                                .setUsedMemory(getUsedMemory()).build();
                        mCachedMap.put(5, mPreloadEndData);
                        break;
                    case 3: // arrive
                        MonitorData arriveData = new MonitorData.Builder().setType("arrive")
                                .setPath(SwanAppUtils.getCurSwanAppPageParam().getPage())
                                .setTime(System.currentTimeMillis()).setCpu(getCpuUsage()).setFreeMemory(getFreeMemory())
                                .setUsedMemory(getUsedMemory()).build();
                        mEvent.precessData(what, arriveData);
                        // Setting this stops the launch chain: a launchDuration message still
                        // queued is recorded but not rescheduled.
                        mHasArrive = true;
                        // 到达首页后，采集运行指标
                        if (runtimeLogCount == 0 && RUNTIME_LIMIT > 0) {
                            mMonitorHandler.sendEmptyMessageDelayed(9, RUNTIME_INTERVAL);
                            runtimeLogCount++;
                        }
                        break;
                    case 7: // navigation
                        // obj is the string passed to record(type, data).
                        String navigateData = (String) msg.obj;
                        MonitorData navigate = new MonitorData.Builder().setType("navigation")
                                .setPath(SwanAppUtils.getCurSwanAppPageParam().getPage())
                                .setTime(System.currentTimeMillis()).setCpu(getCpuUsage()).setFreeMemory(getFreeMemory())
                                .setUsedMemory(getUsedMemory()).setNavigateType(navigateData).build();
                        mEvent.precessData(what, navigate);
                        break;
                    case 2: // error
                        // String.valueOf accepts both the code set by recordError and a string
                        // from record(type, data); a null obj becomes "null".
                        String errorData = String.valueOf(msg.obj);
                        MonitorData errorBuild = new MonitorData.Builder().setType("error")
                                .setPath(SwanAppUtils.getCurSwanAppPageParam().getPage())
                                .setTime(System.currentTimeMillis()).setCpu(getCpuUsage()).setFreeMemory(getFreeMemory())
                                .setUsedMemory(getUsedMemory()).setErrorCode(errorData).build();
                        mEvent.precessData(what, errorBuild);
                        // An error ends the session: the event is sent at once and later records
                        // are ignored until resetSubmitStatus.
                        submit();
                        break;
                    case 6: // close
                        MonitorData closeBuild = new MonitorData.Builder().setType("close")
                                .setPath(SwanAppUtils.getCurSwanAppPageParam().getPage())
                                .setTime(System.currentTimeMillis()).setCpu(getCpuUsage()).setFreeMemory(getFreeMemory())
                                .setUsedMemory(getUsedMemory()).build();
                        mEvent.precessData(what, closeBuild);
                        // Closing ends the session the same way an error does.
                        submit();
                        break;
                    case 9: // runDuration
                        MonitorData runtimeBuild = new MonitorData.Builder().setType("runDuration")
                                .setPath(SwanAppUtils.getCurSwanAppPageParam().getPage())
                                .setTime(System.currentTimeMillis()).setCpu(getCpuUsage()).setFreeMemory(getFreeMemory())
                                .setUsedMemory(getUsedMemory()).build();
                        mEvent.precessData(what, runtimeBuild);
                        // With the defaults this runs at most 100 samples, one every 5 s, counting
                        // the one scheduled at arrive.
                        if (mHasArrive && runtimeLogCount < RUNTIME_LIMIT) {
                            mMonitorHandler.sendEmptyMessageDelayed(9, RUNTIME_INTERVAL);
                            runtimeLogCount++;
                        }
                        break;
                    case 8: // launchDuration
                        // Unlike the other kinds, this sample records only path, time and CPU,
                        // with no memory figures.
                        MonitorData launchBuild = new MonitorData.Builder().setType("launchDuration")
                                .setPath(SwanAppUtils.getCurSwanAppPageParam().getPage())
                                .setTime(System.currentTimeMillis()).setCpu(getCpuUsage()).build();
                        mEvent.precessData(what, launchBuild);
                        // The count is already 1 when launch schedules the first sample, so with
                        // limit 50 at most 50 launchDuration samples run, one every 500 ms, about
                        // 25 s, unless arrive stops the chain sooner.
                        if (!mHasArrive && launchLogCount < LAUNCH_LIMIT) {
                            mMonitorHandler.sendEmptyMessageDelayed(8, LAUNCH_INTERVAL);
                            launchLogCount++;
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Clears the CPU baseline and cached samples so the next session starts fresh; both stat
     * file handles are closed and dropped.
     */
    private void refreshCpuStatics() {
        mLastCpuTime = null;
        mLastAppCpuTime = null;
        closeStatFile(mProcStatFile);
        closeStatFile(mAppStatFile);
        mProcStatFile = null;
        mAppStatFile = null;
        mLaunchData = null;
        mPreloadStartData = null;
        mPreloadEndData = null;
        mCachedMap.clear();
    }

    /**
     * Accepts null; a close failure is only logged, and the caller still drops the handle.
     */
    private void closeStatFile(RandomAccessFile file) {
        if (file == null) {
            return;
        }
        try {
            file.close();
        } catch (Exception e) {
            SwanAppLog.e(TAG, "close stat file error");
        }
    }

    private void resetEvent() {
        mEvent = new SwanAppMonitorEvent();
    }

    /**
     * Returns the default when the text is not a number, e.g. "abc" with default 0.5 gives 0.5,
     * and logs the bad value to file.
     */
    private static double safeParseDouble(String number, double defaultValue) {
        double value = defaultValue;
        try {
            value = Double.parseDouble(number);
        } catch (NumberFormatException e) {
            SwanAppLog.logToFile(TAG, "server下发配置格式有误，期望转换后为double型，实际为: " + number);
        }
        return value;
    }

    private static int safeParseInt(String number, int defaultValue) {
        int value = defaultValue;
        try {
            value = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            SwanAppLog.logToFile(TAG, "server下发配置格式有误，期望转换后为int型，实际为: " + number);
        }
        return value;
    }

    /**
     * Posts an empty message with the given type code; the switch in initHandler decides what is
     * sampled, and unknown codes are ignored.
     */
    public void record(int type) {
        if (!checkValid()) {
            return;
        }
        ensure();
        mMonitorHandler.sendEmptyMessage(type);
    }

    /**
     * Like record(type), but attaches data, which the navigation (7) and error (2) cases read.
     */
    public void record(int type, String data) {
        if (!checkValid()) {
            return;
        }
        ensure();
        Message msg = new Message();
        msg.what = type;
        msg.obj = data;
        mMonitorHandler.sendMessage(msg);
    }

    /**
     * errCode must not be null, since its code() is called here, and the numeric code travels as a
     * string.
     */
    public void recordError(int type, ErrCode errCode) {
        if (!checkValid()) {
            return;
        }
        ensure();
        Message msg = new Message();
        msg.what = type;
        msg.obj = String.valueOf(errCode.code());
        mMonitorHandler.sendMessage(msg);
    }

    /**
     * Drops every pending message, including scheduled launch and runtime samples, and starts a
     * new empty event; the handler thread keeps running.
     */
    public void release() {
        if (mMonitorHandler != null) {
            mMonitorHandler.removeCallbacksAndMessages(null);
        }
        resetEvent();
    }

    /**
     * Re-enables recording after a submit, with a fresh event; submit has already cleared the
     * sample counters.
     */
    public void resetSubmitStatus() {
        mHasSubmit.set(false);
        mEvent = new SwanAppMonitorEvent();
    }

    public void submit() {
        // The flag is set before sending, so a second submit and any records arriving later do
        // nothing.
        if (mHasSubmit.get()) {
            return;
        }
        mHasSubmit.set(true);
        // Cleared before the next session, so it cannot stop the next launch chain or keep runtime
        // sampling going.
        mHasArrive = false;
        // The session fields and cached samples must go into the event before it is sent; the
        // clean-up steps run only after sending.
        addCommonParams();
        addPreLaunchData();
        SwanAppUBCStatistic.onEvent("5336", mEvent);
        refreshCount();
        refreshCpuStatics();
        release();
    }

    /**
     * Zero counts let the next session's launch and arrive messages start their sampling chains
     * again.
     */
    private void refreshCount() {
        launchLogCount = 0;
        runtimeLogCount = 0;
    }
}
