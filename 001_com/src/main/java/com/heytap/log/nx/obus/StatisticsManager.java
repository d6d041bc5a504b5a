/*
 * Sends log-SDK statistics events through the NearX track library, which may be absent from the
 * app. Setup is lazy: the first reportStatistic call runs init. init records that it ran, checks
 * for the track classes by reflection, then configures TrackApi statically and for module 126900
 * and installs an exception filter. isImplements turns true only if that whole chain completes.
 * Both reportStatistic overloads drop events while it is false, and catch NoClassDefFoundError and
 * other Throwables around the track calls, so library failures are logged rather than thrown.
 */
package com.heytap.log.nx.obus;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.Nullable;

import com.heytap.log.Logger;
import com.heytap.log.nx.encry.DecryptUtils;
import com.oplus.nearx.track.IExceptionProcess;
import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.TrackApiHelper;
import com.oplus.nearx.track.TrackExceptionCollector;
import com.oplus.nearx.visulization_assist.TrackSerializable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class StatisticsManager {
    private static final String TAG = "StatisticsManager";
    /**
     * Becomes true only after init finishes every TrackApi step; while false, both report paths
     * return without sending.
     */
    public boolean isImplements = false;
    /**
     * init sets this before the class check, so a failed or missing setup is not retried on later
     * reports.
     */
    public boolean isInit = false;

    private Logger logger;
    private Context mContext;
    private StatConfigInfo configInfo;
    private static final int APP_ID = 126900;
    private static final long STATISTICS_MODULE_ID = 126900L;
    // placeholder: encoded app key
    private static final int[] APP_KEY = new int[]{0};
    // placeholder: encoded app secret
    private static final int[] APP_SECRET = new int[]{0};


    /**
     * Crash filter for TrackExceptionCollector: it selects throwables whose stack-trace text
     * contains "com.oplus.log" and rejects those with empty trace text.
     */
    public static final class LogExceptionProcess implements IExceptionProcess {
        private LogExceptionProcess() {
        }

        @Override
        public boolean filter(Thread thread, Throwable throwable) {
            String msg = getMessageFromThrowable(throwable);
            if (TextUtils.isEmpty(msg)) {
                return false;
            } else {
                return msg.contains("com.oplus.log");
            }
        }

        @Override
        @Nullable
        public TrackSerializable getKvProperties() {
            return null;
        }

        @Override
        @NotNull
        public String getModuleVersion() {
            return "1.1.4.0";
        }
    }

    /**
     * Log.getStackTraceString renders the whole trace, causes included, so the filter matches the
     * package anywhere in the chain.
     */
    public static String getMessageFromThrowable(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }


    /**
     * Stores the logger and config only; the track library is not touched until the first report.
     */
    public StatisticsManager(Logger builder, StatConfigInfo configInfo) {
        this.logger = builder;
        this.configInfo = configInfo;
    }
    private boolean checkAccessClass() {
        try {
            Class.forName("com.oplus.nearx.track.TrackApiHelper");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "当前业务没有集成埋点SDK,请集成com.oplus.nearx:track:3.4.29.1或更新版本!");
            return false;
        }
        return true;
    }

    /**
     * Sends a caller-built string map to any module ID. Unlike the bean overload, it logs an error
     * when the library is not wired in.
     */
    public void reportStatistic(long moduleId, String eventTableName, String eventCode, Map<String, String> map) {
        if (!isInit) {
            init(configInfo);
        }
        try {
            if (!isImplements) {
                Log.e(TAG, "a.尝试使用统计上报库v3[com.oplus.nearx:track]失败:数据未成功上报，库未接入");
                return;
            }
            TrackApi.getInstance(moduleId).track(eventTableName, eventCode, map);
        } catch (NoClassDefFoundError e) {
            Log.w(TAG, "a.尝试使用统计上报库v3[com.oplus.nearx:track]失败:数据未成功上报，库未接入", e);
        } catch (Throwable throwable) {
            Log.w(TAG, "[nearx:track]数据上报失败", throwable);
        }
    }

    public void reportStatistic(Context context, String eventId, TaskStatisicsBean taskStatisicsBean) {

        // A null bean returns before init is triggered, so it never causes setup.
        if (taskStatisicsBean == null) return;

        if (!isInit) {
            init(configInfo);
        }

        if (!isImplements) return;

        try {
            // Lets TaskStatisicsBean.fillExtraData complete the bean from context before it is
            // flattened.
            TaskStatisicsBean.fillExtraData(context, taskStatisicsBean);
            Map<String, Object> map = convBeanToMap(taskStatisicsBean);
            // Bean reports always go to module 126900 under the event_log group, with eventId as
            // the event code.
            TrackApi.getInstance(STATISTICS_MODULE_ID).track(Constants.HLOG_EVENT_GROUP, eventId, map);
            Log.d(TAG, "reportStatistic, " + taskStatisicsBean);
        } catch (NoClassDefFoundError e) {
            Log.e(TAG, e.toString());
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
        }
    }

    private Map<String, Object> getReportMap(TaskStatisicsBean taskStatisicsBean) {
        return convBeanToMap(taskStatisicsBean);
    }

    /**
     * Copies 14 bean fields under keys equal to their field names; a null field becomes a null
     * value in the map.
     */
    private Map<String, Object> convBeanToMap(TaskStatisicsBean obj) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("track_id", obj.track_id);
        map.put("h_business", obj.h_business);
        map.put("taskType", obj.taskType);
        map.put("task_channel", obj.task_channel);
        map.put("track_pkg", obj.track_pkg);
        map.put("track_pkg_ver", obj.track_pkg_ver);
        map.put("kit_ver", obj.kit_ver);
        map.put("msp_ver", obj.msp_ver);
        map.put("hlog_sdk_ver", obj.hlog_sdk_ver);
        map.put("h_file_size", obj.h_file_size);
        map.put("free_space", obj.free_space);
        map.put("h_status", obj.h_status);
        map.put("h_error_code", obj.h_error_code);
        map.put("h_error_msg", obj.h_error_msg);
        return map;
    }

    private void init(StatConfigInfo configInfo) {
        this.configInfo = configInfo;
        mContext = configInfo.getAppContext();
        String packageName = mContext.getPackageName();
        isInit = true;
        // A missing TrackApiHelper class stops setup here, leaving isImplements false.
        if (!checkAccessClass()) {
            return;
        }

        try {
            // Region comes from TrackApiHelper, SDK logging follows the logger's debug flag, and
            // data defaults to device-protected storage.
            TrackApi.StaticConfig staticConfig = (new TrackApi.StaticConfig.Builder(TrackApiHelper.INSTANCE.getRegion())).enableLog(this.logger.isDebug()).defaultToDeviceProtectedStorage(true).build();
            // Casts the config's context to Application; any cast or setup failure is caught
            // below, leaving isImplements false.
            TrackApi.staticInitIfUninitialized((Application) this.configInfo.getAppContext(), staticConfig);
            // The module config is built from the app key and secret, each passed through
            // DecryptUtils.tostring.
            TrackApi.Config moduleConfig = (new TrackApi.Config.Builder(DecryptUtils.tostring(new int[][]{APP_KEY}), DecryptUtils.tostring(new int[][]{APP_SECRET}))).build();
            TrackApi.getInstance(STATISTICS_MODULE_ID).init(moduleConfig);
            TrackExceptionCollector.get(this.configInfo.getAppContext(), STATISTICS_MODULE_ID).setExceptionProcess(new LogExceptionProcess());
            // Reached only when every preceding track call succeeded.
            this.isImplements = true;
        } catch (NoClassDefFoundError e) {
            this.isImplements = false;
        } catch (Throwable e) {
            Log.w(TAG, "[nearx:track]数据初始化失败", e);
        } finally {
            Log.e(TAG, "a.尝试使用统计上报库v3[com.oplus.nearx:track]失败:数据未成功上报，库未接入");
        }
    }
}
