/*
 * Connects a host activity container to the Swan runtime and owns the single SwanActivityFrame
 * that renders the current app. Activity lifecycle callbacks become a stored FrameLifeState, which
 * is pushed into the frame whenever it changes, when a frame is built, and when the runtime
 * reports the first action as launched. Runtime events, received through an EventSubscriber
 * registered in bindEvent, drive the loading view, install progress, web-mode fallbacks and calls
 * to updateFrame. updateFrame reuses the frame when the running app id matches and otherwise swaps
 * in a new one; destroyFrame and onDestroy tear the frame down and detach from the runtime.
 */
package com.baidu.swan.apps.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.annotation.UiThread;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;
import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcherHolder;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.adaptation.webview.impl.SwanAppKernelAdapterProducer;
import com.baidu.swan.apps.api.module.lockscreen.LockScreenHelper;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.console.debugger.localdebug.LocalDebugViewHelper;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.core.fragment.SwanAppWebModeFragment;
import com.baidu.swan.apps.core.launchtips.monitor.memory.SwanAppMemoryMonitor;
import com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.event.message.SwanAppLifecycleMessage;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.ioc.SwanGameRuntime;
import com.baidu.swan.apps.launch.error.LaunchError;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.launch.model.property.Properties;
import com.baidu.swan.apps.launch.tracer.LaunchTracer;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.lifecycle.SwanAppLifecycle;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.monitor.SwanAppArrivalMonitor;
import com.baidu.swan.apps.performance.HybridUbcFlow;
import com.baidu.swan.apps.performance.SwanAppPerformanceUBC;
import com.baidu.swan.apps.performance.apis.thread.SwanThreadDispatch;
import com.baidu.swan.apps.process.messaging.service.SwanAppPreloadHelper;
import com.baidu.swan.apps.res.widget.floatlayer.FloatLayer;
import com.baidu.swan.apps.runtime.EventSubscriber;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.SwanContext;
import com.baidu.swan.apps.runtime.SwanEvent;
import com.baidu.swan.apps.runtime.SwanProperties;
import com.baidu.swan.apps.scheme.actions.route.FirstPageAction;
import com.baidu.swan.apps.setting.oauth.OAuthUtils;
import com.baidu.swan.apps.setting.opendata.OpenData;
import com.baidu.swan.apps.stability.SwanAppStabilityDataUtil;
import com.baidu.swan.apps.stable.SwanAppStabilityTracer;
import com.baidu.swan.apps.statistic.SwanAppLaunchUbc;
import com.baidu.swan.apps.statistic.SwanAppRouteUbc;
import com.baidu.swan.apps.statistic.SwanAppStatsUtils;
import com.baidu.swan.apps.statistic.SwanAppUBCStatistic;
import com.baidu.swan.apps.statistic.event.SwanAppStabilityEvent;
import com.baidu.swan.apps.statistic.event.SwanAppUBCEvent;
import com.baidu.swan.apps.system.memory.TrimMemoryDispatcher;
import com.baidu.swan.apps.system.memory.TrimMemoryDispatcherHolder;
import com.baidu.swan.apps.textarea.SoftKeyboardHelper;
import com.baidu.swan.apps.trace.ErrCode;
import com.baidu.swan.apps.trace.Tracer;
import com.baidu.swan.apps.util.SwanAppExecutorUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.SwanOnHideIdentify;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apps.util.typedbox.TypedMapping;
import com.baidu.swan.apps.view.SwanAppLoadingView;
import com.baidu.swan.apps.web.SwanWebModeController;
import com.baidu.swan.apps.web.SwanWebModeUtils;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.node.common.SwanWebModeAppManager;
import com.baidu.swan.pms.node.host.HostNodeDataManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the activity's result dispatcher holder and trim-memory dispatcher holder; the
 * trim-memory dispatcher comes from the current frame, so it is null whenever no frame exists.
 */
