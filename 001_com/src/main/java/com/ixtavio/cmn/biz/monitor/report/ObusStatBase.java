/*
 * Wraps the tracking SDK's TrackApi with lazy, one-time initialisation and sends events
 * asynchronously. Subclasses fix the appId, key and secret, and callers use only track2. track2
 * queues a task on the IO thread pool that checks the group and id, runs initTrackApi under
 * initLock, and sends only if initialisation succeeded. Initialisation is tried once per instance.
 * The initialized flag is set in finally even when setup throws, so after a failed attempt
 * initSuccess stays false and every later event is dropped with no error.
 */
package com.ixtavio.cmn.biz.monitor.report;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.oplus.nearx.track.TrackApi;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.biz.monitor.util.AppContextHolder;

import java.util.Map;

/**
 * obus tracker
 */
public abstract class ObusStatBase {
    /**
     * 请务必使用 applicationContext
     */
    protected final Context context;
    /**
     * appId
     */
    private final long appId;
    /**
     * appKey
     */
    private final String appKey;
    /**
     * appSecret
     */
    private final String appSecret;
    /**
     * Set only by a successful initTrackApi. It is read through getTrackApi, which track2 calls
     * only after isInitSuccess returns true.
     */
    private TrackApi trackApi;
    /**
     * Set after the first attempt whatever its outcome, so the body of initTrackApi runs once. It
     * is volatile, like initSuccess, so pool threads see the value.
     */
    private volatile boolean initialized = false;
    /**
     * initialize sdk status
     */
    private volatile boolean initSuccess = false;
    /**
     * 初始化锁
     */
    private final Object initLock = new Object();


    public ObusStatBase(Context context, long appId, final String appKey, final String appSecret) {
        this.context = context == null ? AppContextHolder.getContext() : context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * 确保初始化
     */
    public static void ensureInit(ObusStatBase base) {
        // Blocks on initLock while another thread is initialising, so a concurrent track2 waits
        // instead of sending before setup finishes.
        base.initTrackApi();
    }

    /**
     * 初始化是否成功
     */
    public static boolean isInitSuccess(ObusStatBase base) {
        return base.initSuccess;
    }

    /**
     * 获取 trackApi
     */
    public static TrackApi getTrackApi(ObusStatBase base) {
        return base.trackApi;
    }

    public static long getAppId(ObusStatBase base) {
        return base.appId;
    }

    /**
     * 事件生成
     *
     * @param eventGroup
     * @param eventId
     * @param data       埋点数据
     */
    public void track2(final String eventGroup, final String eventId, final Map<String, Object> data) {
        // Returns at once. An empty eventGroup or eventId, a failed init and send errors are only
        // logged on the pool thread and never reach the caller.
        ThreadPoolTool.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(eventGroup) || TextUtils.isEmpty(eventId)) {
                        LogTool.w("MonitorOBusStat", "OBus track error, eventGroup or eventId cannot be null");
                        return;
                    }
                    ensureInit(ObusStatBase.this);
                    if (isInitSuccess(ObusStatBase.this)) {
                        getTrackApi(ObusStatBase.this).track(eventGroup, eventId, data);
                        LogTool.dArray("MonitorOBusStat", "appId", getAppId(ObusStatBase.this), "eventGroup", eventGroup, "eventId", eventId, "data", data);
                    }
                } catch (Throwable t) {
                    LogTool.e("MonitorOBusStat", "OBus track error:", t);
                }
            }
        });
    }

    /**
     * 初始化OBus
     */
    private void initTrackApi() {
        synchronized (initLock) {
            if (!initialized) {
                try {
                    if (context != null) {
                        // Static setup uses the CN region and is skipped if it was already done in
                        // the process. The cast needs the application context to be an
                        // Application; a ClassCastException is caught below and leaves initSuccess
                        // false.
                        TrackApi.StaticConfig staticConfig = new TrackApi.StaticConfig.Builder("CN").build();
                        TrackApi.staticInitIfUninitialized((Application) context.getApplicationContext(), staticConfig);
                        TrackApi.Config config = new TrackApi.Config.Builder(appKey, appSecret)
                                .build();
                        // Obtained for this subclass's appId and then configured with its key and
                        // secret from the Config built above.
                        trackApi = TrackApi.getInstance(appId);
                        trackApi.init(config);
                        initSuccess = true;
                        LogTool.i("MonitorOBusStat", "OBus init success");
                    } else {
                        LogTool.w("MonitorOBusStat", "initIfNeed failed, context is null!");
                    }
                } catch (Throwable t) {
                    LogTool.dArray("MonitorOBusStat", "OBus init error:", t);
                } finally {
                    // Runs on success, on failure and on a null context alike, which makes the
                    // single attempt final.
                    initialized = true;
                    LogTool.d("MonitorOBusStat", "mInitSuccess: " + initSuccess);
                }
            }
        }
    }
}
