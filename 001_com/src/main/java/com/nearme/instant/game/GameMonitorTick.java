/*
 * Samples the running game's health and reports it to a GameMonitorProvider: frame rate, memory,
 * per-app network traffic, size of the user storage folder, black or white screens, and periodic
 * performance snapshots. postTick is called repeatedly with the current GL handle and frame rate;
 * it does the GL pixel checks and frame-rate bookkeeping on its caller's thread and posts
 * everything else to a private HandlerThread, where handleMessage runs the samples and invokes the
 * provider. Every call goes through tickEnable, which lazily creates the handler thread and
 * re-reads the provider's configuration, and nothing happens unless mEnableGlobalMonitor is set. A
 * foreground session starts at the first postTick after startup or after stopPerformance, and
 * stopPerformance closes it with a report of duration, average FPS and mobile traffic.
 */
package com.nearme.instant.game;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.instant.game.platform.GameMemoryInfo;
import com.nearme.instant.game.platform.GameMonitorConfig;
import com.nearme.instant.game.platform.GameMonitorProvider;
import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.utils.XGameLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

import org.elrarix.lib.ElrarixActivity;

public class GameMonitorTick implements Handler.Callback {
    private static final String TAG = "GameMonitorTick";
    /**
     * Wall-clock start of monitoring; a value of zero or less means ensureInit has not run yet.
     * Every "usedTime" passed to the provider is seconds since this moment.
     */
    private long mLaunchTime;
    /**
     * Stamped by handleOnResume; black and white screen reports also give seconds since the latest
     * resume.
     */
    private long mLaunchTimeOnResume;
    /**
     * Exists only once a config with mEnableGlobalMonitor has been seen. It uses this object as
     * its callback, so handleMessage runs on the "game-monitor-thread".
     */
    private Handler mTickHandler;

    private GameMonitorProvider mMonitorProvider;
    private GameMonitorConfig mConfig;

    /**
     * These are the message ids dispatched in handleMessage. Traffic, storage, CPU, start, stop
     * and trigger are sent immediately, while memory is sent delayed and then re-armed.
     */
    private static final int MSG_TICK_MEMORY = 0x65;
    private static final int MSG_TICK_TRAFFIC = 0x66;
    private static final int MSG_TICK_USER_STORAGE = 0x67;
    private static final int MSG_TICK_CPU = 0x68;
    private static final int MSG_START_PERFORMANCE = 0x69;
    private static final int MSG_STOP_PERFORMANCE = 0x6A;
    private static final int MSG_TRIGGER_PERFORMANCE = 0x6B;

    /**
     * Milliseconds between MSG_TRIGGER_PERFORMANCE messages, compared against mLastTriggerTime in
     * postTick.
     */
    public static final int PERFORMANCE_SAMPLE_INTERVAL = 1000;

    // only for foreground
    private long mForegroundTimeMills;
    /**
     * Running sum of frame rates, each clamped to 60, for the current foreground session;
     * stopPerformance divides it by mForegroundFPSCount.
     */
    private float mForegroundFPSTotal;
    private long mForegroundFPSCount;
    /**
     * Average FPS handed over by the stop message's arg1 and read by onStopPerformance on the
     * handler thread.
     */
    private int mStopPerformanceFPS;
    /**
     * Copy of the mobile traffic totals taken at session start; onStopPerformance subtracts it
     * from the totals at stop.
     */
    private TrafficUseStats mLastForegroundTrafficSinceLaunch;
    /**
     * Time of the last trigger message, initialised to the launch time so the first trigger waits
     * a full second.
     */
    private long mLastTriggerTime;

    /**
     * Sum and count of clamped frame rates for the one-off low-FPS check; they stop growing once
     * the count reaches the configured sample total.
     */
    private float mMonitorFpsTotal;
    private long mMonitorFpsCount;

    /**
     * Each flag is set when its warning has been reported, so each warning fires at most once per
     * instance. postTick also stops scheduling that kind of sample unless mEnableRealFeedback
     * keeps it running for live values.
     */
    private boolean mHasWarningMemoryGrowth;
    private boolean mHasWarningTrafficGrowth;
    private boolean mHasWarningUserStorageGrowth;
    private boolean mHasWarningLowFps;
    private boolean mHasWarningCpuGrowth;
    /**
     * Time of the previous postTick that had the pixel monitor enabled. Because it is refreshed on
     * every such call, the check is only re-armed by the very first call or by a gap of at least
     * PIXEL_TICK_ACTIVE_INTERVAL between calls.
     */
    private long mPixelScreenTickTime;
    private boolean mPixelScreenTickActive;