public class SwanFrameProvider implements ActivityResultDispatcherHolder,
        TrimMemoryDispatcherHolder, SwanProperties {
    private static final String TAG = "SwanFrameProvider";

    /**
     * Exit reasons accepted by handleSwanAppExit; FROM_LOADING_BACK_PRESS is declared further down
     * but belongs to the same set.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FROM_TITLE_BAR, FROM_BACK_PRESS, FROM_LOADING_TITLE_BAR, FROM_LOADING_BACK_PRESS})
    public @interface SwanAppExitFormType {
    }

    /**
     * closeSwanApp passes the value 1 to handleSwanAppExit, which matches this constant.
     */
    public static final int FROM_TITLE_BAR = 1;
    public static final int FROM_BACK_PRESS = 2;
    public static final int FROM_LOADING_TITLE_BAR = 3;

    /**
     * Back-action kinds that callers pass to onBackPressed; this class forwards them unchanged to
     * the frame.
     */
    public static final int BACK_TYPE_SYSTEM = 1;
    public static final int BACK_TYPE_TITLE_BAR = 2;
    public static final int BACK_TYPE_SLIDE = 3;
    public static final int BACK_TYPE_MENU = 4;

    /**
     * String values grouped by the ScreenMode annotation below.
     */
    public static final String SCREEN_NORMAL = "0";
    public static final String SCREEN_FIX_HALF = "1";
    public static final String SCREEN_HALF_TO_FULL = "2";

    /**
     * Possible values of mShowBy: markShowByStatus chooses schema or user, and sys is only the
     * starting value before the first onResume.
     */
    public static final String SHOW_BY_USER = "user";
    public static final String SHOW_BY_SCHEMA = "schema";
    public static final String SHOW_BY_SYS = "sys";

    public static final String STATUS_NORMAL = "normal";
    public static final String STATUS_HALF_SCREEN = "halfScreen";
    public static final String STATUS_FULL_SCREEN = "fullScreen";

    public static final String HALF_HEIGHT_NORMAL = "0";
    public static final String HALF_HEIGHT_LOWER = "1";
    public static final String HALF_HEIGHT_CUSTOMIZED = "custom";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SCREEN_NORMAL, SCREEN_FIX_HALF, SCREEN_HALF_TO_FULL})
    public @interface ScreenMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({HALF_HEIGHT_NORMAL, HALF_HEIGHT_LOWER, HALF_HEIGHT_CUSTOMIZED})
    public @interface HalfModeStyle {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({STATUS_NORMAL, STATUS_HALF_SCREEN, STATUS_FULL_SCREEN})
    public @interface ScreenStatus {
    }

    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    /**
     * Request code handed to the ActivityResultDispatcher when it is created lazily in
     * getResultDispatcher.
     */
    private static final int REQUEST_CODE_RESULT_DISPATCHER = 1;
    /**
     * onBackPressed writes this value into the cancel performance flow when back is pressed before
     * a frame is active.
     */
    public static final int FROM_LOADING_BACK_PRESS = 4;

    /**
     * Created lazily by showSwanAppStartView; event handlers touch it only through hasLoadingView,
     * which also requires the container to be alive.
     */
    protected SwanAppLoadingView mLoadingView;

    /**
     * The frame for the running app; swapFrame replaces it and destroyFrame nulls it, so null
     * means nothing is loaded and most delegating methods become no-ops.
     */
    private SwanActivityFrame mFrame;
    private ActivityResultDispatcher mResultDispatcher;

    private Activity mActivity;

    /**
     * loadApp sets this to true and onPause clears it; onResume reads it through markShowByStatus,
     * so a resume that follows a loadApp is recorded as schema and any other resume as user.
     */
    private boolean mIsFromSchema = false;
    /**
     * Set by onStop and cleared by onStart; exposed through isBackground.
     */
    private boolean mIsBackground;
    // 小程序被谁唤起
    private String mShowBy = SHOW_BY_SYS;

    /**
     * The background orientation runnable posted in onResume checks this flag, so the listener is
     * not enabled if onPause has already run.
     */
    private boolean mResumed;

    @NonNull
    private FrameLifeState mLifeStatus = FrameLifeState.INACTIVATED;

    /**
     * Registered with the runtime in bindEvent and removed in onDestroy; its filter drops every
     * event once the container is destroyed.
     */
    private final EventSubscriber mEventSubscriber = new EventSubscriber();
    private FloatLayer mFloatLayer;

    private View mLocalDebugLayer;

    /**
     * Counts updateFrame runnables that are posted but have not run yet, so later direct calls
     * queue behind them instead of overtaking them.
     */
    private AtomicInteger mUpdateFrameRunableCounter = new AtomicInteger(0);

    /**
     * Built lazily off the main thread in onResume, disabled in onPause and dropped in onDestroy;
     * it only records the raw orientation on the Swan context.
     */
    OrientationEventListener mOrientationListener;

    /**
     * 是否已释放
     */
    private boolean mDestroyed;

    private ISwanFrameContainer mFrameContainer;
    /**
     * 1000 ms delay before the container is finished when the app is still unavailable after
     * maintenance ends.
     */
    private static final long DELAY_TIME_FOR_LAUNCH_FAIL = TimeUnit.SECONDS.toMillis(1);

    /**
     * Stores the container and activity only; bindEvent and init must be called before events or a
     * launch can reach this provider.
     */
    public SwanFrameProvider(ISwanFrameContainer frameContainer, Activity activity) {
        mFrameContainer = frameContainer;
        mActivity = activity;
    }

    public static void doUBCEventStatistic(SwanAppUBCEvent ubcEvent) {
        SwanActivityFrame.doUBCEventStatistic(ubcEvent);
    }

    /**
     * True only when the loading view exists and the container is not destroyed, so progress and
     * icon events are ignored after teardown.
     */
    private boolean hasLoadingView() {
        return mLoadingView != null && !mFrameContainer.isContainerDestroyed();
    }

    /**
     * 订阅小程序事件，用于更新启动页和框架
     */
    private void initEventHandler() {
        // The filter returns false once the container is destroyed, so none of the subscriptions
        // below run against a dead container.
        mEventSubscriber.addEventFilter(new TypedMapping<SwanEvent.Impl, Boolean>() {
            @Override
            public Boolean map(SwanEvent.Impl swanEvent) {
                return !mFrameContainer.isContainerDestroyed();
            }
        }).subscribe(new TypedCallback<SwanEvent.Impl>() {
                    @Override
                    public void onCallback(SwanEvent.Impl event) {
                        // A still-maintaining event reuses the start view with isStillMaintaining
                        // set to true, while onAppOccupied passes false.
                        showSwanAppStartView(true, event);
                    }
                }, "event_on_still_maintaining")
                .subscribe(new TypedCallback<SwanEvent.Impl>() {
                    @Override
                    public void onCallback(SwanEvent.Impl event) {
                        onAppOccupied(event);
                    }
                }, "event_on_app_occupied")
                .subscribe(new TypedCallback<SwanEvent.Impl>() {
                    @Override
                    public void onCallback(SwanEvent.Impl event) {
                        onAppUpdated(event);
                    }
                }, "event_on_app_updated")
                .subscribe(new TypedCallback<SwanEvent.Impl>() {
                    @Override
                    public void onCallback(SwanEvent.Impl event) {
                        updateLoadingView(event);
                    }
                }, "event_on_app_icon_update")
                .subscribe(new TypedCallback<SwanEvent.Impl>() {
                    @Override
                    public void onCallback(SwanEvent.Impl event) {
                        onAppMaintainFinish();
                    }
                }, "event_on_pkg_maintain_finish")
                .subscribe(new TypedCallback<SwanEvent.Impl>() {
                    @Override
                    public void onCallback(SwanEvent.Impl event) {
                        notifyInstallProgress(event);
                    }
                }, "installer_on_progress")
                .subscribe(new TypedCallback<SwanEvent.Impl>() {
                    @Override
                    public void onCallback(SwanEvent.Impl event) {
                        // Re-applies the stored life state once the first page action launches,
                        // because earlier transitions may have been skipped while the frame was
                        // locked or missing.
                        syncFrameLifeStatus();
                    }
                }, "event_first_action_launched")
                .subscribe(new TypedCallback<SwanEvent.Impl>() {
                    @Override
                    public void onCallback(SwanEvent.Impl event) {
                        onAppWebModeStart(event.getString("property_launch_url"));
                    }
                }, "event_on_web_mode_launched");
        // Registers the lifecycle singleton with itself; onDestroy unregisters it as its last
        // step.
        SwanAppLifecycle.get().registerSelf();
    }

    /**
     * Returns true only when PMS app info exists and its appStatus equals 6; missing info counts
     * as not forced.
     */
    private boolean isForceWebMode() {
        SwanApp swanApp = Swan.get().getApp();
        PMSAppInfo appInfo = swanApp.getInfo().getPmsAppInfo();
        if (appInfo == null) {
            return false;
        }
        return appInfo.appStatus == 6;
    }

    private void notifyInstallProgress(Properties properties) {
        // Progress is forwarded only when the event carries the key spelled exactly as written
        // here and a live loading view exists.
        if (hasLoadingView() && properties.containsKey(" event_params_installer_progress")) {
            float progress = properties.getFloat(" event_params_installer_progress");
            mLoadingView.onDownloadProgressUpdate(progress);
        }
    }

    /**
     * Three outcomes: the web-mode debug switch opens the web URL directly; an available app
     * updates the frame as a launch; an unavailable app finishes the container after
     * DELAY_TIME_FOR_LAUNCH_FAIL.
     */
    private void onAppMaintainFinish() {
        if (SwanAppWebModeFragment.DebugUtil.isOpen()) {
            final String url = SwanWebModeUtils.appendWebUrlQuery(FirstPageAction.getSwanAppWebUrl());
            onWebModeUrlStart(url);
        } else if (!mFrameContainer.isContainerDestroyed()) {
            if (Swan.get().getApp().available()) {
                updateFrame(true);
            } else {
                Handler handler = Swan.getMainHandler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mFrameContainer.finishAndRemoveContainerTask();
                    }
                };
                // The finish is posted to the main handler rather than run at once, leaving a
                // one-second gap before the task is removed.
                handler.postDelayed(runnable, DELAY_TIME_FOR_LAUNCH_FAIL);
            }
        }
    }

    /**
     * 处理应用正占用，显示启动提示页面等
     *
     * @param event 事件
     */
    private void onAppOccupied(SwanEvent.Impl event) {
        if (DEBUG) {
            Log.i(TAG, "onAppOccupied: ");
        }
        SwanApp swanApp = Swan.get().getApp();
        SwanAppLaunchInfo.Impl launchInfo = swanApp.getInfo();

        int launchType = launchInfo.getAppFrameType();
        // Window orientation and frame type are set before the start view is shown, so the loading
        // screen draws with the app's configuration.
        mFrameContainer.setWindowFeature(launchInfo.getOrientation(), launchType);
        showSwanAppStartView(false, event);

        SwanAppLog.i(TAG, "appName: " + launchInfo.getAppTitle() + " appId: " + launchInfo.getAppId());
    }

    private void onAppUpdated(Properties properties) {
        // Update events that arrive before the frame's controller is ready are dropped; the launch
        // path updates the frame later.
        if (mFrame == null || !mFrame.isControllerReady()) {
            // 框架未就绪时不更新
            return;
        }
        // Only the new-intent and web-mode tags count as a launch; for example, a tag of
        // update_tag_by_web_mode leads to updateFrame(true), while any other tag or no tag leads
        // to updateFrame(false).
        final boolean fromActivity = "update_tag_by_activity_on_new_intent".equals(properties.getString("app_update_tag")
        ) || "update_tag_by_web_mode".equals(properties.getString("app_update_tag"));
        updateFrame(fromActivity);
    }

    /**
     * 当swan app开启web模式时，收到的广播信息
     *
     * @param url 小程序启动页URL
     */
    private void onAppWebModeStart(final String url) {
        // An explicit launch URL always wins; the fallback chain below runs only when the event
        // carries no URL.
        if (!TextUtils.isEmpty(url)) {
            onWebModeUrlStart(url);
            return;
        }
        if (mFrameContainer.isContainerDestroyed()) {
            SwanAppLog.i(TAG, "onAppWebModeStart: swan activity isDestroyed.");
            return;
        }

        // Fallback order: web-mode debug with host degrade enabled, then the host error URL unless
        // web mode is forced, then a web-permitted app with degrade enabled, then the default
        // error page, and finally a launch error that finishes the container.
        if (SwanAppWebModeFragment.DebugUtil.isOpen() && SwanWebModeAppManager.isHostDegradeEnable()) {
            updateFrame(true);
            SwanAppCoreRuntime.getInstance().startWebModeUrl();
        } else if (hasHostFailUrl() && !isForceWebMode()) {
            updateFrame(true);
            String errorUrl = HostNodeDataManager.getInstance().getHostErrorUrl();
            openWebViewFragment(errorUrl);
        } else if (Swan.get().getApp().isWebPermit() &&
                SwanWebModeAppManager.isHostDegradeEnable()) {
            updateFrame(true);
            SwanAppCoreRuntime.getInstance().startWebModeUrl();
        } else {
            // 使用默认错误页兜底
            String backUpUrl = SwanAppRuntime.getConfigRuntime().getDefaultErrorUrl();
            boolean allowJump = SwanAppRuntime.getAdOpenAppConfig().isAllowedOpenBaiduApp();
            // The backup page is used only when the ad config allows it, the isBaiduBoxApp host
            // check returns false, and the URL is non-empty.
            if (allowJump && !SwanAppUtils.isBaiduBoxApp() && !TextUtils.isEmpty(backUpUrl)) {
                updateFrame(true);
                Uri originUri = Uri.parse(backUpUrl);
                String appId = Swan.get().getAppId();
                Uri uri = originUri.buildUpon().appendQueryParameter("appkey", appId).build();
                String url1 = uri.toString();
                openWebViewFragment(url1);
            } else {
                // The error is always passed to handleLaunchError, but it is recorded in the
                // tracer and stability stats only when web mode is forced.
                ErrCode error = new ErrCode().feature(1L).error(2109L).detail("web mode start failed.");
                if (isForceWebMode()) {
                    Tracer.get().record(error);
                    SwanAppStabilityEvent event = new SwanAppStabilityEvent()
                            .errCode(error)
                            .launchInfo(Swan.get().getApp().getInfo())
                            .from(SwanAppUBCStatistic.getUBCFrom(Swan.get().getFrameType()))
                            .appId(Swan.get().getAppId());
                    SwanAppUBCStatistic.onStability(event);
                }
                LaunchError.handleLaunchError(SwanAppRuntime.getAppContext(), error, 0, "");
                // Once the launch error has been handled, the container task is removed, so no
                // frame update happens on this path.
                mFrameContainer.finishAndRemoveContainerTask();
            }
        }
    }

    private boolean hasHostFailUrl() {
        String errorUrl = HostNodeDataManager.getInstance().getHostErrorUrl();
        return !TextUtils.isEmpty(errorUrl);
    }

    /**
     * Posted to the UI thread; it returns silently if the activity is missing or finishing, the
     * page manager is null, or the URL is empty.
     */
    private void openWebViewFragment(final String url) {
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SwanAppController controller = SwanAppController.getInstance();
                Activity activity = Swan.get().getActivity();
                if (activity == null || activity.isFinishing()) {
                    SwanAppLog.i(TAG, "activity is invalid.");
                    return;
                }
                ISwanPageManager swanPageManager = controller.getSwanPageManager();
                if (swanPageManager == null) {
                    SwanAppLog.i(TAG, "doWebViewStart: fragment manager is null.");
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    SwanAppLog.i(TAG, "doWebViewStart:  url is null.");
                    return;
                }
                // Clears the last page params, then replaces the whole page stack with a single
                // default_webview page using hold animations, so the web page appears without a
                // transition.
                SwanAppFragment.setLastPageParams(null);
                swanPageManager.createTransaction("init").setCustomAnimations(ISwanPageManager.ANIM_HOLD, ISwanPageManager.ANIM_HOLD)
                        .popAllFragments()
                        .pushFragment("default_webview", SwanAppPageParam.createObject(url, url), true)
                        .commit();
                SwanAppLoadingView loadingView = mFrameContainer.getLoadingView();
                if (loadingView != null) {
                    // Ends the loading screen's animation because no native first page will render
                    // to dismiss it.
                    loadingView.startLoadFinishAnimator(1);
                }
                // Each time this page opens, error 2110 is recorded with the URL in its detail and
                // reported as a stability event.
                ErrCode error = new ErrCode().feature(1L).error(2110L).detail("host url" + url);
                Tracer.get().record(error);
                SwanAppStabilityEvent stabilityEvent = new SwanAppStabilityEvent()
                        .errCode(error)
                        .launchInfo(Swan.get().getApp().getInfo())
                        .from(SwanAppUBCStatistic.getUBCFrom(Swan.get().getFrameType()))
                        .appId(Swan.get().getAppId());
                SwanAppUBCStatistic.onStability(stabilityEvent);
            }
        });
    }

    /**
     * 输出launch trace
     */
    private void reportLaunchTrace() {
        // Called only in debug builds from updateFrame; it logs the app id and launch id to the
        // launch tracer and reports the log.
        SwanApp swanApp = Swan.get().getApp();
        if (swanApp == null) {
            return;
        }
        String launchId = swanApp.getInfo().getLaunchId();
        LaunchTracer tracer = LaunchTracer.get(swanApp.getInfo().getLaunchId());
        tracer.log("appId: " + swanApp.id + "  launchId: " + launchId)
                .traceTopMsg();
        tracer.reportLog();
    }

    private void sendOnCloseEvent() {
        // Sends an onClose lifecycle message to JS with the current app id, then logs a close UBC
        // event.
        HashMap<String, String> map = new HashMap<>();
        map.put("lcType", "onClose");
        map.put("appId", SwanApp.getSwanAppId());
        SwanAppLifecycleMessage message = new SwanAppLifecycleMessage(map);
        SwanAppController.getInstance().sendJSMessage(message);
        SwanAppLog.i(TAG, "onClose");

        SwanAppUBCEvent appUBCEvent = new SwanAppUBCEvent();
        appUBCEvent.mValue = "close";
        doUBCEventStatistic(appUBCEvent);
    }

    /**
     * Synchronized with the other frame mutators so two swaps cannot interleave; any old frame is
     * fully destroyed before the new one is built.
     */
    private synchronized boolean swapFrame(SwanApp swanApp) {
        if (mFrame != null) {
            destroyFrame();
        }
        SwanActivityFrame frame = SwanAppFrameFactory.buildFramework(mFrameContainer, swanApp);
        // When the build fails, the launch error is reported, the container is finished, and false
        // is returned so updateFrame stops.
        if (frame == null) {
            ErrCode error = new ErrCode().feature(5L).error(11L).desc("can not buildFramework");
            LaunchError.handleLaunchError(mActivity, error, swanApp.getFrameType(), swanApp.id);
            mFrameContainer.finishAndRemoveContainerTask();
            return false;
        }

        mFrame = frame;
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                SwanAppRuntime.getConfigRuntime().updateMobstatMsg();
            }
        };
        // The mobstat message update is dispatched through the thread dispatcher instead of
        // running inline.
        SwanThreadDispatch.get().dispatchThread(runnable, "updateMobStat", false);
        mFrameContainer.setWindowFeature(swanApp.getInfo().getOrientation(), swanApp.getFrameType());
        return true;
    }

    /**
     * Pushes the stored mLifeStatus into the frame; it is safe to call when the frame is null.
     */
    private synchronized void syncFrameLifeStatus() {
        transFrameLifeStatus(mLifeStatus);
    }

    private synchronized void transFrameLifeStatus(@NonNull FrameLifeState lifeState) {
        if (mFrame == null) {
            return;
        }
        // While the frame holds its transition lock the request is dropped, not queued; a later
        // sync applies whatever mLifeStatus holds at that time.
        if (mFrame.lifeStateTransLocking()) {
            return;
        }
        mFrame.transLifeState(lifeState);
    }

    private synchronized void updateFrame(final boolean isLaunch) {
        updateFrame(isLaunch, false);
    }

    /**
     * Both overloads are synchronized, so a direct update cannot run while another update is
     * inside this method.
     */
    private synchronized void updateFrame(final boolean isLaunch, boolean fromQueue) {
        // 锁屏安全模式下或已有待执行的更新时，延后到主线程再更新
        if (LockScreenHelper.isLockingSafeMode() || (!fromQueue && mUpdateFrameRunableCounter.get() > 0)) {
            // Example: under lock-screen safe mode, calls A and B both post runnables and the
            // counter reaches 2; a direct call C before they run sees 2 and also posts, so A, B
            // and C run in that order on the main thread.
            mUpdateFrameRunableCounter.incrementAndGet();
            Swan.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The counter is decremented before re-entering updateFrame. The re-entered
                    // call skips the pending-count check, so queued runnables run in the order
                    // they were posted. The guard keeps the count from going below zero.
                    if (mUpdateFrameRunableCounter.get() > 0) {
                        mUpdateFrameRunableCounter.decrementAndGet();
                    }
                    LockScreenHelper.resetLockingSafeMode();
                    updateFrame(isLaunch, true);
                }
            });

            return;
        }
        SwanApp swanApp = Swan.get().getApp();
        // Nothing is updated while the runtime app is not available.
        if (!swanApp.available()) {
            SwanAppLog.i(TAG, "updateFrame: unavailable");
            return;
        }
        // The frame is reused when its target app id equals the runtime app id; otherwise
        // swapFrame builds one, and a failed build ends the update here.
        if (!isActiveApp(swanApp.getAppId()) && !swapFrame(swanApp)) {
            SwanAppLog.i(TAG, "updateFrame: swan app id is null.");
            return;
        }
        // The frame gets the current life state along with the launch flag, so a frame built while
        // paused starts in the paused state.
        mFrame.update(mLifeStatus, isLaunch);

        SwanAppLog.i(TAG, "updateFrame: ");

        if (DEBUG) {
            reportLaunchTrace();
        }
        // The container is notified only after a successful update, never on the early returns
        // above.
        mFrameContainer.notifyFrameUpdate();
    }

    private void updateLoadingView(Properties properties) {
        if (hasLoadingView()) {
            mLoadingView.updateIcon(properties.getString("app_icon_url"));
            mLoadingView.updateName(properties.getString("app_name"));
            SwanAppLaunchInfo.Impl launchInfo = Swan.get().getApp().getInfo();
            // The pay-protected flag is updated only when the app frame type is 0; icon and name
            // are always updated.
            if (launchInfo.getAppFrameType() == 0) {
                mLoadingView.updatePayProtected(properties.getInt("app_pay_protected"));
            }

        }

    }

    /**
     * Adds the debug overlay once; repeated calls keep the existing layer. While it exists,
     * onKeyDown consumes every key.
     */
    public void addDebugRunningView() {
        if (mLocalDebugLayer == null) {
            mLocalDebugLayer = LocalDebugViewHelper.addDebugRunningView(mActivity);
        }
    }

    /**
     * Event handlers are subscribed first, then the activity and container are bound to the Swan
     * context, and only then is the subscriber registered, so events never reach a half-built
     * subscriber.
     */
    public void bindEvent() {
        initEventHandler();
        SwanContext swanContext = Swan.get();
        swanContext.bindActivity(mActivity);
        swanContext.bindSwanFrameContainer(mFrameContainer);

        Swan.get().addEventCallback(mEventSubscriber);
    }

    /**
     * Marks the app as background, moves the task back, sends onClose to JS, then reports exit
     * type 1, which is FROM_TITLE_BAR.
     */
    public void closeSwanApp() {
        SwanAppLifecycle.get().setForeground(false);
        mFrameContainer.moveTaskToBack(true, 2);
        sendOnCloseEvent();
        handleSwanAppExit(1);
    }

    public synchronized void destroyFrame() {
        if (mLoadingView != null) {
            mLoadingView.stopAnimations();
            if (DEBUG) {
                Log.i(TAG, "destroyFrame resetLoadingView");
            }
        }

        // Leaving without an active frame is recorded as a canceled launch; otherwise the arrival
        // monitor is told the page changed.
        if (!hasActiveFrame()) {
            SwanAppLaunchUbc.recordOnLaunchCanceled();
        } else {
            SwanAppArrivalMonitor.onSwanPageChange(false);
        }
        // Releases the shared loading-view container and schedules a delayed preload of a new one
        // for the next launch.
        SwanAppLoadingView.releaseContainer();
        SwanAppLoadingView.preloadContainerDelay(SwanAppRuntime.getAppContext());
        ISwanPageManager swanPageManager = getSwanPageManager();
        if (swanPageManager != null) {
            // Fragments are popped synchronously with commitNow and no animations, so no page
            // outlives the frame that is released below.
            swanPageManager.createTransaction()
                    .setCustomAnimations(0, 0)
                    .popAllFragments()
                    .commitNow();
        }

        SoftKeyboardHelper.release();
        if (mFrame != null) {
            // The frame is moved to INACTIVATED before release, so its pages receive the full
            // lifecycle teardown first.
            mFrame.transLifeState(FrameLifeState.INACTIVATED);
            mFrame.release();
            mFrame = null;
        }

        OAuthUtils.release();
        // Authorization callbacks and account data of the current app are cleared so they cannot
        // carry over to the next app loaded in this process.
        SwanApp swanApp = Swan.get().getApp();
        swanApp.getSetting().clearAuthorizeAndCallback();
        swanApp.getAccount().clear();

        // 小程序关闭，关闭余下的数据开放会话
        OpenData.cleanSessions();

        // 回收所有的UDPSocket
        SwanGameRuntime.getUDPSocket().releaseAllUDPSocket();
    }

    /**
     * 在串行线程中执行稳定性数据采集和mobstat初始化
     *
     * @param context 上下文
     */
    public void executeAsyncTask(Context context) {
        // The runnable goes to a serial executor, so stability collection and mobstat init never
        // run at the same time as other serial tasks.
        Runnable asyncTask = new Runnable() {
            @Override
            public void run() {
                if (SwanAppStabilityDataUtil.canObtainDataState()) {
                    SwanAppStabilityDataUtil.startObtainData();
                }
                // 初始化mobstat
                SwanAppRuntime.getConfigRuntime().initMobstat();
            }
        };

        ExecutorUtilsExt.postOnSerial(asyncTask, "小程序稳定性数据采集");
    }

    /**
     * 获取正在运行的SwanAppId
     */
    public String getActiveAppId() {
        // Returns an empty string when there is no frame; isActiveApp rejects empty ids, so "no
        // frame" never matches an app.
        return mFrame == null ? "" : mFrame.mTargetAppId;
    }

    @NonNull
    public FloatLayer getFloatLayer(ViewGroup anchorView) {
        // Created once with the first anchor view; later calls return the same layer and ignore
        // their anchorView argument.
        if (mFloatLayer == null) {
            mFloatLayer = new FloatLayer(anchorView, 0);
        }
        return mFloatLayer;
    }

    public int getFrameType() {
        // Returns -1 when no frame exists.
        return mFrame == null ? -1 : mFrame.getFrameType();
    }

    public SwanAppLaunchInfo.Impl getLaunchInfo() {
        return mFrame == null ? null : mFrame.getLaunchInfo();
    }

    @NonNull
    @Override
    public ActivityResultDispatcher getResultDispatcher() {
        // Created once and reused, so every result goes through the same dispatcher and request
        // code.
        if (mResultDispatcher == null) {
            mResultDispatcher = new ActivityResultDispatcher(mActivity,
                REQUEST_CODE_RESULT_DISPATCHER);
        }
        return mResultDispatcher;
    }

    /**
     * 获取本地fragment管理器
     */
    @Nullable
    public ISwanPageManager getSwanPageManager() {
        return mFrame == null ? null : mFrame.getSwanPageManager();
    }

    @Override
    public TrimMemoryDispatcher getTrimMemoryDispatcher() {
        return mFrame == null ? null : mFrame.getTrimMemoryDispatcher();
    }

    /**
     * 当swan app被退出时的处理逻辑
     *
     * @param exitFormType 触发退出app的行为
     */
    @UiThread
    public void handleSwanAppExit(@SwanAppExitFormType int exitFormType) {
        if (DEBUG) {
            Log.i(TAG, "handleSwanAppExit:" + exitFormType + ", pid:" + Process.myPid());
        }
        // Passes the launch info of the current frame, which is null once the frame has been
        // destroyed.
        SwanAppRuntime.getLifecycle().onAppExit(mActivity, exitFormType, getLaunchInfo());
    }

    /**
     * mFrame初始化完成
     *
     * @return true/false
     */
    public synchronized boolean hasActiveFrame() {
        // All three must hold: the container is alive, a frame exists, and the frame's life state
        // reports itself as activated.
        return !mFrameContainer.isContainerDestroyed()
                && mFrame != null
                && mFrame.getLifeState().activated();
    }

    /**
     * 启动时的初始化
     *
     * @param launchType 启动类型
     */
    public void init(int launchType) {
        // 已绑定其他容器时，重置当前小程序
        if (Swan.get().getSwanFrameContainer() != null &&
                mFrameContainer != Swan.get().getSwanFrameContainer()) {
            Swan.get().resetSwanApp("flag_finish_activity",
                    "flag_remove_task", "flag_release_frame_provider");
        }
        SwanAppRuntime.getLaunchStateRuntime().onLaunch();

        // 启动阶段绑定到远程多进程service
        Swan.get().getMsgClient().tryBindRemoteMsgService();

        // 设置启动类型
        SwanAppStatsUtils.setStartType(launchType);
    }

    public boolean isActiveApp(String appId) {
        // Example: with a frame whose target id is "a", isActiveApp("a") is true, while
        // isActiveApp("b"), isActiveApp("") and isActiveApp(null) are false.
        return !TextUtils.isEmpty(appId) && TextUtils.equals(appId, getActiveAppId());
    }

    public boolean isLandScape() {
        return mFrame != null && mFrame.isLandScape();
    }

    /**
     * 更新SwanApp启动参数并重新启动
     *
     * @param info 启动参数
     */
    public void loadApp(Bundle info, boolean isNeedGenerateSession, String updateTag) {
        SwanAppLog.logToFile(TAG, "updateSwanApp by:" + updateTag);
        // The schema flag set here is read by the next onResume to mark the app as shown by
        // schema.
        mIsFromSchema = true;
        SwanAppRouteUbc.setIsStartFirstPage(true);
        if (isNeedGenerateSession) {
            // A new session id is written into the bundle before the runtime reads it in
            // updateSwanApp.
            info.putString("sessionId", SwanAppUtils.generateSessionId());
        }
        // The memory monitor's submit status is reset and a record is made before the app data is
        // replaced.
        SwanAppMemoryMonitor.getInstance().resetSubmitStatus();
        SwanAppMemoryMonitor.getInstance().record(1);
        Swan.get().updateSwanApp(info, updateTag);
        // The launch-from value is overridden only when a new session was requested and the
        // runtime already holds an occupied app after the update.
        if (Swan.get().hasAppOccupied() && isNeedGenerateSession) {
            Swan.get().getApp().getInfo().setLaunchFrom("1250000000000000");
        }
    }

    /**
     * Activity 启动另一个页面返回时的结果分发
     *
     * @param activity    当前activity
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The result dispatcher takes the first chance; only unhandled results reach the kernel
        // adapter's global callback, and the method then returns false.
        if (getResultDispatcher().notifyActivityResult(requestCode, resultCode, data)) {
            return true;
        }
        SwanAppKernelAdapterProducer.getInstance().getKernelAdapter().getGlobalCallback().onActivityResult(activity, requestCode, resultCode, data);
        return false;
    }

    /**
     * 处理返回键
     */
    public boolean onBackPressed(int backType) {
        // With an active frame, the frame's answer is returned as is.
        if (hasActiveFrame()) {
            return mFrame.onBackPressed(backType);
        }

        // 框架未就绪时返回，结束性能打点并记为取消
        HybridUbcFlow ubcFlow = SwanAppPerformanceUBC.recordPerformanceEnd();
        if (ubcFlow != null) {
            ubcFlow.putValue("value", "cancel");
            ubcFlow.putExt("isT7Available", SwanAppPerformanceUBC.isT7WebView());
            ubcFlow.putExt("exitType", String.valueOf(FROM_LOADING_BACK_PRESS));

            ubcFlow.h5FlowDone();
        }

        return false;

    }

    /**
     * 处理屏幕横竖屏切换
     *
     * @param newConfig 新的配置
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Ignored when no frame exists.
        if (mFrame != null) {
            mFrame.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 释放小程序相关资源
     */
    public void onDestroy() {
        // Order matters: event callbacks are removed first, so no event can rebuild the frame,
        // then the frame is destroyed before the lifecycle, controller and runtime bindings are
        // released.
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        SwanAppLog.i(TAG, "onDestroy");
        Swan.get().delEventCallback(mEventSubscriber);
        mOrientationListener = null;
        destroyFrame();

        SwanAppRuntime.getLifecycle().onAppDestroy();
        // After destroyFrame has nulled the frame, this only stores INACTIVATED; there is no frame
        // left to sync.
        updateLifeStatus(FrameLifeState.INACTIVATED);
        SwanAppController.release();
        Swan.get().unbindActivity(mActivity);
        Swan.get().unbindSwanFrameContainer(mFrameContainer);

        String appId = Swan.get().getAppId();
        if (DEBUG) {
            LaunchTracer tracer = LaunchTracer.get(appId);
            tracer.log().traceMsg();
            tracer.reportLog();
        }

        SwanAppStabilityDataUtil.stopObtainData(true);
        // The runtime app is reset only after the activity and container are unbound from it.
        Swan.get().resetSwanApp();
        SwanAppLifecycle.get().unRegisterSelf();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The debug layer makes this return true for every key, even when the frame does not
        // handle it.
        if ((mFrame != null && mFrame.onKeyDown(keyCode, event)) || mLocalDebugLayer != null) {
            return true;
        }
        return false;
    }

    /**
     * activity重复启动，走的OnNewIntent逻辑，需要替换swan app
     */
    public void onNewIntent(final Bundle swanAppInfo, final boolean isNeedGenerateSession) {
        // In web mode, a null bundle is ignored; a different app id triggers a reset and reload on
        // the UI thread; the same id refreshes the info and restarts web mode as a warm start.
        boolean isWebMode = Swan.get().getApp().isWebModeStart();
        if (isWebMode) {
            if (swanAppInfo == null) {
                return;
            }
            // 不同的小程序时重置后重新启动，同一小程序时直接以web模式启动
            String appId = swanAppInfo.getString("mAppId");
            if (!TextUtils.equals(appId, Swan.get().getAppId())) {
                SwanAppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Swan.get().resetSwanApp();
                        Swan.get().updateSwanApp(swanAppInfo, "update_tag_by_activity_on_new_intent");
                    }
                });
                return;
            }
            Swan.get().getApp().updateInfo(swanAppInfo);
            SwanAppLog.i(TAG, "onNewIntent: start swan web");
            Swan.get().getApp().notifyWebModeStart();
            SwanWebModeController.getInstance().setWarm(true);
            return;
        }
        // Outside web mode, the intent reloads the app through loadApp with the new-intent tag,
        // which onAppUpdated treats as a launch.
        loadApp(swanAppInfo, isNeedGenerateSession, "update_tag_by_activity_on_new_intent");
    }

    /**
     * Activity OnPause回调逻辑处理
     */
    public void onPause() {
        // Skipped after onDestroy, so release does not re-run pause work on a destroyed provider.
        if (mDestroyed) {
            return;
        }
        SwanAppLog.i(TAG, "onPause");

        mResumed = false;
        // A pause moves the frame back to JUST_STARTED, the state onStart also sets.
        updateLifeStatus(FrameLifeState.JUST_STARTED);
        // Clearing the schema flag here means only a loadApp between pause and resume marks the
        // next resume as schema.
        mIsFromSchema = false;
        SwanAppRouteUbc.setIsStartFirstPage(false);

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        // 上报启动流程中用户主动取消
        SwanAppArrivalMonitor.doUserCancelReport();
    }

    /**
     * Activity onResume回调逻辑处理
     */
    public void onResume() {
        SwanAppLog.i(TAG, "onResume");

        mResumed = true;

        // mResumed is set before the orientation task is posted, so the task sees the current
        // value.
        markShowByStatus();

        // The listener is built on an elastic executor, off the main thread; it is enabled only if
        // the provider is still resumed when the task runs.
        ExecutorUtilsExt.postOnElastic(new Runnable() {
            @Override
            public void run() {
                if (mOrientationListener == null) {
                    mOrientationListener = new OrientationEventListener(mFrameContainer.getContext(), SensorManager.SENSOR_DELAY_UI) {
                        @Override
                        public void onOrientationChanged(int orientation) {
                            Swan.get().mActivityCurrentOrientation = orientation;
                        }
                    };
                }
                if (mResumed) {
                    mOrientationListener.enable();
                }
            }
        }, "OrientationEventListener", 2);

        // Life state becomes JUST_RESUMED only after the show-by status has been recorded.
        updateLifeStatus(FrameLifeState.JUST_RESUMED);

        SwanOnHideIdentify.getInstance().reset();


        // The lock-screen helper receives the activity on every resume.
        LockScreenHelper.onSwanFrameResume(mActivity);
    }

    /**
     * Activity onStart回调逻辑处理
     */
    public void onStart() {
        // onStart runs even after destroy, unlike onPause and onStop; it stores JUST_STARTED,
        // which is not pushed anywhere once the frame is gone.
        SwanAppLog.i(TAG, "onStart");
        mIsBackground = false;
        updateLifeStatus(FrameLifeState.JUST_STARTED);
    }

    /**
     * Activity onStop的处理逻辑
     */
    public void onStop() {
        if (mDestroyed) {
            return;
        }
        SwanAppLog.i(TAG, "onStop");
        mIsBackground = true;
        // Stopping moves the frame down to JUST_CREATED.
        updateLifeStatus(FrameLifeState.JUST_CREATED);
        // 当swan app cancel启动后，执行本逻辑
        if (!hasActiveFrame()) {
            SwanAppPerformanceUBC.recordPerformanceEnd();
        }

        // The trace is saved on the IO executor; its exceptions are caught so a save failure
        // cannot crash the stop path.
        SwanAppExecutorUtils.postOnIO(new Runnable() {
            @Override
            public void run() {
                try {
                    SwanAppStabilityTracer.getInstance().saveTraceToFileIfNeed();
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.e(TAG, "SaveTraceException:", e);
                    }
                }
            }
        }, "tracer");
        // The log system is flushed with false on every stop.
        SwanAppRuntime.getSwanAppLogSystem().flush(false);
    }

    /**
     * 处理内存紧张的情况
     *
     * @param level 内存级别
     */
    public void onTrimMemory(int level) {
        // Memory trims reach only an active frame; during loading they are dropped.
        if (hasActiveFrame()) {
            mFrame.onTrimMemory(level);
        }
    }

    public void onWebModeUrlStart(String url) {
        // The frame is updated as a launch before the web URL starts, so a frame exists to host
        // the page.
        updateFrame(true);
        SwanAppCoreRuntime.getInstance().startWebModeUrl(url);
    }

    /**
     * 预加载下一个SwanApp需要的进程
     */
    public void preloadNextSwanAppProcess(Bundle extras) {
        // Uses the application context, so the preload service does not depend on this activity.
        Context context = AppRuntime.getAppContext();
        SwanAppPreloadHelper.startServiceForPreloadNext(context, extras);
    }

    public void registerCallback(ISwanAppActivityCallback callback) {

        // Callbacks registered while no frame exists are discarded, not kept for a later frame;
        // the same applies to unregisterCallback.
        if (mFrame != null) {
            mFrame.registerCallback(callback);
        }
    }

    /**
     * 在主线程依次执行 onPause、onStop、onDestroy 进行释放
     */
    public void release() {
        // Runs pause, stop and destroy in that order on the UI thread; a second call does nothing
        // because all three check mDestroyed.
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPause();
                onStop();
                onDestroy();
            }
        });
    }

    public void removeDebugRunningView() {
        if (mLocalDebugLayer != null) {
            LocalDebugViewHelper.removeDebugRunningView(mActivity, mLocalDebugLayer);
            mLocalDebugLayer = null;
        }
    }

    public void removeLoadingView() {
        if (mFrame != null) {
            mFrame.removeLoadingView();
        }
    }

    /**
     * Delegates to the frame's loading view, not to mLoadingView; with no frame nothing is shown.
     */
    public void showLoadingView() {
        if (mFrame != null) {
            mFrame.showLoadingView();
        }
    }

    /**
     * 展示应用启动界面
     *
     * @param isStillMaintaining 应用是否仍在维护中
     * @param event              用于传递消息以及携带参数的自定义参数
     */
    public void showSwanAppStartView(boolean isStillMaintaining, @Nullable SwanEvent.Impl event) {
        if (mLoadingView == null) {
            mLoadingView = new SwanAppLoadingView(mFrameContainer);
        }
        // Frame type 1 is passed as true for the first argument; every other frame type passes
        // false.
        mLoadingView.showSwanAppStartView(1 ==
                Swan.get().getApp().getInfo().getAppFrameType(), isStillMaintaining, event);
    }

    public void unregisterCallback(ISwanAppActivityCallback callback) {
        if (mFrame != null) {
            mFrame.unregisterCallback(callback);
        }
    }

    /**
     * The state is always stored, even without a frame, so the next swapFrame or updateFrame
     * applies it.
     */
    public synchronized void updateLifeStatus(@NonNull FrameLifeState lifeState) {
        mLifeStatus = lifeState;
        syncFrameLifeStatus();
    }

    public SwanActivityFrame getFrame() {
        return mFrame;
    }

    public SwanAppLoadingView getLoadingView() {
        return mLoadingView;
    }

    public String getShowBy() {
        return mShowBy;
    }

    public boolean isBackground() {
        return mIsBackground;
    }

    public boolean isFrameResumed() {
        return mResumed;
    }

    public void markShowByStatus() {
        // Called from onResume: it yields schema after loadApp and user otherwise, because onPause
        // clears the flag.
        if (mIsFromSchema) {
            mShowBy = SHOW_BY_SCHEMA;
        } else {
            mShowBy = SHOW_BY_USER;
        }
    }
}
