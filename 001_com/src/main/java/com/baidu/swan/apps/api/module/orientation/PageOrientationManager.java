/*
 * Keeps a swan page's screen orientation in step with its PageOrientationConfig and tells the
 * front end when the orientation changes. The page show, page hide, fullscreen-view and restore
 * hooks read the top fragment's config and pass the chosen orientation string to one shared
 * SwanPageRotator. That config holds the static config, the lock flag with its locked orientation,
 * the current orientation and the covered-by-fullscreen flag. Configuration changes update the
 * recorded current orientation and send a screenOrientationChange message with screen and
 * safe-window sizes in dp. A fullscreen view marks the page covered, so onPageShow leaves
 * orientation alone until restoreScreenOrientation clears the flag; embedded-view containers are
 * skipped.
 */
package com.baidu.swan.apps.api.module.orientation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.embed.SwanFrameContainerType;
import com.baidu.swan.apps.event.message.SwanAppCustomMessage;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppJSONUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;

import org.json.JSONObject;

/**
 * 页面旋转管理类
 */
public class PageOrientationManager implements PageOrientationConstants {

    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    private static final String TAG = "PageOrientationManager";
    /**
     * Delay in milliseconds, passed to postDelayed, before a configuration-change event is sent
     * through the slave web view.
     */
    private static final int ORIENTATION_EVENT_DELAY_INTERVAL = 50;
    /**
     * The one rotator shared by every page and hook; getPageRotator hands out this same instance,
     * so its temporary-orientation state is global.
     */
    private static final SwanPageRotator PAGE_ROUTER = new SwanPageRotator();

