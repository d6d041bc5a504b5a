/*
 * Base controller for a Swan app runtime that ties the shared `Swan` context, the
 * `SwanAppCoreRuntime` singleton and one `SwanAppCollectionPolicy` into the app's lifecycle. The
 * constructor creates the policy with this controller as its listener. Going to the foreground
 * stops the policy's timeout and going to the background may start it; `onRequestedCollect` then
 * finishes the activity without animation. `doRelease` stops and drops the policy under the same
 * lock that `registerReceiver` and `unregisterReceiver` take, then clears process-wide singletons.
 * Around this sit helpers for debug views, per-page window config and screen or window size.
 */
package com.baidu.swan.apps.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameMenuControl;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameViewRoot;
import com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewManager;
import com.baidu.swan.apps.aps.SwanAppApsUtils;
import com.baidu.swan.apps.console.ConsoleProvider;
import com.baidu.swan.apps.console.property.SwanAppPropertyWindow;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.core.slave.SwanAppSlavePool;
import com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.event.JSEventHandler;
import com.baidu.swan.apps.event.message.SwanAppBaseMessage;
import com.baidu.swan.apps.event.message.SwanAppNativeMessage;
import com.baidu.swan.apps.event.message.SwanAppWebMessage;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.install.BundleLoadCallback;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.landscapedevice.LandscapeDeviceViewConfig;
import com.baidu.swan.apps.landscapedevice.LandscapeDeviceViewManager;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.lightframe.prefetch.SwanLightFramePrefetchManager;
import com.baidu.swan.apps.performance.SwanAppPerformanceTrace;
import com.baidu.swan.apps.performance.apis.pending.SwanLaunchApiPendingMgr;
import com.baidu.swan.apps.performance.data.appjson.SwanAppJsonBatchParser;
import com.baidu.swan.apps.permission.SwanAppPermission;
import com.baidu.swan.apps.process.delegate.observe.observable.SwanAppMessengerObservable;
import com.baidu.swan.apps.process.messaging.SwanAppMessenger;
import com.baidu.swan.apps.process.messaging.SwanMsgCooker;
import com.baidu.swan.apps.res.ui.FullScreenFloatView;
import com.baidu.swan.apps.res.ui.FullScreenFloatViewManager;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.SwanContext;
import com.baidu.swan.apps.runtime.config.BaseGameConfigData;
import com.baidu.swan.apps.runtime.config.PageConfigData;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.runtime.config.WindowConfig;
import com.baidu.swan.apps.storage.filesystem.EmptyFilePaths;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;
import com.baidu.swan.apps.swancookie.SwanCookieManager;
import com.baidu.swan.apps.swancore.model.SwanCoreVersion;
import com.baidu.swan.apps.util.SwanActivityTaskManager;
import com.baidu.swan.apps.util.SwanAppAPIUtils;
import com.baidu.swan.apps.util.SwanAppRomUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.SwanOnHideIdentify;
import com.baidu.swan.apps.view.narootview.SwanAppNARootViewManager;
import com.baidu.swan.apps.web.SwanWebModeController;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;

public abstract class AiBaseController implements IAiController {
    /**
     * Gates both the `checkState` exception and the warning and debug logs, so release builds
     * neither throw nor log here.
     */
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private static final String TAG = "AiBaseController";
    /**
     * Set only through `setBaseUrl`, and used by `getPageWindowConfig` as the key for page window
     * config lookups.
     */
    protected String mAppBundlePath;
    /**
     * Created in the constructor and set to null by `doRelease`; code that can run after release
     * must null-check it, as `checkAndStartCollectionTimeout` and the receiver methods do.
     */
    protected SwanAppCollectionPolicy mCollectionPolicy;
    /**
     * Created lazily by `initConsoleButton` in the activity's content view, and detached from its
     * parent by `releaseConsole`.
     */
    protected FullScreenFloatView mConsoleButton;
    protected ISwanAppConsoleManager mConsoleManager;
    protected BaseGameConfigData mGameConfigData;
    /**
     * Set to true as the first step of `doRelease`; nothing in this class clears it again.
     */
    protected boolean mIsReleased;
    /**
     * Set to true by `onAppForeground` and `requestCollectionPolicyContinueFlag`, and to false by
     * `requestCollectionPolicyStopFlag`.
     */
    protected boolean mNeedCountTimer;
    /**
     * Resolves a page's `WindowConfig` from a key, a page path and the app-level window config.
     */
    protected PageConfigData mPagesConfig = new PageConfigData();
    /**
     * Created lazily by `initPropertyWindow` under the frame container's root view, and detached
     * by `releasePropertyWindow`.
     */
    protected SwanAppPropertyWindow mPropertyWindow;

