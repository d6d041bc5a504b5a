/*
 * Decides whether a Swan frame may show over the lock screen and, when it may not, asks the system
 * to unlock, sending the task to the background if that fails. couldLaunchWhenLocked compares the
 * top page with the lockScreenLaunchPath launch extra, and both onSwanFrameResume and
 * setShowWhenLockedIfNecessary act on that verdict. Every unlock request goes through
 * unlockScreen, which delivers at most one callback by sharing one AtomicBoolean between a timeout
 * runnable and the system response. unlockScreenSync wraps it for background threads with a latch.
 * A static flag records the lock state seen at the last show-when-locked setup.
 */
package com.baidu.swan.apps.api.module.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.process.ipc.util.ProcessUtils;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.ioc.interfaces.ISwanLockScreen;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.lifecycle.SwanAppLifecycle;
import com.baidu.swan.apps.process.lifecycle.MainProcessLifecycleObserver;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.SwanProperties;
import com.baidu.swan.apps.util.SwanAppUrlUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 小程序锁屏助手类
 */
public class LockScreenHelper implements SwanProperties {

    /**
     * Set only in setShowWhenLockedIfNecessary to the lock state after show-when-locked was set or
     * cleared; only resetLockingSafeMode sets it back to false.
     */
    private static boolean sLockingSafeMode = false;

    private static final String TAG = "LockScreenHelper";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    public static final int UNLOCK_TIMEOUT_DEFAULT = 10000; // 默认尝试解锁持续等待的超时时间

    public static final int UNLOCK_TIMEOUT_NO_LIMIT = -1; // 不限制解锁持续等待的超时

    /**
     * The 3000 ms margin over UNLOCK_TIMEOUT_DEFAULT lets a thread in unlockScreenSync normally
     * receive the timeout's false result before its own wait ends.
     */
    public static final int THREAD_AWAIT_TIMEOUT = 13000; // 线程等待超时时间，稍长于解锁持续等待的超时时间

    /**
     * 检测锁屏状态时，根据小程序当前页面状态确定是否可被允许启动
     */
    private static boolean couldLaunchWhenLocked(Bundle extras) {
        // Verdict order: not locked gives false, and no lock-screen path gives false. A missing
        // frame container, page manager or top fragment gives true, because nothing is loaded yet.
        // A top page other than the lock page also gives true; only when the lock page is showing
        // does the top-fragment check decide.
        boolean isScreenLocking = isScreenLocked();
        if (!isScreenLocking) {
            if (DEBUG) {
                Log.i(TAG, "couldLaunchWhenLocked: return false by is not screen locking");
            }
            return false;
        }
        // Null extras are allowed and count as having no lock-screen path.
        String lockScreenPath = extras != null ? extras.getString("lockScreenLaunchPath") : null;
        if (TextUtils.isEmpty(lockScreenPath)) {
            if (DEBUG) {
                Log.i(TAG, "couldLaunchWhenLocked: return false by is no page launch for locking");
            }
            return false;
        }

        ISwanFrameContainer swanFrameContainer = Swan.get().getSwanFrameContainer();
        if (swanFrameContainer == null) {
            if (DEBUG) {
                Log.i(TAG, "couldLaunchWhenLocked: return true by is clear activity with no frameContainer");
            }
            return true;
        }
        ISwanPageManager swanPageManager = swanFrameContainer.getSwanPageManager();
        if (swanPageManager == null) {
            if (DEBUG) {
                Log.i(TAG, "couldLaunchWhenLocked: return true by is clear activity with no pageManager");
            }
            return true;
        }
        SwanAppFragment topSwanFragment = swanPageManager.getTopSwanAppFragment();
        if (topSwanFragment == null) {
            if (DEBUG) {
                Log.i(TAG, "couldLaunchWhenLocked: return true by is clear activity with no topSwanFragment");
            }
            return true;
        }

        // Query parameters and separators are stripped before comparing, and transPathForRoot
        // turns a launch path of exactly "/" into the app's first page, so "/" matches when the
        // first page is on top.
        String curPage = SwanAppUrlUtils.delParamsAndFileSeparator(topSwanFragment
                .getCurSwanAppPageParams().getPage());
        if (TextUtils.isEmpty(curPage) || !TextUtils.equals(curPage, transPathForRoot(lockScreenPath))) {
            //页面为空或者不是锁屏页时 为干净页面
            if (DEBUG) {
                Log.i(TAG, "couldLaunchWhenLocked: return true by is page need load");
            }
            return true;
        } else {
            //页面是锁屏页，查看是否为顶部Fragment
            boolean isSwanFragmentOnTop = topSwanFragment == swanPageManager.getTopFragment();
            if (DEBUG) {
                Log.i(TAG, "couldLaunchWhenLocked: return " + isSwanFragmentOnTop + " by isSwanFragmentOnTop status");
            }
            return isSwanFragmentOnTop;
        }
    }