    /**
     * 获取 Activity 设置的 Orientation
     *
     * @param activity Activity
     * @return config
     */
    @SuppressLint("SwitchIntDef")
    @NonNull
    public static String getActivityRequestedOrientation(@NonNull Activity activity) {
        // Only the four constants below map to config strings; unspecified, sensor and any other
        // requested value give "unknown".
        int ori = activity.getRequestedOrientation();
        switch (ori) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return "landscape";
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                return "reverseLandscape";
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                return "portrait";
            case ActivityInfo.SCREEN_ORIENTATION_USER:
                return "auto";
            default:
                return "unknown";
        }
    }

    /**
     * 获取当前屏幕的 Orientation
     *
     * @param context Activity
     * @return config
     */
    @NonNull
    public static String getCurrentScreenOrientation(@NonNull Activity context) {
        // ROTATION_0 and any unlisted value fall through to "portrait"; ROTATION_180 gives
        // "reversPortrait", a value setScreenOrientation does not apply.
        int rotation = context.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return "landscape";
            case Surface.ROTATION_180:
                return "reversPortrait";
            case Surface.ROTATION_270:
                return "reverseLandscape";
            default:
                return "portrait";
        }
    }

    /**
     * 监听屏幕变化
     *
     * @param swanFragment fragment
     * @param configuration 屏幕信息
     */
    public static void onConfigurationChanged(@NonNull final SwanAppFragment swanFragment,
                                              Configuration configuration) {
        // A null configuration or an undefined orientation is ignored, leaving the config and the
        // front end untouched.
        if (configuration == null || configuration.orientation == Configuration.ORIENTATION_UNDEFINED) {
            return;
        }
        // Only the visible page reacts, so hidden fragments neither overwrite their recorded
        // orientation nor send events.
        if (!swanFragment.getPageContainer().getPageVisibleHint()) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "onConfigurationChanged:" + configuration.orientation);
        }
        final String orientation;
        // There are just two outcomes: any orientation other than landscape, such as square, is
        // reported as portrait.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "landscape";
        } else {
            orientation = "portrait";
        }
        // Records the new orientation so that onPageShow can later compare it with the actual
        // screen and avoid a duplicate event.
        PageOrientationConfig orientationConfig = swanFragment.getOrientationConfig();
        if (orientationConfig != null) {
            orientationConfig.currentOrientation = orientation;
        }
        View swanWebView = SwanAppController.getInstance().getBdWebViewBySlaveId(swanFragment.getSlaveWebViewId());
        // With a slave web view, the event is queued on that view and sent after the 50 ms delay,
        // so the sizes are read at that later moment; without one it is sent at once.
        if (swanWebView != null) {
            // 延迟发送方向变化事件
            swanWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendOrientationChangeToSwanJs(orientation);
                }
            }, ORIENTATION_EVENT_DELAY_INTERVAL);
        } else {
            sendOrientationChangeToSwanJs(orientation);
        }
    }

    /**
     * 全屏视图显示时，标记当前页面被覆盖
     */
    public static void onFullscreenViewShow() {
        // Embedded containers, or no container at all, never mark a page as covered.
        final ISwanFrameContainer container = Swan.get().getSwanFrameContainer();
        if (container == null || container.getContainerType() == SwanFrameContainerType.EMBED_VIEW) {
            return;
        }
        PageOrientationConfig currentOrientationConfig = null;
        SwanAppFragment currentFragment = SwanAppController.getInstance().getTopSwanAppFragment();
        if (currentFragment != null) {
            currentOrientationConfig = currentFragment.getOrientationConfig();
        }
        if (currentOrientationConfig != null) {
            // This flag makes onPageShow skip its orientation reset; only restoreScreenOrientation
            // clears it.
            currentOrientationConfig.isCoveredByFullscreenView = true;
        }
    }

    /**
     * 页面隐藏的时机处理事件
     *
     * @param activity activity
     * @param currentConfig config
     */
    public static void onPageHide(Activity activity, PageOrientationConfig currentConfig) {
        // Both arguments are unused; reset clears any temporary orientation and disables the
        // sensor listener so it stops acting for a page that is gone.
        PAGE_ROUTER.reset();
    }

    /**
     * 页面显示的时机处理事件
     *
     * @param activity activity
     * @param currentConfig config
     */
    public static void onPageShow(Activity activity, PageOrientationConfig currentConfig) {
        if (activity == null || currentConfig == null) {
            return;
        }
        ISwanFrameContainer container = Swan.get().getSwanFrameContainer();
        // Embedded containers do not get their orientation driven by page configs.
        if (container == null || container.getContainerType() == SwanFrameContainerType.EMBED_VIEW) {
            return;
        }
        if (currentConfig.isCoveredByFullscreenView) {
            // 页面被全屏视图覆盖，不做旋转样式的重置
            return;
        }
        String screenOrientation;
        if (SwanAppUIUtils.isScreenLand()) {
            screenOrientation = "landscape";
        } else {
            screenOrientation = "portrait";
        }
        // On first show nothing is recorded yet, so the real screen orientation is stored without
        // an event.
        if (TextUtils.isEmpty(currentConfig.currentOrientation)) {
            currentConfig.currentOrientation = screenOrientation;
        } else if (TextUtils.equals(currentConfig.staticConfig, "auto")
                && !currentConfig.isOrientationLocked && !TextUtils.isEmpty(currentConfig.currentOrientation)
                && !TextUtils.equals(screenOrientation, currentConfig.currentOrientation)) {
            // 配置为auto且屏幕方向与记录不一致时，更新并通知前端
            currentConfig.currentOrientation = screenOrientation;
            // Example: static config "auto", unlocked, recorded "portrait", screen now landscape,
            // so "landscape" is recorded and sent; locked or fixed pages get no event here.
            sendOrientationChangeToSwanJs(screenOrientation);
        }
        String orientation;
        // A lock takes precedence over the static page config.
        if (currentConfig.isOrientationLocked) {
            // 页面被锁定时使用锁定的方向
            orientation = currentConfig.lockedOrientation;
        } else {
            orientation = currentConfig.staticConfig;
        }
        // Strings other than portrait, landscape, reverseLandscape and auto leave the activity's
        // requested orientation unchanged, though the rotator is still reset.
        PAGE_ROUTER.setScreenOrientation(activity, orientation);
    }

    /**
     * 释放页面旋转器
     */
    public static void release() {
        PAGE_ROUTER.release();
    }

    /**
     * 根据当前 fragment 的配置恢复界面方向
     *
     * @param requestedOrientation activity requestedOrientation
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public static void restoreScreenOrientation(@NonNull final Activity activity, int requestedOrientation) {
        // Embedded or missing containers fall back to the caller's raw requested orientation.
        final ISwanFrameContainer container = Swan.get().getSwanFrameContainer();
        if (container == null || container.getContainerType() == SwanFrameContainerType.EMBED_VIEW) {
            activity.setRequestedOrientation(requestedOrientation);
            return;
        }
        PageOrientationConfig currentOrientationConfig = null;
        SwanAppFragment currentFragment = SwanAppController.getInstance().getTopSwanAppFragment();
        if (currentFragment != null) {
            currentOrientationConfig = currentFragment.getOrientationConfig();
        }
        // No top fragment or no config also falls back to the raw requested orientation.
        if (currentOrientationConfig == null) {
            activity.setRequestedOrientation(requestedOrientation);
            return;
        }
        String orientation;
        if (currentOrientationConfig.isOrientationLocked) {
            // 页面被锁定时使用锁定的方向
            orientation = currentOrientationConfig.lockedOrientation;
        } else {
            orientation = currentOrientationConfig.staticConfig;
        }
        // Clearing the flag lets later onPageShow calls apply the config again.
        currentOrientationConfig.isCoveredByFullscreenView = false;
        PAGE_ROUTER.setScreenOrientation(activity, orientation);
    }

    /**
     * 发送消息到前端，orientation发生变化
     *
     * @param orientation 方向
     */
    private static void sendOrientationChangeToSwanJs(String orientation) {
        // Pair first is width and second is height, both converted from px to dp below; the safe
        // size becomes windowWidth and windowHeight.
        Pair<Integer, Integer> screenSize = SwanAppController.getInstance().getCurScreenSize();
        int screenHeight = SwanAppUIUtils.px2dp(screenSize.second);
        int screenWidth = SwanAppUIUtils.px2dp(screenSize.first);
        Pair<Integer, Integer> safeSize = SwanAppController.getInstance().getCurWindowSafeSize();
        int windowsHeight = SwanAppUIUtils.px2dp(safeSize.second);
        int windowWidth = SwanAppUIUtils.px2dp(safeSize.first);
        JSONObject data = new JSONObject();
        SwanAppJSONUtils.setValue(data, "statusBarHeight",
                SwanAppUIUtils.px2dp(SwanAppUIUtils.getStatusBarHeight()));
        SwanAppJSONUtils.setValue(data, "windowWidth", windowWidth);
        SwanAppJSONUtils.setValue(data, "windowHeight", windowsHeight);
        SwanAppJSONUtils.setValue(data, "screenWidth", screenWidth);
        SwanAppJSONUtils.setValue(data, "screenHeight", screenHeight);
        SwanAppJSONUtils.setValue(data, "orientation", orientation);
        if (DEBUG) {
            Log.d(TAG, "sendOrientationChangeToSwanJs:" + data);
        }
        SwanAppCustomMessage msg = new SwanAppCustomMessage("screenOrientationChange");
        // The slave id comes from the controller's current slave web view, not from the fragment
        // that saw the change.
        String slaveId = SwanAppController.getInstance().getSlaveWebViewId();
        msg.put("slaveId", slaveId);
        msg.put("data", data);
        // The same message goes out twice: once on the general channel and once addressed to that
        // slave web view.
        SwanAppController.getInstance().sendJSMessage(msg);
        SwanAppController.getInstance().sendJSMessage(slaveId, msg);
    }

    /**
     * 获取 Swan PageRotate
     */
    @NonNull
    public static SwanPageRotator getPageRotator() {
        return PAGE_ROUTER;
    }

}