    /**
     * Takes the floating console button out of whatever `ViewGroup` holds it, then releases the
     * console manager's console and finally the provider.
     */
    private void releaseConsole() {
        if (this.mConsoleButton != null) {
            ViewParent parent = this.mConsoleButton.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.mConsoleButton);
            }
        }
        if (this.mConsoleManager != null) {
            this.mConsoleManager.releaseConsole();
        }
        ConsoleProvider.release();
    }

    /**
     * Detaches the property window only when its parent is a `ViewGroup`; a window that was never
     * attached is left alone.
     */
    private void releasePropertyWindow() {
        if (this.mPropertyWindow != null) {
            ViewParent parent = this.mPropertyWindow.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.mPropertyWindow);
            }
        }
    }

    /**
     * Touching the core runtime singleton first makes sure it exists before any load or messaging
     * call; the policy is given this controller so it can call back into it.
     */
    public AiBaseController() {
        SwanAppCoreRuntime.getInstance();
        this.mCollectionPolicy = new SwanAppCollectionPolicy();
        this.mCollectionPolicy.setCollectionListener(this);
    }

    @Override
    @CallSuper
    public void asyncLoadSwanApp(SwanAppLaunchInfo launchInfo, BundleLoadCallback callback) {
        checkState();
    }

    @Override
    @CallSuper
    public void syncLoadSwanApp(SwanAppLaunchInfo launchInfo, BundleLoadCallback callback) {
        checkState();
    }

    @SuppressLint({"BDThrowableCheck"})
    public void checkState() {
        if (getActivity() == null && DEBUG) {
            throw new IllegalStateException("AiBaseController: This method should be called after setActivityRef");
        }
    }

    @Override
    public void checkAndStartCollectionTimeout() {
        if (isStartCollectionTimeOut() && this.mCollectionPolicy != null) {
            this.mCollectionPolicy.startCollectionTimeOut();
        }
    }

    @Override
    @CallSuper
    public void doRelease() {
        this.mIsReleased = true;
        if (this.mCollectionPolicy != null) {
            synchronized (this) {
                this.mCollectionPolicy.stopCollectionTimeOut();
                this.mCollectionPolicy = null;
            }
        }
        SwanAppMessengerObservable.getInstance().release();
        releaseConsole();
        releasePropertyWindow();
        SwanAppJsonBatchParser.get().releaseCache(Swan.get().getAppId());
        SwanCookieManager.release(true);
        SwanLaunchApiPendingMgr.get().clear();
        SwanLightFramePrefetchManager.getInstance().clear();
        SwanAppPermission.release();
        JSEventHandler.getInstance().clear();
        SwanAppSlavePool.clearAll();
    }

    @Override
    public void preloadSwanAppRuntime(Intent intent) {
        SwanAppCoreRuntime.getInstance().preloadCoreRuntime(intent);
    }

    @Override
    public SwanAppConfigData getConfigData() {
        SwanContext swan = Swan.get();
        if (swan.hasAppOccupied()) {
            return swan.getApp().getConfig();
        }
        return null;
    }

    @Override
    public String getFirstPageUrl() {
        SwanAppConfigData config = getConfigData();
        return config == null ? "" : config.getFirstPageUrl();
    }

    @Override
    public String getSlaveWebViewId() {
        SwanAppFragment fragment = getTopSwanAppFragment();
        if (fragment != null) {
            return fragment.getSlaveWebViewId();
        }
        return "";
    }

    @Override
    public View getBdWebViewBySlaveId(String slaveId) {
        ISwanAppWebViewManager wvm = getWebViewManager(slaveId);
        if (wvm == null) {
            return null;
        }
        ISwanAppWebView wv = wvm.getWebView();
        if (wv == null) {
            return null;
        }
        return wv.getCurrentWebView();
    }

    @Override
    public ISwanAppWebView getNgWebView() {
        ISwanAppWebViewManager wvm = getWebViewManager(getSlaveWebViewId());
        if (wvm == null) {
            return null;
        }
        return wvm.getWebView();
    }

    @Override
    public boolean isSupportDebug() {
        SwanApp app = SwanApp.get();
        SwanAppLaunchInfo.Impl launchInfo = app != null ? app.getLaunchInfo() : null;
        return (launchInfo == null || !((DEBUG && launchInfo.isDebug()) || SwanAppApsUtils.isTrialPackage(launchInfo) || SwanAppApsUtils.isDevPackage(launchInfo))) ? false : true;
    }

    @Override
    @DebugTrace
    public ISwanAppConsoleManager getConsoleManager() {
        final ISwanAppConsoleManager manager = ConsoleProvider.getConsoleManager();
        ISwanFrameContainer container = Swan.get().getSwanFrameContainer();
        if (container != null) {
            final ViewGroup parent = (ViewGroup) container.getRootView();
            SwanAppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    manager.addToParent(parent);
                }
            });
        }
        return manager;
    }

    @Override
    public FullScreenFloatView initConsoleButton(final Activity activity) {
        checkState();
        if (activity == null) {
            return null;
        }
        if (this.mConsoleButton == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            this.mConsoleButton = FullScreenFloatViewManager.addFloatView(activity, content, 2);
            this.mConsoleButton.setFloatButtonText(activity.getString(R.string.aiapps_sconsole));
            this.mConsoleButton.setFloatImageBackground(R.drawable.aiapps_float_view_button_shape);
            this.mConsoleButton.setVisibility(View.GONE);
            this.mConsoleButton.setDragImageListener(new FullScreenFloatView.DragImageClickListener() {
                @Override
                public void onClick() {
                    AiBaseController.this.getConsoleManager().toggleConsoleVisibility();
                }

                @Override
                public void onDrag() {
                }
            });
        }
        return this.mConsoleButton;
    }

    @Override
    public SwanAppPropertyWindow initPropertyWindow(Activity activity) {
        checkState();
        if (activity == null) {
            return null;
        }
        ISwanFrameContainer swanFrameContainer = Swan.get().getSwanFrameContainer();
        if (swanFrameContainer == null) {
            return null;
        }
        if (this.mPropertyWindow == null) {
            ViewGroup parent = (ViewGroup) swanFrameContainer.getRootView();
            if (parent != null) {
                this.mPropertyWindow = new SwanAppPropertyWindow(activity);
                this.mPropertyWindow.setVisibility(View.GONE);
                parent.addView(this.mPropertyWindow);
            }
        }
        return this.mPropertyWindow;
    }

    @Override
    @NonNull
    public final ISwanFilePaths getSwanFilePaths() {
        SwanApp swanApp = SwanApp.getOrNull();
        if (swanApp == null) {
            return new EmptyFilePaths();
        }
        return swanApp.getSwanFilePaths();
    }

    @Override
    @NonNull
    public Pair<Integer, Integer> getCurWindowSize() {
        SwanAppFragment fragment = getTopSwanAppFragment();
        if (fragment == null) {
            return new Pair<>(0, 0);
        }
        return fragment.getCurWindowSize();
    }

    @Override
    @NonNull
    public Pair<Integer, Integer> getCurWindowSafeSize() {
        Pair<Integer, Integer> windowSize = getCurWindowSize();
        int curWindowWidth = windowSize.first.intValue();
        int curWindowHeight = windowSize.second.intValue();
        if (curWindowWidth != 0 && curWindowHeight != 0) {
            Pair<Integer, Integer> screenSize = getCurScreenSize();
            int curScreenWidth = screenSize.first.intValue();
            int curScreenMaxHeight = screenSize.second.intValue();
            if (curWindowWidth > curScreenWidth || curWindowHeight > curScreenMaxHeight) {
                // The notch height is read only on Android P and later; on older versions it
                // counts as zero.
                int topNotchHeight = SwanAppAPIUtils.hasAndroidP() ? SwanAppRomUtils.getPortraitTopNotchHeight(AppRuntime.getAppContext()) : 0;
                int curScreenHeight = curScreenWidth;
                if (SwanAppUIUtils.isScreenLand()) {
                    curScreenHeight += topNotchHeight;
                }
                if (curScreenHeight < curWindowHeight) {
                    curWindowWidth = curScreenWidth;
                    curWindowHeight = SwanAppUIUtils.getSwanAppWindowHeight(AppRuntime.getAppContext());
                } else {
                    curWindowWidth = curScreenWidth;
                    curWindowHeight = curScreenMaxHeight - (curScreenHeight - curWindowHeight);
                }
            }
        }
        // A width still unknown at this point comes from the landscape device content width, but
        // only when landscape adaptation is enabled and the info view is needed for the current
        // activity.
        if (curWindowWidth == 0 && SwanAppRuntime.getLandscapeDeviceConfig().adaptLandscapeDeviceEnabled() && LandscapeDeviceViewManager.needShowLandscapeInfoView(Swan.get().getActivity(), true)) {
            LandscapeDeviceViewConfig config = LandscapeDeviceViewConfig.getCurrentLandscapeDeviceViewConfig();
            curWindowWidth = config.contentWidth;
        }
        // Last fallbacks: display width for the width, and the Swan window height for the height.
        if (curWindowWidth == 0) {
            curWindowWidth = SwanAppUIUtils.getDisplayWidth(AppRuntime.getAppContext());
        }
        if (curWindowHeight == 0) {
            curWindowHeight = SwanAppUIUtils.getSwanAppWindowHeight(AppRuntime.getAppContext());
        }
        return new Pair<>(Integer.valueOf(curWindowWidth), Integer.valueOf(curWindowHeight));
    }

    @Override
    @NonNull
    public Pair<Integer, Integer> getCurScreenSize() {
        int measuredHeight;
        int measuredWidth;
        int measuredHeight2;
        Context context = AppRuntime.getAppContext();
        int maxScreenHeight = SwanAppUIUtils.getDisplayHeight(context);
        int maxScreenWidth = SwanAppUIUtils.getDisplayWidth(context);
        Activity activity = Swan.get().getActivity();
        if (activity == null) {
            measuredHeight = 0;
            measuredWidth = 0;
        } else {
            Window window = Swan.get().getActivity().getWindow();
            if (window == null) {
                measuredHeight = 0;
                measuredWidth = 0;
            } else {
                ViewGroup parent = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
                if (parent == null || !parent.isLaidOut()) {
                    measuredHeight = 0;
                    measuredWidth = 0;
                } else {
                    measuredWidth = parent.getMeasuredWidth();
                    measuredHeight = parent.getMeasuredHeight();
                }
            }
        }
        boolean isLandScape = SwanAppUIUtils.isScreenLand();
        int curScreenHeight = measuredHeight;
        int curScreenWidth = measuredWidth;
        // The top notch is handled the same way as in `getCurWindowSafeSize`: its height is zero
        // before Android P.
        int topNotchHeight = SwanAppAPIUtils.hasAndroidP() ? SwanAppRomUtils.getPortraitTopNotchHeight(context) : 0;
        if (curScreenWidth > 0 && curScreenHeight > 0) {
            // Content view orientation differs from the display: swap width and height
            int widthHeightSymbol = (maxScreenWidth - maxScreenHeight) * (curScreenWidth - curScreenHeight);
            if (widthHeightSymbol < 0) {
                if (isLandScape) {
                    measuredHeight2 = curScreenHeight - topNotchHeight;
                } else {
                    measuredHeight2 = curScreenHeight;
                }
                if (!isLandScape) {
                    curScreenWidth += topNotchHeight;
                }
                curScreenHeight = curScreenWidth;
                curScreenWidth = measuredHeight2;
            }
        }
        // Each side keeps the larger of the measured and display values. When the measured side is
        // smaller, the notch is added to the display width in landscape or to the display height
        // in portrait: the example above returns 1080x2420.
        if (curScreenWidth >= maxScreenWidth) {
            maxScreenWidth = curScreenWidth;
        } else if (isLandScape) {
            maxScreenWidth += topNotchHeight;
        }
        if (curScreenHeight >= maxScreenHeight) {
            maxScreenHeight = curScreenHeight;
        } else if (!isLandScape) {
            maxScreenHeight += topNotchHeight;
        }
        return new Pair<>(Integer.valueOf(maxScreenWidth), Integer.valueOf(maxScreenHeight));
    }

    @Override
    public ISwanPageManager getSwanPageManager() {
        ISwanFrameContainer swanFrameContainer = Swan.get().getSwanFrameContainer();
        if (swanFrameContainer == null) {
            return null;
        }
        return swanFrameContainer.getSwanPageManager();
    }

    @Override
    public SwanAppFragment getTopSwanAppFragment() {
        ISwanPageManager swanPageManager = getSwanPageManager();
        if (swanPageManager == null) {
            return null;
        }
        return swanPageManager.getTopSwanAppFragment();
    }

    @Override
    public SwanAppNARootViewManager getSwanAppNARootViewManager() {
        ISwanPageManager pageManager = getSwanPageManager();
        if (pageManager == null) {
            return null;
        }
        SwanAppFragment topFragment = pageManager.getTopSwanAppFragment();
        if (topFragment == null) {
            return null;
        }
        return topFragment.getSwanAppNARootViewManager();
    }

    @Override
    @NonNull
    public WindowConfig getPageWindowConfig(String path) {
        SwanAppConfigData config = getConfigData();
        if (config == null) {
            if (DEBUG) {
                Log.w(TAG, "#getPageWindowConfig mConfigData=null stack=" + Log.getStackTraceString(new Exception()));
            }
            return WindowConfig.createNullObject();
        }
        return this.mPagesConfig.obtainWindowConfig(getBaseUrl(), path, config.mWindowConfig);
    }

    @Override
    public WindowConfig obtainNewWindowConfig(String path) {
        SwanAppConfigData config = getConfigData();
        if (config == null) {
            if (DEBUG) {
                Log.w(TAG, "#obtainNewWindowConfig mConfigData=null stack=" + Log.getStackTraceString(new Exception()));
            }
            return WindowConfig.createNullObject();
        }
        return this.mPagesConfig.obtainNewWindowConfig(getBaseUrl(), path, config.mWindowConfig);
    }

    @Override
    @NonNull
    public WindowConfig getPageWindowConfig(String path, SwanAppConfigData appConfigData, String pagesConfigKey) {
        if (appConfigData != null && !TextUtils.isEmpty(pagesConfigKey)) {
            return this.mPagesConfig.obtainWindowConfig(pagesConfigKey, path, appConfigData.mWindowConfig);
        }
        return getPageWindowConfig(path);
    }

    @Override
    @CallSuper
    public void onAppForeground() {
        checkState();
        String appId = SwanApp.getSwanAppId();
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        this.mNeedCountTimer = true;
        this.mCollectionPolicy.stopCollectionTimeOut();
        Bundle bundle = new Bundle();
        bundle.putString("app_id", appId);
        bundle.putInt("task_id", getActivity().getTaskId());
        SwanAppMessenger.get().send(new SwanMsgCooker(9, bundle).addServiceTarget());
        String appKey = SwanApp.getOrNull() == null ? "" : SwanApp.getOrNull().getAppKey();
        SwanAppRuntime.getLifecycle().onAppForeground(appKey);
    }

    @Override
    @CallSuper
    public void onAppBackground() {
        String appId = SwanApp.getSwanAppId();
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        checkAndStartCollectionTimeout();
        SwanApp swanApp = SwanApp.getOrNull();
        if (swanApp != null) {
            swanApp.getSwanForbidden().checkIsForbidden(swanApp.getAppId());
        }
        Bundle bundle = new Bundle();
        bundle.putString("app_id", appId);
        bundle.putInt("task_id", SwanOnHideIdentify.getInstance().getExitType());
        SwanAppMessenger.get().send(new SwanMsgCooker(10, bundle).addServiceTarget());
        String appKey = SwanApp.getOrNull() == null ? "" : SwanApp.getOrNull().getAppKey();
        SwanAppRuntime.getLifecycle().onAppBackground(appKey);
        Context appContext = AppRuntime.getAppContext();
        SwanAppRuntime.getAppDownloadRuntime().handleAdDownload(appContext, null, DownloadParams.SwanAppDownloadType.TYPE_STOP_SERVICE, null);
    }

    @Override
    public void onRequestedCollect(int reason) {
        checkState();
        SwanActivityTaskManager.getInstance().notifyBackgroundKillEvent(Swan.get().getActivity());
        exit(false);
    }

    @Override
    public ISwanAppWebViewManager getWebViewManager(String slaveId) {
        // Every slave id lookup goes to the core runtime singleton, so all controllers share one
        // set of web view managers.
        return SwanAppCoreRuntime.getInstance().getWebViewManager(slaveId);
    }

    @Override
    public void handleNativeMessage(SwanAppNativeMessage nativeMessage, boolean needEncode) {
        SwanAppPerformanceTrace.log("postMessage", "handleNativeMessage start.");
        if (nativeMessage == null) {
            return;
        }
        SwanAppWebMessage message = new SwanAppWebMessage<>();
        message.mData = nativeMessage.mData;
        message.mNeedEncode = needEncode;
        if (DEBUG) {
            Log.d(TAG, "handleNativeMessage data: " + nativeMessage.mData + " ; needEncode = " + needEncode);
        }
        sendJSMessage(nativeMessage.mWebViewId, message);
        SwanAppPerformanceTrace.log("postMessage", "handleNativeMessage end.");
    }

    @Override
    public void sendJSMessage(SwanAppBaseMessage msg) {
        if (!Swan.get().getApp().isWebModeStart()) {
            SwanAppCoreRuntime.getInstance().sendJSMessage(msg);
            return;
        }
        String webViewId = SwanWebModeController.getInstance().getWebViewId();
        SwanAppCoreRuntime.getInstance().sendJSMessage(webViewId, msg);
    }

    @Override
    public void sendJSMessage(String webViewId, SwanAppBaseMessage msg) {
        SwanAppCoreRuntime.getInstance().sendJSMessage(webViewId, msg);
    }

    @Override
    public String getBaseUrl() {
        if (TextUtils.isEmpty(this.mAppBundlePath)) {
            return "";
        }
        return this.mAppBundlePath;
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        this.mAppBundlePath = baseUrl;
    }

    @Override
    public String getLaunchUrl() {
        SwanApp aiApp = SwanApp.getOrNull();
        if (aiApp == null || aiApp.getLaunchInfo() == null) {
            return null;
        }
        return SwanAppLaunchInfo.getPageInfo(aiApp.getLaunchInfo(), SwanAppController.getInstance().getConfigData());
    }

    @Override
    public Activity getActivity() {
        return Swan.get().getActivity();
    }

    @Override
    public void requestCollectionPolicyContinueFlag() {
        this.mNeedCountTimer = true;
    }

    @Override
    public void requestCollectionPolicyStopFlag() {
        this.mNeedCountTimer = false;
    }

    @Override
    public void showLoadingView() {
        ISwanFrameContainer container = Swan.get().getSwanFrameContainer();
        if (container != null && !container.isContainerFinishing()) {
            container.showLoadingView();
        }
    }

    @Override
    public void removeLoadingView() {
        ISwanFrameContainer container = Swan.get().getSwanFrameContainer();
        if (container != null && !container.isContainerFinishing()) {
            container.removeLoadingView();
        }
    }

    @Override
    public ISwanGameViewRoot getSwanGameNAViewManager() {
        return null;
    }

    @Override
    public ISwanGameViewRoot getSwanGameAdViewManager() {
        return null;
    }

    @Override
    public ISwanGameMenuControl getSwanGameMenuControl() {
        return null;
    }

    @Override
    @Nullable
    public SwanApp getSwanApp() {
        return SwanApp.get();
    }

    @Override
    public SwanCoreVersion getCoreVersion() {
        return null;
    }

    @Override
    public BaseGameConfigData getGameConfigData() {
        return this.mGameConfigData;
    }

    @Override
    public void registerReceiver(Context context) {
        checkState();
        synchronized (this) {
            if (this.mCollectionPolicy != null) {
                this.mCollectionPolicy.addScreenListener(context);
            }
        }
    }

    @Override
    public void unregisterReceiver(Context context) {
        synchronized (this) {
            if (this.mCollectionPolicy != null) {
                this.mCollectionPolicy.removeScreenListener(context);
            }
        }
    }

    @Override
    public void exit() {
        exit(true);
    }

    private void exit(final boolean hasAnim) {
        // Posts the work to the UI thread and reads the activity again when it runs, because it
        // may have changed since the post. Only a `SwanAppActivity` is finished. The task id is
        // read before `finish`, the transition is set right after `finish` as Android requires,
        // and then the task record is removed.
        if (Swan.get().getActivity() != null) {
            SwanAppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity curActivity = Swan.get().getActivity();
                    if (curActivity instanceof SwanAppActivity) {
                        int taskId = curActivity.getTaskId();
                        curActivity.finish();
                        if (hasAnim) {
                            curActivity.overridePendingTransition(0, R.anim.aiapps_slide_out_to_right_zadjustment_top);
                        }
                        SwanActivityTaskManager.getInstance().findAndRemoveTask(taskId);
                    }
                }
            });
        }
    }
}
