/*
 * Retries a failed config update check on a single-thread scheduler, limited by a budget of
 * attempts per cycle. attach must run first, because it supplies the controller, the context, the
 * device info and the base statistics map that the other methods read. Each new failure tag passed
 * to onCheckUpdateFailed schedules a task. After retryTime seconds that task checks connectivity,
 * and when online with budget left it spends one attempt on a forced checkUpdate and cancels
 * itself. When the budget is already spent at failure time, it is refilled and a failed-retry
 * statistics event is recorded instead; onRetrySuccess also refills it.
 */
package com.heytap.nearx.tangramconfig.retry;

import app.core.v100800.CtorDefaultMarker;
import app.core.v100800.Intrinsics;
import app.core.v100800.LoggerHelper;
import app.core.v100800.SingletonMaps;

import android.content.Context;

import com.heytap.nearx.tangramconfig.TangramConfigCtrl;
import com.heytap.nearx.tangramconfig.device.DeviceInfo;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.collections.MapsKt;

public final class CustomRetryPolicy implements IRetryPolicy {
    // Context
    private Context mContext;
    // DeviceInfo
    private DeviceInfo mDeviceInfo;
    // 定时任务
    private ScheduledExecutorService mScheduleService;
    /**
     * Handle of the pending retry task; it is replaced on each new scheduling and cleared by
     * cancelFuture only when cancel succeeds.
     */
    private ScheduledFuture<?> mScheduledFuture;
    private TangramConfigCtrl mConfigCtrl;
    // 网络状态
    private boolean mNetState;
    // 最大重试次数
    private int retryNum;
    // 重试间期
    private long retryTime;
    // 重试时间戳
    private String currTime;
    // 网络有连接状态错误信息
    private final String netConnectStateErrorMsg;
    // 网络无连接状态错误信息
    private final String netDownStateErrorMsg;
    // 统计数据
    private Map<String,String> mStatisticsData;
    /**
     * Attempts left in the current cycle; it starts at retryNum, drops by one per executed retry,
     * and is reset to retryNum on success, on exhaustion, or when a run finds the network down.
     */
    private int calculationNum;

    public CustomRetryPolicy() {
        this(0, 0, 3, null);
    }

    /**
     * Default-argument bridge: bit 0 of i selects retryNum 1 and bit 1 selects retryTime 30; the
     * no-arg constructor passes 3, so both defaults apply.
     */
    public CustomRetryPolicy(int retryNum, long retryTime, int i, CtorDefaultMarker ctorDefaultMarker) {
        this((i & 1) != 0 ? 1 : retryNum, (i & 2) != 0 ? 30 : retryTime);
    }

    public CustomRetryPolicy(int retryNum, long retryTime) {
        this.retryNum = retryNum;
        this.retryTime = retryTime;
        currTime = "";
        netDownStateErrorMsg = "网络处于关闭状态....重试失败";
        netConnectStateErrorMsg = "网络处于连接状态....重试失败";
        // Non-positive values are clamped, e.g. (0, -5) becomes 1 attempt every 30 seconds.
        if (retryNum <= 0) {
            this.retryNum = 1;
        }
        if (retryTime <= 0) {
            this.retryTime = 30;
        }
        this.calculationNum = this.retryNum;
        // A single worker thread, so scheduled retry runs never overlap one another.
        this.mScheduleService = Executors.newScheduledThreadPool(1);
    }


    @Override // com.heytap.nearx.tangramconfig.retry.IRetryPolicy
    public void attach(TangramConfigCtrl cloudConfigCtrl, Context context, Map<String,String> map) {
        Intrinsics.f(cloudConfigCtrl, "cloudConfigCtrl");
        Intrinsics.f(context, "context");
        Intrinsics.f(map, "map");
        this.mContext = context;
        this.mConfigCtrl = cloudConfigCtrl;
        this.mDeviceInfo = new DeviceInfo(context);
        // Copies the caller's map so that net_type, client_version and the later retry-state keys
        // are written to this policy's own map.
        this.mStatisticsData = MapsKt.toMutableMap(map);
        Map<String,String> map2 = this.mStatisticsData;
        DeviceInfo.Companion companion = DeviceInfo.Companion;
        map2.put("net_type", companion.getNetworkType(context));
        Map<String,String> map3 = this.mStatisticsData;
        Intrinsics.c(map3);
        map3.put("client_version", "unspecified");
    }

    @Override // com.heytap.nearx.tangramconfig.retry.IRetryPolicy
    public void onCheckUpdateFailed(String tag) {
        Intrinsics.f(tag, "tag");
        // A retry is scheduled only for a tag different from the last one seen; repeated reports
        // with the same tag are ignored.
        if (!Intrinsics.a(this.currTime, tag)) {
            this.currTime = tag;
            retryCheckUpdate();
        }
    }

    @Override // com.heytap.nearx.tangramconfig.retry.IRetryPolicy
    public void onRetrySuccess() {
        this.calculationNum = this.retryNum;
    }

    @Override // com.heytap.nearx.tangramconfig.retry.IRetryPolicy
    public void onNetChanged() {
    }

    // 重试检查升级
    private final void retryCheckUpdate() {
        // With budget left, any older task is cancelled before a new one is scheduled, so at most
        // one task handle is kept; with no budget left, the budget is refilled and the failure is
        // reported instead.
        if (this.calculationNum > 0) {
            if (this.mScheduledFuture != null) {
                cancelFuture();
            }
            this.mScheduledFuture = retry();
            return;
        }
        this.calculationNum = this.retryNum;
        recordCustomEvent();
    }