    /**
     * Last dispatch time per sampled metric; postTick compares the elapsed milliseconds with the
     * configured interval in seconds times 1000.
     */
    private long mLastTrafficSampleTime,
            mLastUserStorageSampleTime, mLastUserCpuSampleTime;

    /**
     * These are static accumulators filled by queryTraffic: the totals for every network, and the
     * totals counted only while a mobile network was active.
     */
    private static TrafficUseStats mMobileStatsSinceLaunch = new TrafficUseStats();
    private static TrafficUseStats mAllStatsSinceLaunch = new TrafficUseStats();
    /**
     * Raw uid counters from the previous query; null means the next query only sets a baseline and
     * adds nothing.
     */
    private static TrafficUseStats mLastQueryTrafficStats;
    private static String mMemoryFilePath;
    private static String mUserStoragePath;

    /**
     * Start of the current run of black or white frames, or zero when the latest checked frame was
     * neither.
     */
    private long mLastBlackOrWhiteScreenTime;

    // 画面检测时间间隔
    private static int PIXEL_TICK_ACTIVE_INTERVAL = 2000;

    private static int mCpuTableIndex = -1;

    /**
     * Holder-class singleton; the instance is built when getInstance first touches Holder.
     */
    public static final class Holder {
        public static GameMonitorTick mInstant = new GameMonitorTick();

        private Holder() {
        }
    }

    public static GameMonitorTick getInstance() {
        return Holder.mInstant;
    }

    private GameMonitorTick() {

    }

    /**
     * Launch time and sample baselines are set only on the first call. The provider is looked up
     * until one is found, and its config is fetched again on every call, so configuration changes
     * take effect on the next tick.
     */
    private void ensureInit() {
        if (mLaunchTime <= 0) {
            mLaunchTime = System.currentTimeMillis();
            mLastTrafficSampleTime = mLaunchTime;
            mLastUserStorageSampleTime = mLaunchTime;
            mLastUserCpuSampleTime = mLaunchTime;
            mLastTriggerTime = mLaunchTime;
        }

        if (mMonitorProvider == null) {
            mMonitorProvider = GameProviderManager.getMonitorProvider();
        }

        if (mMonitorProvider != null) {
            mConfig = mMonitorProvider.getMonitorConfig();
        }

        // The handler thread is created at most once and is never stopped here. Until a config
        // enables global monitoring, mTickHandler stays null.
        if (mTickHandler == null && mConfig != null && mConfig.mEnableGlobalMonitor) {
            HandlerThread mHandlerThread = new HandlerThread("game-monitor-thread");
            mHandlerThread.start();
            mTickHandler = new Handler(mHandlerThread.getLooper(), this);
        }
    }

    /**
     * Gives usedTimeOnResume in screenPixelTick its reference point; it stays zero if this is
     * never called.
     */
    public void handleOnResume() {
        mLaunchTimeOnResume = System.currentTimeMillis();
    }

    public void handleOnPause() {
    }

