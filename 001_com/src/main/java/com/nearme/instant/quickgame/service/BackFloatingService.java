/*
 * Shows an overlay button that lets the user leave the running game and go back to another app,
 * then removes itself after a timeout or on request. An ACTION_SHOW intent stores the target app
 * name and game details, adds the overlay and arms a 35-second auto-stop, while ACTION_HIDE or the
 * timeout removes it and stops the service. Activity lifecycle callbacks and a zoom-window
 * observer are registered in onCreate and removed in onDestroy; they hide or re-show the overlay
 * as QuickVideoActivity pauses and resumes or as a zoom window appears and goes. Pressing back
 * reports ad counters, finishes the task, routes back and kills the current process after 100 ms.
 * Four empty subclasses let each launcher process index start its own service class.
 */
package com.nearme.instant.quickgame.service;

import app.core.BackRouter;
import app.core.ActivityLifecycleTracker2;
import app.core.AdService;
import app.core.ClickReporter;
import app.core.CommonUtil;
import app.core.FloatingViewTracker;
import app.core.LaunchTaskManager;
import app.core.StackTraceHelper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.quickgame.views.BackFloatingView;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.game.toolbar.GameZoomManager;
import com.nearme.play.sdk.utils.AppUtil;
import com.oplus.zoomwindow.IOplusZoomWindowObserver;
import com.oplus.zoomwindow.OplusZoomWindowInfo;
import com.oplus.zoomwindow.OplusZoomWindowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BackFloatingView.Callback2 so the view can call onBack and onClose. State is changed
 * on the main thread: service and lifecycle callbacks run there, and the zoom-window callbacks
 * hand their work to mainHandler.
 */
public class BackFloatingService extends Service implements BackFloatingView.Callback2 {

    public static final String ACTION_HIDE = "com.nearme.instant.quickgame.service.HIDE";
    public static final String ACTION_SHOW = "com.nearme.instant.quickgame.service.SHOW";
    /**
     * 35,000 ms, so 35 seconds. It is restarted by each ACTION_SHOW that carries a back-to-app
     * name.
     */
    public static final long AUTO_DESTROY_TIMEOUT_MS = 35000;
    public static final String EXTRA_BACK_TO_APP_NAME = "extra_back_to_app_name";
    public static final String EXTRA_GAME_NAME = "extra_game_name";
    public static final String EXTRA_GAME_PACKAGE = "extra_game_package";
    public static final String EXTRA_IS_ONE_TASK = "extra_is_one_task";
    /**
     * Bottom gap used by calculateInitialY in landscape. The portrait value below is larger.
     */
    public static final int MARGIN_BOTTOM_LANDSCAPE_DP = 72;
    public static final int MARGIN_BOTTOM_PORTRAIT_DP = 194;
    public static final String LOG_TAG = "BackFloatingService";
    /**
     * Static, so it is shared by every instance in the process. Unlike topActivity it is not
     * cleared on pause, only when that same activity is destroyed, which keeps a fallback target
     * for onBack after the app goes to the background.
     */
    private static Activity lastKnownActivity;
    private String backToAppName;
    private String gamePackage;
    private String gameName;
    private boolean isOneTask;
    /**
     * Non-null means an overlay is shown or being shown. showBackFloatingView treats non-null as
     * "already shown" and only renames it, so every removal path must reset it to null.
     */
    private BackFloatingView floatingView;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private Handler mainHandler;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set before stopSelf so that handlers still queued with a delay see the service as finished
     * and do nothing.
     */
    private boolean destroyed = false;
    /**
     * True after any activity pause until the next resume. While it is true, showBackFloatingView
     * refuses to add a new overlay.
     */
    private boolean activityPaused = false;
    private IOplusZoomWindowObserver zoomWindowObserver;

