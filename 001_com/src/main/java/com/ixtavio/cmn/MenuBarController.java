/*
 * Decides whether the menu bar should be displayed and publishes each change through
 * ConfigChangeManager. It registers as the listener of the shared AdFrequencyController, so every
 * recorded request or exposure re-evaluates the state. The bar is displayed whenever a configured
 * limit is exceeded; otherwise the page switch decides. The last published result is cached, so
 * evaluations with an unchanged outcome publish nothing.
 */
package com.ixtavio.cmn;

import com.ixtavio.cmn.an.logan.LogTool;

public class MenuBarController implements AdFrequencyController.AdFrequencyListener {
    private static final String TAG = "MenuBarController";

    private static volatile MenuBarController sInstance;

    /**
     * A limit of 0 or less disables the matching check.
     */
    private volatile int mRequestLimit = 0;
    private volatile int mExposeDayLimit = 0;
    private volatile int mExposeMinuteLimit = 0;

    /**
     * 标记是否完全不显示移动框（页面级别开关）
     * false: 允许显示移动框（需受频率限制控制）
     * true: 完全不显示移动框
     */
    private volatile boolean mNotDisplayMenuBar = false;


    // 缓存上一次的状态值，用于判断是否需要更新
    private volatile Boolean mShouldDisplayMenuBar = null;

    private final AdFrequencyController mAdFrequencyController = AdFrequencyController.getInstance();

    /**
     * After destroy, the next getInstance builds a new instance, which registers itself again.
     */
    private MenuBarController() {
        mAdFrequencyController.setAdFrequencyListener(this);
    }
    private boolean checkFrequencyExceeded() {
        int requestLimit = mRequestLimit;
        int exposeDayLimit = mExposeDayLimit;
        int exposeMinuteLimit = mExposeMinuteLimit;
        // 获取当前计数
        int requestCount = mAdFrequencyController.getRequestCount();
        int exposeCount = mAdFrequencyController.getExposeCount();
        int exposeMinuteCount = mAdFrequencyController.getExposeMinuteCount();
        // 检查是否超过频率限制
        if (requestLimit > 0
                && requestCount > requestLimit) {
            LogTool.dArray(TAG, "request frequency exceeded", requestCount, ">", requestLimit);
            return true;
        }
        if (exposeDayLimit > 0
                && exposeCount > exposeDayLimit) {
            LogTool.dArray(TAG, "expose frequency exceeded", exposeCount, ">", exposeDayLimit);
            return true;
        }
        if (exposeMinuteLimit > 0
                && exposeMinuteCount > exposeMinuteLimit) {
            LogTool.dArray(TAG, "minute expose frequency exceeded", exposeMinuteCount, ">", exposeMinuteLimit);
            return true;
        }
        return false;
    }


    public static MenuBarController getInstance() {
        if (sInstance == null) {
            synchronized (MenuBarController.class) {
                if (sInstance == null) {
                    sInstance = new MenuBarController();
                }
            }
        }
        return sInstance;
    }
    /**
     * Called from I/O pool threads by the listener callbacks and from updateConfig. The cache
     * starts null, so the first call always publishes.
     */
    public synchronized void checkAndUpdateMenuBarStatus() {
        final boolean shouldDisplay = shouldDisplayMenuBar();
        // The pre-check skips publishing when nothing changed. Null means no status has been
        // published yet.
        if (mShouldDisplayMenuBar == null || shouldDisplay != mShouldDisplayMenuBar) {
            synchronized (this) {
                // 加锁后再次检查，状态变化时才更新

                if (mShouldDisplayMenuBar == null || shouldDisplay != mShouldDisplayMenuBar) {
                    mShouldDisplayMenuBar = shouldDisplay;
                    // The flag is inverted: menuBarStatus becomes "1" when the bar should not be
                    // displayed and "0" when it should.
                    ConfigChangeManager.getInstance().updateDataEvent(!shouldDisplay);
                    LogTool.dArray(TAG, "menuBar status changed, shouldDisplay", shouldDisplay);
                }
            }
        }
    }


    /**
     * Locks the class so this cannot interleave with getInstance. A stale instance returns without
     * touching the current singleton or the shared listener.
     */
    public void destroy() {
        synchronized (MenuBarController.class) {
            // 只有当前实例是单例时才销毁
            if (sInstance != this) {
                return;
            }
            mAdFrequencyController.setAdFrequencyListener(null);
            mRequestLimit = 0;
            mExposeDayLimit = 0;
            mExposeMinuteLimit = 0;
            mNotDisplayMenuBar = false;
            // Resetting the cache makes the next evaluation publish unconditionally.
            mShouldDisplayMenuBar = null;
            sInstance = null;
        }
        LogTool.dArray(TAG, "destroy");
    }

    @Override
    public void onExposeCountChanged() {
        checkAndUpdateMenuBarStatus();
    }

    @Override
    public void onRequestCountChanged() {
        checkAndUpdateMenuBarStatus();
    }

    /**
     * Example: with limits (10, 0, 3) and a minute count of 4, the minute limit is exceeded and
     * this returns true even when notDisplayMenuBar is set. With a minute count of 3, the result
     * is !notDisplayMenuBar.
     */
    public boolean shouldDisplayMenuBar() {
        // 先检查频率限制，如果超过限制则必须显示
        if (checkFrequencyExceeded()) {
            return true;
        }

        // 再检查页面级别的开关
        // mNotDisplayMenuBar = true 表示不显示
        return !mNotDisplayMenuBar;
    }

    /**
     * All four values are replaced together, and the state is re-evaluated at once, so a new page
     * switch takes effect without waiting for another request or exposure.
     */
    public synchronized void updateConfig(int requestLimit, int exposeDayLimit, int exposeMinuteLimit, boolean notDisplayMenuBar) {
        mRequestLimit = requestLimit;
        mExposeDayLimit = exposeDayLimit;
        mExposeMinuteLimit = exposeMinuteLimit;
        mNotDisplayMenuBar = notDisplayMenuBar;
        LogTool.dArray(TAG, "updateConfig requestLimit", requestLimit, "exposeDayLimit", exposeDayLimit,
                "exposeMinuteLimit", exposeMinuteLimit, "notDisplayMenuBar", notDisplayMenuBar);
        // 更新配置后检查并更新状态
        checkAndUpdateMenuBarStatus();
    }
}