    public static String getLockScreenLaunchPath(@Nullable SwanApp swanApp) {
        // A null app gives transPathForRoot(null), which returns null.
        return transPathForRoot(swanApp != null ? swanApp.getInfo().getLockScreenLaunchPath() : null);
    }

    public static boolean isScreenLocked() {
        // Always queried with the application context, not an activity.
        return SwanAppRuntime.getSwanLockScreen().isLocked(AppRuntime.getAppContext());
    }

    /**
     * 如果满足当前Activity并不能启动锁屏页，那么就尝试解除锁屏并放置后台
     *
     * @param activity
     */
    public static void onSwanFrameResume(Activity activity) {
        //如果not locking or already can show when locked, do nothing.
        if (!isScreenLocked()) {
            return;
        }
        // Intent extras may be null; couldLaunchWhenLocked treats that as having no lock page.
        Bundle extras = activity.getIntent().getExtras();
        if (couldLaunchWhenLocked(extras)) {
            return;
        }
        // fromActivityResume is true, so the foreground check is skipped. With no timeout, only
        // the system's answer ends the request, and a failure moves the task to the back.
        unlockScreen(activity, UNLOCK_TIMEOUT_NO_LIMIT, true, new TypedCallback<Boolean>() {
            @Override
            public void onCallback(Boolean isUnLockSuccess) {
                if (!isUnLockSuccess) {
                    ISwanFrameContainer swanFrameContainer = Swan.get().getSwanFrameContainer();
                    if (swanFrameContainer != null) {
                        swanFrameContainer.moveTaskToBack(true, 0);
                    }
                }
            }
        });
    }