    /**
     * A single Runnable instance is needed so that removeCallbacks can cancel exactly the pending
     * timeout posted earlier.
     */
    private final Runnable timeoutRunnable = this::onTimeout;
    private WindowManager windowManager;
    /**
     * The currently resumed activity, or null once it pauses.
     */
    private Activity topActivity;

    /**
     * Maps the launcher process index to its matching subclass: 0 to 3 give Service0 to Service3.
     * Any other value, for example -1 or 4, is logged and falls back to Service0.
     */
    public static Class<?> getBackFloatingServiceClass(final Activity activity) {
        final int launcherId = LaunchTaskManager.getProcessIndex(activity);
        QGLog.d(LOG_TAG, "getBackFloatingServiceClass: current launcher id = " + launcherId);

        switch (launcherId) {
            case 0:
                return Service0.class;
            case 1:
                return Service1.class;
            case 2:
                return Service2.class;
            case 3:
                return Service3.class;
            default:
                QGLog.w(LOG_TAG, "getBackFloatingServiceClass: unknown launcher id " + launcherId + ", using Service0");
                return Service0.class;
        }
    }

    private static Activity getLastKnownActivity() {
        return lastKnownActivity;
    }

    private static void setLastKnownActivity(Activity activity) {
        lastKnownActivity = activity;
    }

    /**
     * Gives the top offset that places the view a fixed margin above the screen bottom. It needs
     * the view to be laid out, or the height reads 0. Example in portrait: screen 2400 px, view
     * 120 px, 194 dp at a density of 3 equals 582 px, so y = 2400 - 120 - 582 = 1698.
     */
    private int calculateInitialY() {
        final boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        final int viewHeight = floatingView.getHeight();
        final int marginBottomDp = isLandscape ? MARGIN_BOTTOM_LANDSCAPE_DP : MARGIN_BOTTOM_PORTRAIT_DP;
        final int marginBottomPx = CommonUtil.dpToPx(this, marginBottomDp);
        QGLog.d(LOG_TAG, "calculateInitialY, screenHeight: " + screenHeight + ", viewHeight: " + viewHeight + ", marginBottomPx: " + marginBottomPx);
        return screenHeight - viewHeight - marginBottomPx;
    }

    /**
     * Removes the view only when it is still attached, but always drops the reference so the next
     * show builds a fresh view. Passing false, as pause and zoom handling do, keeps the service
     * and its stored names so the overlay can be shown again later.
     */
    private void hideFloatingView(final boolean destroyService) {
        QGLog.d(LOG_TAG, "hideFloatingView, destroyService=" + destroyService);
        if (windowManager != null && floatingView != null && floatingView.isAttachedToWindow()) {
            QGLog.d(LOG_TAG, "hideFloatingView, remove view by window manager");
            windowManager.removeView(floatingView);
        }
        floatingView = null;

        // 根据参数判断是否销毁服务
        if (destroyService) {
            // Marked before stopSelf so the delayed resume and pause handlers become no-ops.
            destroyed = true;
            stopSelf();
        }
    }