    // 重试任务
    private final ScheduledFuture<?> retry() {
        // Fixed-rate schedule with both the initial delay and the period set to retryTime seconds,
        // e.g. with 30 the first run comes after 30 s and then every 30 s until retryExecute
        // cancels it.
        return this.mScheduleService.scheduleAtFixedRate(() -> performRetry(this), this.retryTime, this.retryTime, TimeUnit.SECONDS);
    }

    @Override // com.heytap.nearx.tangramconfig.retry.IRetryPolicy
    public final long getRetryTime() {
        // Converts seconds to milliseconds, e.g. 30 becomes 30000.
        return this.retryTime * 1000;
    }

    private static final void performRetry(CustomRetryPolicy customRetryPolicy) {
        Intrinsics.f(customRetryPolicy, "this$0");
        // Once the scheduler is shut down, any pending run does nothing.
        if (customRetryPolicy.mScheduleService.isShutdown()) {
            return;
        }
        DeviceInfo deviceInfo = customRetryPolicy.mDeviceInfo;
        Intrinsics.c(deviceInfo);
        customRetryPolicy.mNetState = deviceInfo.isConnectNet();
        // When the running thread has been interrupted, the run only logs and does not retry.
        if (Thread.currentThread().isInterrupted()) {
            TangramConfigCtrl tangramConfigCtrl = customRetryPolicy.mConfigCtrl;
            if (tangramConfigCtrl == null) {
                return;
            }
            LoggerHelper logger = tangramConfigCtrl.getLogger();
            if (logger != null) {
                LoggerHelper.log(logger, "CustomPolicyTAG", "custom retry policy exception", null, 12);
                return;
            }
            return;
        }
        // When offline or out of budget, the budget is refilled and the task is not cancelled, so
        // the next period checks again.
        if (!customRetryPolicy.mNetState || customRetryPolicy.calculationNum <= 0) {
            customRetryPolicy.calculationNum = customRetryPolicy.retryNum;
        } else {
            customRetryPolicy.retryExecute();
        }
    }

    // 重试执行
    private final void retryExecute() {
        TangramConfigCtrl tangramConfigCtrl = this.mConfigCtrl;
        if (tangramConfigCtrl != null) {
            LoggerHelper logger = tangramConfigCtrl.getLogger();
            if (logger != null) {
                LoggerHelper.log(logger, "CustomPolicyTAG", "custom retry policy netState:" + this.mNetState + " start", null, 12);
            }
        }
        // Spends one attempt, e.g. retryNum 1 leaves 0, so the next failure with a new tag refills
        // the budget and reports instead of scheduling.
        this.calculationNum--;
        TangramConfigCtrl tangramConfigCtrl2 = this.mConfigCtrl;
        if (tangramConfigCtrl2 != null) {
            tangramConfigCtrl2.checkUpdate$com_heytap_nearx_tangramconfig(true);
        }
        // Cancelling right after one check means each scheduling performs at most one retry,
        // despite the fixed-rate schedule.
        cancelFuture();
    }

    // 取消定时器
    private final void cancelFuture() {
        Future future;
        Boolean boolValueOf;
        TangramConfigCtrl tangramConfigCtrl;
        LoggerHelper logger;
        if (this.mScheduledFuture != null && (tangramConfigCtrl = this.mConfigCtrl) != null && (logger = tangramConfigCtrl.getLogger()) != null) {
            LoggerHelper.log(logger, "CustomPolicyTAG", "custom retry policy cancel Task", null, 12);
        }
        ScheduledFuture<?> scheduledFuture = this.mScheduledFuture;
        if (scheduledFuture == null) {
            future = null;
        } else {
            future = (Future) scheduledFuture;
        }
        if (future == null) {
            boolValueOf = null;
        } else {
            // cancel(true) allows a running task to be interrupted; the field is cleared only when
            // cancel reports success.
            boolValueOf = Boolean.valueOf(future.cancel(true));
        }
        if (boolValueOf != null && boolValueOf.booleanValue()) {
            this.mScheduledFuture = null;
        }
    }

    // 记录自定义埋点事件
    private final void recordCustomEvent() {
        TangramConfigCtrl tangramConfigCtrl = this.mConfigCtrl;
        if (tangramConfigCtrl != null) {
            Context context = this.mContext;
            Intrinsics.c(context);
            boolean netState = this.mNetState;
            // Uses step -10 with the connected message when the last observed network state was
            // up, otherwise step -9 with the disconnected message.
            tangramConfigCtrl.recordCustomEvent(context, "10010", "10013", statisticsRetryState(netState ? -10 : -9, "false", netState ? this.netConnectStateErrorMsg : this.netDownStateErrorMsg));
        }
    }

    // 统计重试状态
    private final Map<String,String> statisticsRetryState(int step, String isSuccess, String errorMessage) {
        Map<String,String> map = this.mStatisticsData;
        Intrinsics.c(map);
        // Overwrites these four keys in the shared statistics map on every call.
        map.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        Map<String,String> map2 = this.mStatisticsData;
        Intrinsics.c(map2);
        map2.put("step", String.valueOf(step));
        Map<String,String> map3 = this.mStatisticsData;
        Intrinsics.c(map3);
        map3.put("is_success", isSuccess);
        Map<String,String> map4 = this.mStatisticsData;
        Intrinsics.c(map4);
        map4.put("error_message", errorMessage);
        Map<String,String> map5 = this.mStatisticsData;
        Intrinsics.c(map5);
        // After the four puts the map holds at least four entries, so the result is a toMutableMap
        // copy.
        int size = map5.size();
        if (size != 0) {
            return size != 1 ? MapsKt.toMutableMap(map5) : SingletonMaps.toSingletonMap(map5);
        }
        return MapsKt.emptyMap();
    }
}