    /**
     * setShowWhenLocked，前提：当前activity并非finishing或destroy状态
     *
     * @param activity
     */
    public static void setShowWhenLockedIfNecessary(SwanAppActivity activity, Bundle extras) {
        // Show-when-locked is changed only on a live activity; finishing or destroyed activities
        // are left untouched.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ISwanLockScreen swanLockScreen = SwanAppRuntime.getSwanLockScreen();
        // The verdict chooses between setting and clearing show-when-locked, and setupResult
        // records whether that change succeeded.
        boolean canStartLockingFragment = couldLaunchWhenLocked(extras);
        boolean setupResult;
        if (canStartLockingFragment) {
            setupResult = swanLockScreen.setupShowActivityWhenLockedIfNecessary(activity);
        } else {
            setupResult = swanLockScreen.clearShowActivityWhenLockedIfNecessary(activity);
        }
        boolean isCurrentLocking = swanLockScreen.isLocked(activity);
        // The lock state is read after the flag change, so it reflects whether the screen is still
        // locked once the activity's lock-screen setting is applied.
        sLockingSafeMode = isCurrentLocking;
        if (DEBUG) {
            Log.i(TAG, "setShowWhenLocked: locking=" + isCurrentLocking
                    + " should=" + canStartLockingFragment
                    + " result=" + setupResult);
        }

        // Unlocking is tried when the page must not show over the lock screen, or when setting the
        // flag failed, and only if the device is still locked.
        if (!canStartLockingFragment || !setupResult) {
            // 需要当前处于locking状态
            if (swanLockScreen.isLocked(activity)) {
                //尝试解除锁屏会持续10秒时间
                if (DEBUG) {
                    Log.i(TAG, "setShowWhenLocked: try unlock case by !(should && result) && isLocked");
                }
                // Limited to 10000 ms; a timeout reports false, so the task is sent to the back
                // just as on a refused unlock.
                unlockScreen(activity, UNLOCK_TIMEOUT_DEFAULT, true, new TypedCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean isSuccess) {
                        if (DEBUG) {
                            Log.i(TAG, "setShowWhenLocked: try unlock onCallback => " + isSuccess);
                        }
                        if (!isSuccess) {
                            ISwanFrameContainer swanFrameContainer = Swan.get().getSwanFrameContainer();
                            if (swanFrameContainer != null) {
                                swanFrameContainer.moveTaskToBack(true, 0);
                            }
                        }
                    }
                });
            }
        }
    }

    private static String transPathForRoot(@Nullable String path) {
        // Only a path of exactly "/" is mapped; every other path, including null, is returned
        // unchanged.
        if (TextUtils.equals(path, File.separator)) {
            SwanAppController controller = SwanAppController.getInstance();
            return SwanAppUrlUtils.delParamsAndFileSeparator(controller.getFirstPageUrl());
        }
        return path;
    }

    public static void unlockScreen(@Nullable final Context context, int timeout, final boolean fromActivityResume,
                                    @NonNull final TypedCallback<Boolean> callback) {
        // An unlocked device gets true at once, delivered synchronously on the caller's thread
        // with no timeout or foreground check.
        if (!SwanAppRuntime.getSwanLockScreen().isLocked(context)) {
            callback.onCallback(Boolean.TRUE);
            return;
        }

        final Activity activity;
        // Any non-activity or null context falls back to the current Swan activity; if there is
        // none, the request fails at once.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = Swan.get().getActivity();
        }

        if (activity == null) {
            callback.onCallback(Boolean.FALSE);
            return;
        }

        if (!fromActivityResume) {
            // The foreground state comes from the main-process observer or from the Swan
            // lifecycle, depending on which process runs this code.
            boolean isForeground;
            if (ProcessUtils.isMainProcess()) {
                isForeground = MainProcessLifecycleObserver.isMainProcessForeground();
            } else {
                isForeground = SwanAppLifecycle.get().isForeground();
            }
            if (!isForeground) {
                // 解锁请求无效，并且状态回调为false
                callback.onCallback(Boolean.FALSE);
                return;
            }
        }

        // Shared by the timeout runnable and the system response; getAndSet lets whichever runs
        // first claim the single callback, and the later one returns silently.
        final AtomicBoolean isCallbackInvoked = new AtomicBoolean(false);
        // Any timeout of zero or less, such as UNLOCK_TIMEOUT_NO_LIMIT (-1), creates no runnable,
        // so only the system response can call back.
        final Runnable timeoutRunnable = timeout <= 0 ? null : new Runnable() {
            @Override
            public void run() {
                if (isCallbackInvoked.getAndSet(true)) {
                    return;
                }
                // 超时状态回调为false
                callback.onCallback(Boolean.FALSE);
            }
        };

        if (timeoutRunnable != null) {
            //Runnable for timeout
            SwanAppUtils.getHandler().postDelayed(timeoutRunnable, timeout);
        }

        // Ask system unlocking
        SwanAppRuntime.getSwanLockScreen().unLock(activity, new TypedCallback<Boolean>() {
            @Override
            public void onCallback(Boolean isUnlocked) {
                if (isCallbackInvoked.getAndSet(true)) {
                    return;
                }
                //unlock response arrived，thus remove timeoutRunnable
                if (timeoutRunnable != null) {
                    // The pending timeout is removed only after the flag is claimed, so a timeout
                    // that fires in between still finds the flag set and does nothing.
                    SwanAppUtils.getHandler().removeCallbacks(timeoutRunnable);
                }
                // A null answer from the system counts as a failed unlock.
                final boolean isSuccessUnlock = isUnlocked != null && isUnlocked;
                // The system result is passed on through runOnUiThread, while the timeout result
                // is delivered from the handler's post.
                SwanAppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallback(isSuccessUnlock);
                    }
                });
            }
        });
    }

    /**
     * 在主线程中直接返回false；
     * non main thread时，更便捷的同步接口；
     * 最多等待：THREAD_AWAIT_TIMEOUT
     *
     * @param context
     * @return 是否已解锁
     */
    public static boolean unlockScreenSync(@Nullable final Context context) {
        // Already unlocked gives true, whatever thread calls this.
        if (!isScreenLocked()) {
            return true;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            //主线程中无法同步等待
            return false;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicBoolean unlockResult = new AtomicBoolean(false);
        // The request starts through postOnUi with the 10000 ms timeout and fromActivityResume
        // false, so a background app gets false at once.
        SwanAppUtils.postOnUi(new Runnable() {
            @Override
            public void run() {
                unlockScreenWithTimeoutFallback(context, new TypedCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        // Written before countDown, so the waiting thread reads the final value
                        // once the latch opens.
                        unlockResult.set(aBoolean);
                        latch.countDown();
                    }
                });
            }
        });

        //Thread awaits for LockScreenHelper unlock timeout return
        try {
            // Waits at most 13000 ms; the await result is ignored. If the wait ends or is
            // interrupted first, unlockResult keeps its initial false.
            latch.await(THREAD_AWAIT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            if (SwanAppLibConfig.DEBUG) {
                //开发者调试情况打印异常
                e.printStackTrace();
            }
        }
        return unlockResult.get();
    }

    /**
     * 带限时的解锁方式接口
     *
     * @param context
     * @param callback
     */
    public static void unlockScreenWithTimeoutFallback(@Nullable Context context,
                                                       @NonNull TypedCallback<Boolean> callback) {
        // Uses the 10000 ms default timeout and applies the foreground check, because
        // fromActivityResume is false.
        unlockScreen(context, UNLOCK_TIMEOUT_DEFAULT, false, callback);
    }

    /**
     * 外部判断是否处于锁屏安全模式
     */
    public static boolean isLockingSafeMode() {
        // Reports the lock state recorded at the last setShowWhenLockedIfNecessary call, or false
        // after a reset.
        return sLockingSafeMode;
    }

    /**
     * 重置锁屏安全模式状态
     */
    public static void resetLockingSafeMode() {
        sLockingSafeMode = false;
    }

}