    /**
     * Order matters here. It captures the PID, marks the overlay dismissed, cancels the timeout
     * and reports ad counters while gamePackage is still set. Then it hides the overlay and stops
     * the service, finishes the task, reports the click and routes back. The process kill is
     * queued last.
     */
    @Override
    public void onBack() {
        // 【关键】在开始执行前立即获取 PID，确保是正确的进程
        final int currentPid = Process.myPid();
        QGLog.d(LOG_TAG, "onBack: user clicked back button, preparing to kill game process. PID=" + currentPid);

        // 标记浮窗已被消除
        FloatingViewTracker.markDismissed(this);

        // Without this, the auto-stop could fire later and run hideFloatingView a second time.
        mainHandler.removeCallbacks(timeoutRunnable);

        // 上报游戏内的奖励广告被拦截事件统计，在隐藏浮窗前执行
        reportBlockedRewardAd();

        // 隐藏浮窗
        hideFloatingView(true);

        // 【关键】尝试关闭当前 Activity 并移除任务
        // 注意：必须使用 finishAndRemoveTask() 而不是 finish()
        // - finish() 只是结束当前 Activity，但任务还在，killProcess 后会重启游戏
        // - finishAndRemoveTask() 会直接移除整个任务，不会重启
        Activity activityToFinish = topActivity;
        // topActivity is cleared on every pause, so after the game goes to the background only the
        // static fallback is left.
        if (activityToFinish == null) {
            // 可能app已退后台，使用最后一个 Activity 的引用
            activityToFinish = getLastKnownActivity();
            QGLog.d(LOG_TAG, "onBack: mTopActivity is null, use lastKnownActivity: " + (activityToFinish != null ? activityToFinish.getClass().getSimpleName() : "null"));
        }

        // An activity that is already finishing is skipped, so its task is not removed twice.
        if (activityToFinish != null && !activityToFinish.isFinishing()) {
            try {
                // 【关键】使用 finishAndRemoveTask() 直接移除任务，防止 killProcess 后游戏重启
                activityToFinish.finishAndRemoveTask();
                QGLog.d(LOG_TAG, "onBack: called finishAndRemoveTask on " + activityToFinish.getClass().getSimpleName());
            } catch (Exception e) {
                QGLog.e(LOG_TAG, "onBack: error finishing activity", e);
            }
        } else {
            QGLog.w(LOG_TAG, "onBack: no valid activity to finish, may cause game restart after killProcess");
        }

        // The page name is read after the task removal has been requested but before the process
        // is killed.
        String pageName = ActivityLifecycleTracker2.getCurrentPageName();
        ClickReporter.reportBackClick(getApplicationContext(), gameName, gamePackage, pageName, System.currentTimeMillis());

        // Routing needs the game package. With a null package the click is still reported, but
        // nothing is routed.
        if (gamePackage != null) {
            BackRouter.routeBack(this, gamePackage, gameName, isOneTask);
        }

        // 使用 Handler 延迟杀进程，给 Activity finishAndRemoveTask 和任务移除一定时间
        // 必须在回退操作后再kill，确保 Activity 的 onDestroy 回调有足够时间执行完成
        mainHandler.postDelayed(() -> killGameProcess(currentPid), 100);
    }

    /**
     * 杀死游戏进程
     * 在 finishAndRemoveTask 和延迟后执行，确保 Activity 已销毁且任务已移除
     */
    private static void killGameProcess(final int targetPid) {
        // The passed PID appears only in this log line next to the live PID. The kill itself
        // targets Process.myPid(), which is the process this code runs in.
        QGLog.w(LOG_TAG, "onBack: killing game process now. PID=" + targetPid + ", Process.myPid()=" + Process.myPid());

        // 注意：当前进程就是游戏进程，killProcess 会杀死整个进程及其所有 Activity
        try {
            // killProcess normally does not return. The error log below is reached only if it
            // does.
            Process.killProcess(Process.myPid());
            QGLog.e(LOG_TAG, "onBack: killProcess called, but process still running, should not reach here!");
        } catch (Exception e) {
            QGLog.e(LOG_TAG, "onBack: error killing process", e);
        }
    }

    /**
     * Closes without leaving the game: there is no ad report, no task removal, no routing and no
     * kill. The service just cancels its timeout and stops.
     */
    @Override
    public void onClose() {
        QGLog.d(LOG_TAG, "onClose: user clicked close button, hiding floating view.");
        mainHandler.removeCallbacks(timeoutRunnable);
        hideFloatingView(true);
    }