    /**
     * Each branch checks its own enable flag and interval, so a slow metric such as storage is
     * dispatched only when its interval has elapsed, regardless of how often this is called. Work
     * that needs the GL handle (pixel checks) must run here on the caller's thread; everything
     * else is queued for the handler thread.
     */
    public void postTick(GL10 gl, long fps, int width, int height, boolean isGameLoadingHide, boolean isSceneReady, final long[] perf) {
        long currentTime = System.currentTimeMillis();
        if (!tickEnable()) {
            XGameLogger.e(TAG, "monitor disabled.");
            return;
        }

        // Only one delayed memory message is ever queued. handleMessage re-arms it while a
        // foreground session is open, so this call mainly restarts the chain after it has lapsed.
        if (mConfig.mEnableMemoryMonitor && !mTickHandler.hasMessages(MSG_TICK_MEMORY)) {
            XGameLogger.d(TAG, "send memory tick msg");
            mTickHandler.sendEmptyMessageDelayed(MSG_TICK_MEMORY, mConfig.mMemorySampleInterval * 1000);
        }

        // For example, with mTrafficSampleInterval = 30 a traffic sample is sent once at least
        // 30000 ms have passed since the last one.
        if (mConfig.mEnableTrafficMonitor && mConfig.mTrafficSampleInterval * 1000
                <= currentTime - mLastTrafficSampleTime && (!mHasWarningTrafficGrowth
                || mConfig.mEnableRealFeedback)) {
            mLastTrafficSampleTime = currentTime;
            mTickHandler.sendEmptyMessage(MSG_TICK_TRAFFIC);
        }

        if (mConfig.mEnableUserStorageMonitor && mConfig.mUserStorageSampleInterval * 1000
                <= currentTime - mLastUserStorageSampleTime && (!mHasWarningUserStorageGrowth
                || mConfig.mEnableRealFeedback)) {
            mLastUserStorageSampleTime = currentTime;
            mTickHandler.sendEmptyMessage(MSG_TICK_USER_STORAGE);
        }

        // The check is re-armed only on the first call or after a pause of at least 2000 ms
        // between calls. It keeps running frame by frame while frames stay black or white, and
        // stops when a clean frame is seen or a report is sent.
        if (mConfig.mEnableScreenPixelMonitor && (!mHasWaringPixelScreen
                || mConfig.mEnableRealFeedback)) {
            if (0 == mPixelScreenTickTime || (currentTime - mPixelScreenTickTime) >= PIXEL_TICK_ACTIVE_INTERVAL) {
                XGameLogger.e(TAG, "active pixel screen check.");
                // 激活检测
                mPixelScreenTickActive = true;
            }
            mPixelScreenTickTime = currentTime;
            if (mPixelScreenTickActive) {
                screenPixelTick(gl, width, height, isGameLoadingHide, isSceneReady);
            }
        }

        // Frame rate is accumulated on every call; fpsTick only posts to the handler.
        if (mConfig.mEnableFPSMonitor && (!mHasWarningLowFps || mConfig.mEnableRealFeedback)) {
            fpsTick(fps);
        }

        if (mConfig.mEnableCPUMonitor && mConfig.mCPUSampleInterval * 1000
                <= currentTime - mLastUserCpuSampleTime && (!mHasWarningCpuGrowth
                || mConfig.mEnableRealFeedback)) {
            mLastUserCpuSampleTime = currentTime;
            mTickHandler.sendEmptyMessage(MSG_TICK_CPU);
        }

        // This opens a foreground session on the first call after startup or after
        // stopPerformance, and adds this frame's FPS to the session average.
        startPerformance((int) fps);
        // 启动阶段检测黑屏，最多检测 mParseScreenTimes 次
        if (mConfig.mEnableShowDialogWhenBlack && !mSendScreenResult && mParseScreenTimes-- > 0) {
            XGameLogger.d(TAG, "tick launch screen check.");
            final boolean[] result = checkBlackOrWhiteScreen(gl, width, height);
            if (!result[0]) {
                mSendScreenResult = true;
            } else if (mParseScreenTimes <= 0) {
                mSendScreenResult = true;
            }
            if (mSendScreenResult) {
                mTickHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMonitorProvider.onScreenReportWhen10Second(result[0]);
                    }
                });
            }
        }

        // This queues the current FPS and the caller's perf array roughly once per second. The
        // array is passed by reference, so its contents are read when the handler runs, not when
        // the message is queued.
        if (PERFORMANCE_SAMPLE_INTERVAL <= currentTime - mLastTriggerTime) {
            Message msg = new Message();
            msg.what = MSG_TRIGGER_PERFORMANCE;
            msg.arg1 = (int) fps;
            msg.obj = perf;
            mTickHandler.sendMessage(msg);
            mLastTriggerTime = currentTime;
        }
    }

    /**
     * This ends the foreground session by handing the start time and average FPS to the handler
     * thread. Resetting mForegroundTimeMills lets the next postTick open a new session and stops
     * the memory tick from re-arming.
     */
    public void stopPerformance() {
        if (mForegroundTimeMills != 0 && mTickHandler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_STOP_PERFORMANCE;
            msg.obj = mForegroundTimeMills;
            msg.arg1 = (int) (mForegroundFPSTotal / mForegroundFPSCount);
            mTickHandler.sendMessage(msg);
            mForegroundTimeMills = 0;
            XGameLogger.d(TAG, "stopPerformance");
        }
    }

    /**
     * Every public entry that depends on config goes through here, so this is also where lazy
     * initialisation happens.
     */
    public boolean tickEnable() {
        ensureInit();
        // 首先需要看总开关
        return mConfig != null && mConfig.mEnableGlobalMonitor;
    }

    /**
     * The clamp to 60 keeps spikes from inflating the average. For example, with mFPSMinLimit =
     * (1, 30), 60 samples are collected; if their mean is 30 or lower, onLowFPS is posted once
     * with the seconds since launch.
     */
    private void fpsTick(final long rawFps) {
        final int fps = (rawFps > 60 ? 60 : (int) rawFps);
        if (mConfig.mEnableRealFeedback) {
            mTickHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMonitorProvider.onRealFPS(fps);
                }
            });
        }

        if (mMonitorFpsCount < mConfig.mFPSMinLimit.first * 60) { // 按配置的分钟数累计帧数据
            mMonitorFpsTotal += fps;
            ++mMonitorFpsCount;

            // The equality fires only on the sample that fills the window, so the average is
            // evaluated exactly once.
            if (mMonitorFpsCount == mConfig.mFPSMinLimit.first * 60) {
                final int avgFps = (int) (mMonitorFpsTotal / mMonitorFpsCount);
                if (avgFps <= mConfig.mFPSMinLimit.second) {
                    final int usedTime = (int) ((System.currentTimeMillis() - mLaunchTime) / 1000);
                    mHasWarningLowFps = true;
                    mTickHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mMonitorProvider.onLowFPS(avgFps, usedTime, "");
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs on the handler thread. It gathers up to 20 processes sharing this app's uid, marks
     * those with foreground or visible importance, and passes them all to onMemoryLevelCheck. The
     * PSS of this exact process drives the live value and the one-time growth warning.
     */
    private void memoryTick() {
        Context context = ElrarixActivity.getContext();
        if (null == context) return;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        if (list == null || list.isEmpty()) return;

        int index = 0;
        final int[] pids = new int[20];
        ArrayList<GameMemoryInfo> memoryInfoList = new ArrayList<GameMemoryInfo>();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.uid == android.os.Process.myUid()) {
                GameMemoryInfo gameMemoryInfo = new GameMemoryInfo();
                gameMemoryInfo.mProcessName = info.processName;
                gameMemoryInfo.mProcessPid = info.pid;
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    gameMemoryInfo.mForeground = true;
                }
                // The cap of 20 matches the size of pids. Processes past the 20th are dropped from
                // both lists so their indexes stay aligned.
                if (memoryInfoList.size() < 20) {
                    pids[index] = info.pid;
                    memoryInfoList.add(gameMemoryInfo);
                    ++index;
                }

            }
        }

        // 填充数据
        if (memoryInfoList.size() == 0) {
            return;
        }
        // Trims pids to the entries actually filled, so getProcessMemoryInfo returns infos in the
        // same order as memoryInfoList.
        int[] pids_selected = Arrays.copyOfRange(pids, 0, memoryInfoList.size());
        long memroy = 0;
        Debug.MemoryInfo[] infos = activityManager.getProcessMemoryInfo(pids_selected);

        for (int i = 0; i < pids_selected.length; ++i) {
            if (null != infos && null != infos[i]) {
                memoryInfoList.get(i).mMemoryInfo = infos[i];
                // getTotalPss is in kilobytes; 200000 KB becomes 204800000 bytes. It stays 0 if
                // this process is absent from the list.
                if (pids_selected[i] == android.os.Process.myPid()) {
                    memroy = (long) infos[i].getTotalPss() * 1024; // KB-->B
                }
            }
        }
        mMonitorProvider.onMemoryLevelCheck(memoryInfoList);

        if (mConfig.mEnableRealFeedback) {
            mMonitorProvider.onRealMemory(memroy);
        }

        // The limit is in MB: mMaxMemoryLimit = 512 gives 536870912 bytes, and the 1024L keeps the
        // product in long arithmetic.
        if (!mHasWarningMemoryGrowth && memroy > (mConfig.mMaxMemoryLimit * 1024L * 1024)) {
            int usedTime = (int) ((System.currentTimeMillis() - mLaunchTime) / 1000);
            String msg = String.format("max-%1$s, real-%2$s, usedTime-%3$s",
                    mConfig.mMaxMemoryLimit + "MB", formatSize(memroy), usedTime);
            mHasWarningMemoryGrowth = true;
            mMonitorProvider.onMemoryGrowthWarning(memroy, usedTime, msg);
        }
    }

    /**
     * Shared budget of failed reads; after three reads that yield nothing, getRealMemory returns
     * -1 without touching the file.
     */
    private static int mMaxMemoryReadRetry = 3;

    /**
     * Reads resident memory from the VmRSS line of /proc/<pid>/status. A line such as "VmRSS:
     * 123456 kB" splits to "123456" and returns 126418944 bytes. Any failure, or a file without
     * that line, returns -1 and uses up one retry.
     */
    public static long getRealMemory() {
        if (mMaxMemoryReadRetry <= 0) {
            XGameLogger.e(TAG, "can not read memory ,refuse read yet.");
            return -1;
        }
        long memroy = -1;
        if (TextUtils.isEmpty(mMemoryFilePath))
            mMemoryFilePath = "/proc/" + android.os.Process.myPid() + "/status";
        BufferedReader bufferReader = null;
        try {
            String line = null;
            bufferReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(mMemoryFilePath), "UTF-8"));
            while ((line = bufferReader.readLine()) != null) {
                if (TextUtils.isEmpty(line) || !line.contains("VmRSS")) {
                    continue;
                }
                String[] values = line.split(":");
                String[] valuess = values[1].trim().split(" ");
                memroy = Integer.parseInt(valuess[0]);
                memroy *= 1024; // KB转b
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != bufferReader) {
                    bufferReader.close();
                }
            } catch (Exception e) {

            }
        }
        if (memroy == -1) {
            mMaxMemoryReadRetry--;
        }
        return memroy;
    }

    private static int mMaxCPUReadRetry = 3;

    public static float getRealCpuRate() {
        return -1;
    }

    /**
     * Reports the live rate when real feedback is on, and raises the growth warning once when the
     * rate reaches mCpuMaxRate; a negative rate skips both.
     */
    private void cpuTick() {
        final float cpuRate = getRealCpuRate();
        if (cpuRate < 0) {
            return;
        }
        if (mConfig.mEnableRealFeedback) {
            mMonitorProvider.onRealCPURate(cpuRate);
        }
        if (!mHasWarningCpuGrowth && cpuRate >= mConfig.mCpuMaxRate) {
            int usedTime = (int) ((System.currentTimeMillis() - mLaunchTime) / 1000);
            String msg = "";
            mHasWarningCpuGrowth = true;
            mMonitorProvider.onUserCPUGrowthWarning(cpuRate, usedTime, msg);
        }
    }

    /**
     * The live value covers all traffic counted since launch, limited to mobile if
     * mOnlyMobileTraffic is set. The warning is only evaluated inside a window measured from
     * launch.
     */
    private void trafficTick() {
        if (mConfig.mEnableRealFeedback) {
            TrafficUseStats trafficStats = queryTraffic(mConfig.mOnlyMobileTraffic, true);
            mMonitorProvider.onRealTraffic(mConfig.mOnlyMobileTraffic, trafficStats.mTxBytes,
                    trafficStats.mRxBytes);
        }

        // For example, with mTrafficLimit.first = 5 and a 30 s interval, the window ends 330 s
        // after launch; the total is then compared with mTrafficLimit.second megabytes.
        int usedTime = (int) ((System.currentTimeMillis() - mLaunchTime) / 1000);
        // 仅在启动后的统计时段内检查
        if (!mHasWarningTrafficGrowth && (usedTime <= (mConfig.mTrafficLimit.first * 60
                + mConfig.mTrafficSampleInterval))) {
            TrafficUseStats trafficStats = queryTraffic(mConfig.mOnlyMobileTraffic, true);
            long trafficUsed = trafficStats.mRxBytes + trafficStats.mTxBytes;

            if (trafficUsed >= mConfig.mTrafficLimit.second * 1024 * 1024) {
                String msg = String.format("traffic-used total: %1$s, isMobile: %2$s, usedTime: %3$s",
                        formatSize(trafficUsed), mConfig.mOnlyMobileTraffic, usedTime);
                mHasWarningTrafficGrowth = true;
                mMonitorProvider.onTrafficGrowthWarning(trafficUsed, usedTime, msg);
            }
        }
    }

    /**
     * Index 1 of the check result leads to a white-screen report and index 0 to a black-screen
     * report. Duration is measured from the first flagged frame of the current run, and a clean
     * frame resets that start and disarms the check.
     */
    private void screenPixelTick(GL10 gl, int width, int height, final boolean isGameLoadingHide, final boolean isSceneReady) {
        boolean[] pixelScreen = checkBlackOrWhiteScreen(gl, width, height);
        if (pixelScreen[0] || pixelScreen[1]) {
            long currentTime = System.currentTimeMillis();
            // The first flagged frame only sets the run start, so its measured duration is 0.
            if (0 == mLastBlackOrWhiteScreenTime) {
                mLastBlackOrWhiteScreenTime = currentTime;
            }
            final long blackOrWhiteScreenTime = currentTime - mLastBlackOrWhiteScreenTime;
            final int usedTime = (int) ((currentTime - mLaunchTime) / 1000);
            // With mWhiteScreenMinTime = 3, a white run must last at least 3000 ms before it is
            // reported. After a report, the check is disarmed and mHasWaringPixelScreen stops
            // further checks unless real feedback is on.
            final int usedTimeOnResume = (int) ((currentTime - mLaunchTimeOnResume) / 1000);
            // 检查白屏/黑屏持续时间
            if (pixelScreen[1] &&
                    blackOrWhiteScreenTime >= mConfig.mWhiteScreenMinTime * 1000) {
                mTickHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        StringBuffer detailBuffer = new StringBuffer();
                        detailBuffer.append("isGameLoadingHide=").append(isGameLoadingHide).append("&isSceneReady=").append(isSceneReady);
                        mMonitorProvider.onWhiteScreenShow(usedTime, usedTimeOnResume, mConfig.mWhiteScreenMinTime, detailBuffer.toString());
                    }
                });
                mPixelScreenTickActive = false;
                mHasWaringPixelScreen = true;
            } else if (pixelScreen[0] && blackOrWhiteScreenTime >= mConfig.mBlackScreenMinTime * 1000) {
                mTickHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        StringBuffer detailBuffer = new StringBuffer();
                        detailBuffer.append("isGameLoadingHide=").append(isGameLoadingHide).append("&isSceneReady=").append(isSceneReady);
                        mMonitorProvider.onBlackScreenShow(usedTime, usedTimeOnResume, mConfig.mBlackScreenMinTime, detailBuffer.toString());
                    }
                });
                mPixelScreenTickActive = false;
                mHasWaringPixelScreen = true;
            }
        } else {
            // A clean frame disarms the check until postTick re-arms it after a 2000 ms gap
            // between calls.
            mPixelScreenTickActive = false;
            mLastBlackOrWhiteScreenTime = 0;
        }
    }

    /**
     * mParseScreenTimes and mSendScreenResult belong to the startup check in postTick, which is
     * separate from screenPixelTick.
     */
    private boolean mHasWaringPixelScreen = false;
    private int mParseScreenTimes = 10;
    private boolean mSendScreenResult = false;

    /**
     * Samples the current frame through ScreenCheckUtil with a step of 100 and returns its two
     * flags unchanged.
     */
    private boolean[] checkBlackOrWhiteScreen(GL10 gl, int width, int height) {
        int stepX = 100;
        return ScreenCheckUtil.checkBlackOrWhiteScreen(gl, width, height, stepX);
    }

    /**
     * Measures the total size of the user storage tree each time. The limit is in MB, so 100 gives
     * 104857600 bytes, and the warning is reported once.
     */
    private void userStorageTick() {
        long size = getUserStorageSize();
        if (mConfig.mEnableRealFeedback) {
            mMonitorProvider.onRealUserStorage(size);
        }
        if (!mHasWarningUserStorageGrowth && size >= mConfig.mUserStorageLimit * 1024 * 1024) {
            mHasWarningUserStorageGrowth = true;
            int usedTime = (int) ((System.currentTimeMillis() - mLaunchTime) / 1000);
            mMonitorProvider.onUserStorageGrowthWarning(size, usedTime, "");
        }
    }

    /**
     * Every sample runs inside one try block that catches Throwable, so a failing provider call or
     * system query is printed and the looper keeps running. Returning false leaves the message to
     * Handler's own handling as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_TICK_MEMORY:
                    XGameLogger.d(TAG, "receive memory tick msg");
                    memoryTick();
                    // The message being handled has already left the queue, so hasMessages only
                    // sees a copy queued by postTick. The chain continues only while a session is
                    // open.
                    if (!mTickHandler.hasMessages(MSG_TICK_MEMORY) && mForegroundTimeMills > 0) {
                        XGameLogger.d(TAG, "still foreground,send memory tick again");
                        mTickHandler.sendEmptyMessageDelayed(MSG_TICK_MEMORY, mConfig.mMemorySampleInterval * 1000);
                    }
                    break;
                case MSG_TICK_TRAFFIC:
                    trafficTick();
                    break;
                case MSG_TRIGGER_PERFORMANCE:
                    GameMonitorProvider provider = GameProviderManager.getMonitorProvider();
                    if (provider != null) {
                        int useTime = (int) ((System.currentTimeMillis() - mLaunchTime) / 1000);
                        provider.triggerPerformanceSample(msg.arg1, useTime, (long[]) msg.obj);
                    }
                    break;
                case MSG_TICK_USER_STORAGE:
                    userStorageTick();
                    break;
                case MSG_TICK_CPU:
                    cpuTick();
                    break;
                case MSG_START_PERFORMANCE:
                    onStartPerformance();
                    break;
                case MSG_STOP_PERFORMANCE:
                    // The average travels in arg1 because onStopPerformance reads it from this
                    // field rather than taking it as a parameter.
                    mStopPerformanceFPS = msg.arg1;
                    onStopPerformance((Long) msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * queryTraffic returns the live static accumulator itself. The fields are copied into a new
     * object so the baseline does not keep changing with later queries, which would make the
     * difference at stop zero.
     */
    private void onStartPerformance() {
        TrafficUseStats trafficStart = queryTraffic(true, true);
        mLastForegroundTrafficSinceLaunch = new TrafficUseStats();
        mLastForegroundTrafficSinceLaunch.mTxBytes = trafficStart.mTxBytes;
        mLastForegroundTrafficSinceLaunch.mRxBytes = trafficStart.mRxBytes;
        mLastForegroundTrafficSinceLaunch.onlyMobile = true;
    }

    /**
     * Pending traffic samples are dropped. The FPS average is taken in stopPerformance, where
     * mForegroundFPSCount is at least 1 once startPerformance has run. resetLast=false clears the previous snapshot,
     * so the next query adds no delta spanning the time away.
     */
    private void onStopPerformance(long startTime) {
        mTickHandler.removeMessages(MSG_TICK_TRAFFIC);

        if (mLastForegroundTrafficSinceLaunch == null) {
            XGameLogger.w(TAG, "unExcepted call onStopPerformance stack.");
            return;
        }

        long endTime = System.currentTimeMillis();
        if (mMonitorProvider != null) {
            int anFPS = mStopPerformanceFPS;
            TrafficUseStats trafficUseStats = queryTraffic(true, false);
            // Mobile bytes sent and received during the session: the current mobile totals minus
            // the copy taken by onStartPerformance.
            long anTrafficUse = (trafficUseStats.mRxBytes
                    + trafficUseStats.mTxBytes) - (mLastForegroundTrafficSinceLaunch.mTxBytes + mLastForegroundTrafficSinceLaunch.mRxBytes);
            mMonitorProvider.onPerformanceReport(startTime, endTime, anTrafficUse, anFPS);
        }
    }

    /**
     * Turns the uid-wide kernel counters into totals since launch by adding the difference from
     * the previous query. For example, if the last rx was 1000 and it is now 1500, 500 is added to
     * the all-network total, and also to the mobile total if a mobile network is active now. The
     * whole difference is credited to whatever network is current at query time.
     */
    public static TrafficUseStats queryTraffic(boolean onlyMobile, boolean resetLast) {
        int uid = android.os.Process.myUid();
        TrafficUseStats sampleTraffic = new TrafficUseStats();
        sampleTraffic.mRxBytes = TrafficStats.getUidRxBytes(uid);
        sampleTraffic.mTxBytes = TrafficStats.getUidTxBytes(uid);
        if (mLastQueryTrafficStats != null) {
            long rxBytes = sampleTraffic.mRxBytes - mLastQueryTrafficStats.mRxBytes;
            long txBytes = sampleTraffic.mTxBytes - mLastQueryTrafficStats.mTxBytes;

            mAllStatsSinceLaunch.mRxBytes += rxBytes;
            mAllStatsSinceLaunch.mTxBytes += txBytes;

            if (isMobileNetwork()) {
                mMobileStatsSinceLaunch.onlyMobile = true;
                mMobileStatsSinceLaunch.mRxBytes += rxBytes;
                mMobileStatsSinceLaunch.mTxBytes += txBytes;
            }
        }

        // resetLast = false leaves no baseline, so the following query only records the counters
        // and adds nothing.
        mLastQueryTrafficStats = resetLast ? sampleTraffic : null;
        return onlyMobile ? mMobileStatsSinceLaunch : mAllStatsSinceLaunch;
    }

    /**
     * The path is resolved once through JNI and cached. The size is the sum of file lengths under
     * the parent directory of that path, walked with an explicit stack instead of recursion. It
     * returns 0 if that directory does not exist.
     */
    public static long getUserStorageSize() {
        if (TextUtils.isEmpty(mUserStoragePath)) {
            mUserStoragePath = JNI.getFileFullPathData("qgfile://usr");
            XGameLogger.e(TAG, "user-storage-path:" + mUserStoragePath);
        }
        File f = new File(mUserStoragePath);
        File root = f.getParentFile();
        if (!root.exists()) {
            return 0;
        }

        long size = 0;
        Stack<File> fileStack = new Stack<File>();
        fileStack.push(root);
        while (!fileStack.empty()) {
            File cur = fileStack.pop();
            if (cur.isFile()) {
                size += cur.length();
            } else {
                File[] files = cur.listFiles();
                // listFiles can return null for unreadable directories; such directories, and null
                // entries, add nothing.
                for (int i = 0; null != files && i < files.length; ++i) {
                    if (null != files[i]) {
                        fileStack.push(files[i]);
                    }
                }
            }
        }

        return size;
    }

    /**
     * This is true only when an active network is connected and is of mobile type. Any exception,
     * such as a missing context, counts as not mobile.
     */
    private static boolean isMobileNetwork() {
        boolean isIt = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) ElrarixActivity
                    .getContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (null != info && (info.isConnected()) && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                isIt = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isIt;
    }

    /**
     * Traffic byte totals; only this outer class can construct one, through queryTraffic and
     * onStartPerformance.
     */
    public static class TrafficUseStats {
        public long mRxBytes, mTxBytes;
        public boolean onlyMobile;

        private TrafficUseStats() {
        }
    }

    /**
     * Divides by 1024 while the value is strictly above 1024, up to GB: 1536 gives "1.50 KB",
     * while exactly 1024 stays "1024.00 B". The decimal separator follows the default locale.
     */
    private static String formatSize(long size) {
        float value = size;
        String unit = "B";
        if (value > 1024) {
            value = value / 1024;
            unit = "KB";
        }

        if (value > 1024) {
            value = value / 1024;
            unit = "MB";
        }

        if (value > 1024) {
            value = value / 1024;
            unit = "GB";
        }

        return String.format(Locale.getDefault(), "%.2f %s", value, unit);
    }

    /**
     * This does nothing until the handler exists, so sessions only start once global monitoring is
     * enabled. It is called from postTick on every frame.
     */
    private void startPerformance(int fps) {
        if (mTickHandler == null) return;
        // A zero start time means no session is open, so the FPS totals are reset and the traffic
        // baseline is requested on the handler thread.
        if (mForegroundTimeMills == 0) {
            mForegroundFPSTotal = 0;
            mForegroundFPSCount = 0;
            mForegroundTimeMills = System.currentTimeMillis();

            mTickHandler.sendEmptyMessage(MSG_START_PERFORMANCE);

            XGameLogger.d(TAG, "startPerformance, startTime=" + mForegroundTimeMills);
        }

        // Each call counts as one sample, so the session average is weighted by call, not by time.
        ++mForegroundFPSCount;
        mForegroundFPSTotal += Math.min(fps, 60);
    }
}
