/*
 * Keeps ready-made light-frame web widgets so a launch can show its first page without building
 * one first. The singleton holds two pools. One is a preload list of unassigned widgets, refilled
 * on the UI thread two seconds after each take. The other maps a full first-page URL to its
 * assigned widget and hands each entry out once. startLightFramePage takes a preloaded widget,
 * files it under the first page's URL, pushes the first page, then posts core runtime preparation
 * to the UI thread.
 */
package com.baidu.swan.apps.lightframe;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.install.SwanAppBundleHelper;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.lightframe.util.SwanAppLightFrameUtil;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.monitor.SwanAppArrivalMonitor;
import com.baidu.swan.apps.performance.SwanAppPerformanceUBC;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.scheme.actions.route.FirstPageAction;
import com.baidu.swan.apps.util.SwanAppUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class SwanAppLiteFrameManager {
    private static final String TAG = "SwanAppLightFrameManager";

    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    // key: first page url , value: SwanAppLightFrameWebWidget
    private final Map<String, SwanAppLightFrameWebWidget> availableWidgets = new TreeMap<>();

    /**
     * Widgets built ahead of need and not yet tied to a page; they are taken from index 0.
     */
    private final ArrayList<SwanAppLightFrameWebWidget> preloadWidgets = new ArrayList<>();

    private final Object mPreloadLock = new Object();

    private final Object mAvailableLock = new Object();

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and JVM
     * class initialization runs that only once across threads.
     */
    public static class Singleton {
        private static final SwanAppLiteFrameManager INSTANCE = new SwanAppLiteFrameManager();

        private Singleton(){}
    }

    public static SwanAppLiteFrameManager getInstance() {
        return Singleton.INSTANCE;
    }

    private SwanAppLiteFrameManager() {}

    /**
     * Falls back to the application context when no context is given or the given activity is
     * finishing, so a new widget is not built on an activity that is going away.
     */
    private static Context obtainValidContext(Context context) {
        if (context == null) {
            return SwanAppRuntime.getAppContext();
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return SwanAppRuntime.getAppContext();
        }

        return context;
    }

    /**
     * Gives up quietly when the bundle has no config, or when there is no live frame container or
     * activity. The app is flagged as having launched a light frame only after those checks pass.
     */
    private void pushLightFrameFirstPage(SwanAppLaunchInfo launchInfo, SwanAppBundleHelper
            .SwanAppLoadInfo loadInfo) {
        SwanAppController controller = SwanAppController.getInstance();
        SwanAppConfigData mConfigData = loadInfo.mConfigData;
        if (mConfigData == null) {
            return;
        }

        String realFirstPageUrl =
                FirstPageAction.getFirstPageUrlWithoutCheck(controller, launchInfo, mConfigData);

        ISwanFrameContainer swanFrameContainer = Swan.get().getSwanFrameContainer();
        Activity activity = Swan.get().getActivity();
        if (swanFrameContainer == null || swanFrameContainer.isContainerFinishing()
                || activity == null) {
            return;
        }

        Swan.get().getApp().setHasLaunchLightFrame(true);

        SwanAppPageParam pageParams = SwanAppPageParam.createObject(realFirstPageUrl,
                controller.getBaseUrl());

        // The key is the full page URL built from base URL, page path and params;
        // obtainLightFrameWidget must get this same string to return the widget.
        final String key = SwanAppUtils.buildPageUrl(pageParams.mBaseUrl, pageParams.mPage,
                pageParams.mParams);

        // Returns a preloaded or freshly built widget attached to the current activity, and
        // schedules the next preload.
        SwanAppLightFrameWebWidget preloadLightFrameWidget =
                SwanAppLiteFrameManager.getInstance()
                .getPreloadLightFrameWidget(activity);

        SwanAppLiteFrameManager.getInstance()
                .pushLightFrameWidget(key, preloadLightFrameWidget);

        SwanAppArrivalMonitor.initFirstPageId(preloadLightFrameWidget.getWebViewId());

        FirstPageAction.pushFirstPage(launchInfo, loadInfo,
                "light_frame",
                realFirstPageUrl);

        SwanAppPerformanceUBC.recordFromLaunchInfoForStartup(launchInfo, false);
    }

    /**
     * Empties both pools, each under its own lock in turn; the widgets are not destroyed here.
     */
    public void clearAll() {
        synchronized (mAvailableLock) {
            availableWidgets.clear();
        }

        synchronized (mPreloadLock) {
            preloadWidgets.clear();
        }
    }

    /**
     * Hands out the oldest preloaded widget and removes it from the list, so no two callers get
     * the same one.
     */
    public SwanAppLightFrameWebWidget getPreloadLightFrameWidget(@Nullable Activity activity) {
        SwanAppLightFrameWebWidget widget = null;
        synchronized (mPreloadLock) {
            if (!preloadWidgets.isEmpty()) {
                widget = preloadWidgets.get(0);
            }

            if (widget != null) {
                preloadWidgets.remove(0);
                if (activity != null) {
                    widget.attachActivity(activity);
                }
                SwanAppLog.logToFile(TAG,
                        "getPreloadLightFrameWidget = " + widget);
            }
        }
        // regenerate webWidget
        if (widget == null || widget.isDestroyed()) {
            widget = null;
        }
        // Both an empty pool and a destroyed widget end up here. The new widget gets its context
        // from obtainValidContext, so a null or finishing activity falls back to the app context.
        if (widget == null) {
            final long startTime = System.currentTimeMillis();
            widget = new SwanAppLightFrameWebWidget(obtainValidContext(activity));

            if (DEBUG) {
                long endTime = System.currentTimeMillis();
                Log.d(TAG, "getPreloadLightFrameWidget newOne:" + widget + ";time cost:" +
                        (endTime - startTime));
            }
        }

        // Every call, hit or miss, posts a refill 2000 ms later using the app context;
        // preloadLightFrameWebWidget skips the refill when a widget is already waiting.
        SwanAppUtils.postOnUi(new Runnable() {
            @Override
            public void run() {
                if (DEBUG) {
                    Log.d(TAG, "getPreloadLightFrameWidget prepare next start.");
                }
                SwanAppLiteFrameManager.getInstance()
                        .preloadLightFrameWebWidget(AppRuntime.getAppContext());
            }
        }, 2000);

        return widget;
    }

    /**
     * One-shot lookup: the entry is removed as it is read, so a second call with the same URL
     * returns null. A null URL becomes the empty string because a naturally ordered TreeMap
     * rejects null keys.
     */
    public SwanAppLightFrameWebWidget obtainLightFrameWidget(String pageUrl) {
        SwanAppLightFrameWebWidget widget;

        synchronized (mAvailableLock) {
            if (pageUrl == null) {
                pageUrl = "";
            }
            widget = availableWidgets.get(pageUrl);
            if (widget != null) {
                availableWidgets.remove(pageUrl);
            }
        }

        return widget;
    }

    // 预加载一个 SwanAppLightFrameWebWidget
    public void preloadLightFrameWebWidget(Context context) {
        // The emptiness check and the add below take the lock separately, so the lock is not held
        // while the widget is built and timed.
        synchronized (mPreloadLock) {
            if (!preloadWidgets.isEmpty()) {
                return;
            }
        }

        final long startTime = System.currentTimeMillis();
        SwanAppLightFrameWebWidget widget =
                new SwanAppLightFrameWebWidget(obtainValidContext(context));

        long endTime = System.currentTimeMillis();
        SwanAppLog.logToFile(TAG,
                "preloadLightFrameWebWidget:" + widget + ";time cost:" +
                        (endTime - startTime));

        synchronized (mPreloadLock) {
            preloadWidgets.add(widget);
        }
        SwanAppLog.logToFile(TAG,
                "preloadLightFrameWebWidget end");
    }

    /**
     * Replaces any widget already stored under pageUrl; null is mapped to the empty string, as in
     * obtainLightFrameWidget.
     */
    public void pushLightFrameWidget(String pageUrl,
                                     SwanAppLightFrameWebWidget widget) {
        synchronized (mAvailableLock) {
            if (pageUrl == null) {
                pageUrl = "";
            }
            availableWidgets.put(pageUrl, widget);
        }
    }

    /**
     * Records launch statistics and sets up the first page synchronously. Preparing the page on
     * the core runtime is posted to the UI thread, so it runs after the current UI work rather
     * than inside this call.
     */
    public void startLightFramePage(@NonNull final SwanAppLaunchInfo launchInfo,
                                    @NonNull final SwanAppBundleHelper.SwanAppLoadInfo loadInfo) {
        SwanAppLightFrameUtil.launchLiteStatistic();
        pushLightFrameFirstPage(launchInfo, loadInfo);

        SwanAppUtils.postOnUi(new Runnable() {
            @Override
            public void run() {
                if (DEBUG) {
                    Log.d(TAG, "start prepare runtime from lightFrame");
                }
                SwanAppCoreRuntime.getInstance().prepareSwanAppPage(launchInfo, loadInfo, true);
            }
        });
    }
}