    /**
     * Returning null makes the service start-only, so it is driven purely by ACTION_SHOW and
     * ACTION_HIDE intents.
     */
    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * onCreate runs before the first onStartCommand. The handler and both observers therefore
     * exist before any show request arrives.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        QGLog.d(LOG_TAG, "onCreate");
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mainHandler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks2();
        registerZoomWindowObserver2();
    }

    /**
     * Undoes onCreate and also removes the view, in case the system stops the service without
     * going through hideFloatingView. The static lastKnownActivity is left for onActivityDestroyed
     * to clear.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        QGLog.d(LOG_TAG, "onDestroy");
        mainHandler.removeCallbacks(timeoutRunnable);
        unregisterActivityLifecycleCallbacks2();
        unregisterZoomWindowObserver2();

        // 清理浮窗
        if (windowManager != null && floatingView != null && floatingView.isAttachedToWindow()) {
            windowManager.removeView(floatingView);
        }
        floatingView = null;
        backToAppName = null;
        topActivity = null;
    }

    /**
     * An ACTION_SHOW without a back-to-app name is ignored completely: no fields change and no
     * timer is armed. A null intent or an unknown action does nothing either. START_NOT_STICKY
     * means the system will not recreate the service with a null intent after killing it.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        QGLog.d(LOG_TAG, "onStartCommand, action: " + (intent != null ? intent.getAction() : "null"));

        if (intent != null && ACTION_SHOW.equals(intent.getAction())) {
            final String nameFromIntent = intent.getStringExtra(EXTRA_BACK_TO_APP_NAME);
            final String pkgFromIntent = intent.getStringExtra(EXTRA_GAME_PACKAGE);
            final String gameNameFromIntent = intent.getStringExtra(EXTRA_GAME_NAME);
            final boolean isSingleTaskFromIntent = intent.getBooleanExtra(EXTRA_IS_ONE_TASK, false);
            if (nameFromIntent != null) {
                backToAppName = nameFromIntent;
                gamePackage = pkgFromIntent;
                gameName = gameNameFromIntent;
                isOneTask = isSingleTaskFromIntent;
                showBackFloatingView(nameFromIntent);
                // Reset the timeout timer
                mainHandler.removeCallbacks(timeoutRunnable);
                // Removing first leaves at most one pending timeout. For example, a second show at
                // 30 s moves the stop to 30 + 35 = 65 s after the first show.
                mainHandler.postDelayed(timeoutRunnable, AUTO_DESTROY_TIMEOUT_MS);
                QGLog.d(LOG_TAG, "onStartCommand: timeout check started, will auto destroy after " + AUTO_DESTROY_TIMEOUT_MS + "ms");
            }
        } else if (intent != null && ACTION_HIDE.equals(intent.getAction())) {
            mainHandler.removeCallbacks(timeoutRunnable);
            QGLog.d(LOG_TAG, "onStartCommand: timeout check cancelled due to ACTION_HIDE");
            hideFloatingView(true);
        }
        return START_NOT_STICKY;
    }

    /**
     * @return true if the app is in any float window, including small螢幕，multitasking, floating window
     */
    private boolean isInFloatWindowMode() {
        // 方案1: 使用 WindowMetrics API (需要 API 30+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above it compares the current window bounds with the maximum bounds.
            // For example, 1080x1200 against 1080x2400 differs, so it returns true. If this
            // throws, the zoom-window manager below is asked instead.
            try {
                WindowMetrics currentMetrics = windowManager.getCurrentWindowMetrics();
                WindowMetrics maximumMetrics = windowManager.getMaximumWindowMetrics();

                Rect currentBounds = currentMetrics.getBounds();
                Rect maximumBounds = maximumMetrics.getBounds();
                boolean isFloat = currentBounds.height() != maximumBounds.height()
                        || currentBounds.width() != maximumBounds.width();
                QGLog.d(LOG_TAG, "isInFloatWindowMode by WindowMetrics: " + isFloat
                        + ", current=" + currentBounds.width() + "x" + currentBounds.height()
                        + ", max=" + maximumBounds.width() + "x" + maximumBounds.height());
                return isFloat;
            } catch (Exception e) {
                QGLog.e(LOG_TAG, "isInFloatWindowMode: error using WindowMetrics", e);
            }
        }

        // 方案2: 兜底方案 - 使用 OplusZoomWindowManager
        try {
            // Uses the shown flag of the current zoom-window state. If this lookup also throws,
            // the method returns false, which counts as full screen and lets the overlay be shown.
            boolean isShown = OplusZoomWindowManager.getInstance().getCurrentZoomWindowState().windowShown;
            QGLog.d(LOG_TAG, "isInFloatWindowMode by OplusZoomWindowManager: " + isShown);
            return isShown;
        } catch (Exception e) {
            QGLog.e(LOG_TAG, "isInFloatWindowMode: fallback error", e);
        }

        return false;
    }

    /**
     * Runs 35 s after the last accepted ACTION_SHOW, unless a hide, close or back action removed
     * it first. It then removes the overlay and stops the service.
     */
    private void onTimeout() {
        QGLog.w(LOG_TAG, "Timeout: no ACTION_HIDE received after " + AUTO_DESTROY_TIMEOUT_MS + "ms, destroying service.");
        hideFloatingView(true);
    }

    /**
     * 延迟更新浮窗位置，在视图布局完成后计算准确的高度
     */
    private void updateFloatingViewPosition() {
        // Posted through the view, so it runs after the first layout and calculateInitialY sees a
        // real height. It rechecks the field because the view may have been hidden, or replaced,
        // before the post ran.
        try {
            if (floatingView != null && floatingView.isAttachedToWindow()) {
                layoutParams.y = calculateInitialY();
                QGLog.d(LOG_TAG, "showBackFloatingView: position updated to y=" + layoutParams.y);
                windowManager.updateViewLayout(floatingView, layoutParams);
            }
        } catch (Exception e) {
            QGLog.e(LOG_TAG, "showBackFloatingView: failed to update position", e);
        }
    }

    // region ######################## private ActivityLifecycleCallbacks methods ########################

    private void registerActivityLifecycleCallbacks2() {
        // Callbacks are app-wide, so they see every activity in this process, not only the game's.
        // If registration fails, the error is logged and the service runs without pause and resume
        // handling.
        try {
            Application app = (Application) getApplicationContext();
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {
                    QGLog.d(LOG_TAG, "onActivityCreated: " + activity.getClass().getSimpleName());
                }

                @Override
                public void onActivityStarted(@NonNull final Activity activity) {
                    QGLog.d(LOG_TAG, "onActivityStarted: " + activity.getClass().getSimpleName());
                }

                @Override
                public void onActivityResumed(@NonNull final Activity activity) {
                    QGLog.d(LOG_TAG, "onActivityResumed: " + activity.getClass().getSimpleName());
                    // Recorded immediately, while the show and hide decision waits 100 ms in
                    // handleResumed.
                    topActivity = activity;
                    setLastKnownActivity(activity);     // 记录最后一个 Activity 的引用，用于 onBack 时的兜底
                    activityPaused = false;
                    mainHandler.postDelayed(() -> handleResumed(activity), 100);
                }

                @Override
                public void onActivityPaused(@NonNull final Activity activity) {
                    QGLog.d(LOG_TAG, "onActivityPaused: " + activity.getClass().getSimpleName());
                    // Clears the field only if this is the current activity. A late pause from an
                    // older activity must not wipe a newer resumed one.
                    if (topActivity == activity) {
                        topActivity = null;
                    }
                    // Set for any activity's pause, not only the current one.
                    activityPaused = true;
                    mainHandler.postDelayed(() -> handlePaused(activity), 100);
                }

                @Override
                public void onActivityStopped(@NonNull final Activity activity) {
                    QGLog.d(LOG_TAG, "onActivityStopped: " + activity.getClass().getSimpleName());
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {
                    QGLog.d(LOG_TAG, "onActivitySaveInstanceState: " + activity.getClass().getSimpleName());
                }

                @Override
                public void onActivityDestroyed(@NonNull final Activity activity) {
                    QGLog.d(LOG_TAG, "onActivityDestroyed: " + activity.getClass().getSimpleName());
                    // 如果销毁的是最后一个记录的 Activity，清空引用
                    if (getLastKnownActivity() == activity) {
                        setLastKnownActivity(null);
                    }
                }

                // Re-shows the overlay only for QuickVideoActivity, and only once an ACTION_SHOW
                // has stored a back-to-app name. Any other activity leaves the overlay as it is.
                private void handleResumed(final Activity activity) {
                    if (destroyed) {
                        QGLog.d(LOG_TAG, "onActivityResumed, Service has been stopped. not handle this callback");
                        return;
                    }
                    final String activityName = activity.getClass().getSimpleName();
                    QGLog.d(LOG_TAG, "onActivityResumed: " + activityName);
                    if ("QuickVideoActivity".equals(activityName)) {
                        QGLog.d(LOG_TAG, "onActivityResumed: is QuickVideoActivity, show floating view");
                        if (backToAppName != null) {
                            showBackFloatingView(backToAppName);
                        }
                    } else {
                        QGLog.d(LOG_TAG, "onActivityResumed: is not QuickVideoActivity, skip showing floating view");
                    }
                }

                // Hides without stopping, so a later resume of QuickVideoActivity can show the
                // overlay again with the stored name.
                private void handlePaused(final Activity activity) {
                    if (destroyed) {
                        QGLog.d(LOG_TAG, "onActivityPaused, Service has been stopped. not handle this callback");
                        return;
                    }
                    final String activityName = activity.getClass().getSimpleName();
                    QGLog.d(LOG_TAG, "onActivityPaused: " + activityName);
                    if ("QuickVideoActivity".equals(activityName)) {
                        QGLog.d(LOG_TAG, "onActivityPaused: is QuickVideoActivity, hide floating view");
                        hideFloatingView(false);
                    } else {
                        QGLog.d(LOG_TAG, "onActivityPaused: not QuickVideoActivity, skip hiding floating view");
                    }
                }
            };
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            QGLog.d(LOG_TAG, "registerApplicationLifecycleCallbacks: registered successfully.");
        } catch (Exception e) {
            QGLog.e(LOG_TAG, "registerApplicationLifecycleCallbacks: error", e);
        }
    }

    private void unregisterActivityLifecycleCallbacks2() {
        try {
            if (lifecycleCallbacks != null) {
                ((Application) getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleCallbacks = null;
                QGLog.d(LOG_TAG, "unregisterApplicationLifecycleCallbacks: removed successfully.");
            }
        } catch (Exception e) {
            QGLog.e(LOG_TAG, "unregisterApplicationLifecycleCallbacks: error", e);
        }
    }

    // endregion

    // region ######################## private ZoomWindow methods ########################

    private void registerZoomWindowObserver2() {
        try {
            // Only above API 29. Throwable is caught, so even errors such as a missing class are
            // logged instead of crashing onCreate.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                zoomWindowObserver = new IOplusZoomWindowObserver.Stub() {
                    @Override
                    public void onInputMethodChanged(boolean b) {
                        QGLog.d(LOG_TAG, "onInputMethodChanged: " + b);
                    }

                    @Override
                    public void onZoomWindowDied(String pkgName) {
                        QGLog.d(LOG_TAG, "onZoomWindowDied: " + pkgName);
                    }

                    @Override
                    public void onZoomWindowHide(OplusZoomWindowInfo info) {
                        // Observer callbacks post their work to the main thread with a 500 ms
                        // delay, so the overlay view is only touched there.
                        QGLog.d(LOG_TAG, "onZoomWindowHide: zoomPkg=" + (info != null ? info.zoomPkg : "null"));
                        // 延迟 500ms 执行
                        mainHandler.postDelayed(() -> handleZoomWindowHidden(), 500);
                    }

                    @Override
                    public void onZoomWindowShow(OplusZoomWindowInfo info) {
                        QGLog.d(LOG_TAG, "onZoomWindowShow: zoomPkg=" + (info != null ? info.zoomPkg : "null"));
                        // 延迟 500ms 执行
                        mainHandler.postDelayed(() -> handleZoomWindowShown(), 500);
                    }

                    // A zoom window opening while this process is in the foreground hides the
                    // overlay without stopping the service. In the background, nothing changes.
                    private void handleZoomWindowShown() {
                        if (AppUtil.isProcessOnForeground(getApplicationContext())) {
                            QGLog.d(LOG_TAG, "onZoomWindowShow: game is in foreground, hiding floating view.");
                            hideFloatingView(false);
                        } else {
                            QGLog.d(LOG_TAG, "onZoomWindowShow: game is in background, no action.");
                        }
                    }

                    // When the zoom window closes and this process is in the foreground, the
                    // overlay is shown again if a name was stored. showBackFloatingView still
                    // applies its own checks.
                    private void handleZoomWindowHidden() {
                        if (AppUtil.isProcessOnForeground(getApplicationContext())) {
                            QGLog.d(LOG_TAG, "onZoomWindowHide: game is in foreground, showing floating view.");
                            if (backToAppName != null) {
                                showBackFloatingView(backToAppName);
                            }
                        } else {
                            QGLog.d(LOG_TAG, "onZoomWindowHide: game is in background, no action.");
                        }
                    }
                };
                OplusZoomWindowManager.getInstance().registerZoomWindowObserver(zoomWindowObserver);
                QGLog.d(LOG_TAG, "registerZoomWindowObserver: registered successfully.");
            }
        } catch (Throwable e) {
            QGLog.e(LOG_TAG, "registerZoomWindowObserver: error", e);
        }
    }

    /**
     * Dropping the reference keeps a second call from unregistering the same observer twice.
     */
    private void unregisterZoomWindowObserver2() {
        try {
            if (zoomWindowObserver != null) {
                OplusZoomWindowManager.getInstance().unregisterZoomWindowObserver(zoomWindowObserver);
                zoomWindowObserver = null;
                QGLog.d(LOG_TAG, "unregisterZoomWindowObserver: removed successfully.");
            }
        } catch (Exception e) {
            QGLog.e(LOG_TAG, "unregisterZoomWindowObserver: error", e);
        }
    }

    // endregion

    // region ######################## private adService methods ########################

    // 上报游戏内的奖励广告被拦截事件统计
    private void reportBlockedRewardAd() {
        // Reads the process-wide counters in AdService. With 2 blocked and 5 started, the payload
        // is {"totalBlockedCount":2,"totalStartedCount":5}. If put throws, the object built so far
        // is sent anyway, under the event name backFromRewardAd keyed by gamePackage.
        final int totalBlockedCount = AdService.blockedRewardAdCount;
        final int totalStartedCount = AdService.rewardAdStartedCount;
        QGLog.d(LOG_TAG, "reportTotalBlockedRewardAd: totalBlockedCount=" + totalBlockedCount
                + ", totalStartedCount=" + totalStartedCount + ", gamePackage=" + gamePackage);
        final JSONObject json = new JSONObject();
        try {
            json.put("totalBlockedCount", totalBlockedCount);
            json.put("totalStartedCount", totalStartedCount);
        } catch (JSONException e) {
            QGLog.e(LOG_TAG, "reportTotalBlockedRewardAd json error", e);
        }
        StackTraceHelper.getInstance().reportEvent(gamePackage, "backFromRewardAd", json.toString());
    }

    // endregion

    // region ######################## private floating view methods ########################

    private void showBackFloatingView(final String appName) {
        // The checks run in order and the first one that applies returns. An existing view is only
        // renamed. Then come overlay permission, zoom or split mode, and a paused activity. Only
        // after those is a new view created.
        QGLog.d(LOG_TAG, "enter method showBackFloatingView");
        if (floatingView != null) {
            QGLog.d(LOG_TAG, "showBackFloatingView: view already exists, updating app name.");
            floatingView.setBackAppName(appName);
            return;
        }

        // Permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // Without overlay permission on API 23 and above, nothing is added and floatingView
            // stays null.
            QGLog.e(LOG_TAG, "showBackFloatingView: no overlay permission, do not show floating view.");
            return;
        }

        // Android 11 及以上检查是否处于缩放窗口模式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                // With a resumed activity, the screen-size zoom check decides, and
                // Boolean.TRUE.equals treats a null result as not zoomed. Without one,
                // isInFloatWindowMode decides. An exception in either skips the check and
                // continues to show the overlay.
                if (topActivity != null) {
                    // 当前程序处于分屏/自由窗口/小屏模式，不显示浮窗
                    boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    if (java.lang.Boolean.TRUE.equals(GameZoomManager.Companion.getInstance().isZoomModeByJudgeScreenSize(topActivity, isLandscape))) {
                        QGLog.w(LOG_TAG, "showBackFloatingView: app is in zoom window mode by screen size, do not show floating view. isLandscape=" + isLandscape);
                        return;
                    } else {
                        QGLog.d(LOG_TAG, "showBackFloatingView: app is not in zoom window mode by screen size, show floating view. isLandscape=" + isLandscape);
                    }
                } else if (isInFloatWindowMode()) {
                    QGLog.w(LOG_TAG, "showBackFloatingView: app is in float window mode, do not show floating view.");
                    return;
                }
            } catch (Exception e) {
                QGLog.e(LOG_TAG, "showBackFloatingView: error checking zoom window mode", e);
            }
        }

        // Blocks creation between an activity pause and the next resume. The view is then created
        // by the delayed resume handler.
        if (activityPaused) {
            QGLog.w(LOG_TAG, "showBackFloatingView: app is in paused, do not show floating view.");
            return;
        }

        QGLog.d(LOG_TAG, "showBackFloatingView: creating new floating view.");
        floatingView = new BackFloatingView(this);
        floatingView.setListener(this);
        floatingView.setBackAppName(appName);

        // TYPE_APPLICATION_OVERLAY on API 26 and above, TYPE_PHONE below that.
        final int type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;

        // FLAG_NOT_FOCUSABLE keeps key input going to the game window underneath, while the
        // overlay still receives touches.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // Gravity at the top-left makes x and y offsets from the top-left corner, so y from
        // calculateInitialY is a distance from the top.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;

        // 先设置一个临时的 y 值，等View添加并布局后再更新
        layoutParams.y = getResources().getDisplayMetrics().heightPixels;
        // The view gets the window manager and the same params object that
        // updateFloatingViewPosition edits later.
        floatingView.setWindowParams(windowManager, layoutParams);

        try {
            // If adding fails, the field is reset below, so a later show attempts a fresh view
            // instead of only renaming a dead one.
            windowManager.addView(floatingView, layoutParams);
            QGLog.d(LOG_TAG, "showBackFloatingView: floating view added successfully.");
            // 标记浮窗已显示
            FloatingViewTracker.markShown(this);

            // 在 View 添加并布局完成后更新位置
            floatingView.post(this::updateFloatingViewPosition);
        } catch (final Exception e) {
            QGLog.e(LOG_TAG, "showBackFloatingView: failed to add floating view", e);
            floatingView = null;
        }
    }

    /**
     * Service0 to Service3 behave identically. They exist only so getBackFloatingServiceClass can
     * return a distinct class per launcher process index.
     */
    public static class Service0 extends BackFloatingService {
    }

    public static class Service1 extends BackFloatingService {
    }

    public static class Service2 extends BackFloatingService {
    }

    public static class Service3 extends BackFloatingService {
    }

    // endregion

}
