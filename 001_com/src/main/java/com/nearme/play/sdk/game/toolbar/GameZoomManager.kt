/*
 * Tracks whether the running mini game is shown in the system's small zoom window and tells
 * registered listeners when that changes. One shared instance holds the state: the game's
 * orientation, a cached support answer, the current zoom flag and two zoom-window observers.
 * Observer events are confirmed by measuring the current window against the physical display and
 * the expected aspect ratio. Listeners are then notified on the main thread, and fixZoomMode
 * checks again 500 ms later, on game resume and on each new registration. setGameActivity hooks
 * resume and destroy, and on destroy both observers and all listeners are released, while entering
 * zoom mode takes two steps: startZoomMode sends the task back and the next onGamePause relaunches
 * the activity with a windowing-mode option.
 */
package com.nearme.play.sdk.game.toolbar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager
import android.widget.FrameLayout
import app.core.ScreenModeChecker
import com.nearme.common.util.AppUtil
import com.nearme.common.util.DeviceUtil
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.GameLifecyclePoster
import com.nearme.play.sdk.InstantGameSDK
import com.nearme.play.sdk.task.floating.FloatingManager
import com.nearme.play.sdk.utils.SPUtil
import com.nearme.play.sdk.utils.SystemInfoUtil
import com.nearme.play.sdk.utils.ThreadUtil
import com.oplus.zoomwindow.IOplusZoomWindowObserver
import com.oplus.zoomwindow.OplusZoomWindowInfo
import com.oplus.zoomwindow.OplusZoomWindowManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList

/**
 * 游戏小窗模式管理
 */
class GameZoomManager {

    /**
     * Listeners that get every zoom change; created on the first registerZoomObserver, cleared and
     * set back to null by unregisterZoomObserver, and while null or empty fixZoomMode does
     * nothing.
     */
    private var mZoomCallbackList: ArrayList<ZoomModeCallback>? = null

    companion object {
        private const val TAG = "GameZoomManager"

        @JvmStatic
        val instance: GameZoomManager by lazy(mode = LazyThreadSafetyMode.NONE) {
            GameZoomManager()
        }

        // 是否显示小窗引导的存储键
        private const val TOOLBAR_PARAMS_SHOW_ZOOM_GUIDE = "showZoomGuide"

        // 特殊宽高比
        private const val SPECIAL_ASPECT_RATIO = 0.69;

        // 新小窗模式的系统版本
        private const val BUILD_VERSION_NEW_ZOOM_MODE = 35

        /**
         * Options key that onGamePause uses to pass the windowing mode when it relaunches the
         * activity.
         */
        private const val KEY_ACTIVITY_WINDOW_MODE = "android.activity.windowingMode"

        private const val KEY_UN_SUPPORT_TOAST = "androidx.activity.ShowUnSupportToast"
    }

    /**
     * Guards setGameActivity so the lifecycle listener and zoom callback are added once;
     * unregisterZoomObserver sets it back to false when a game observer was registered, so a later
     * game can register again.
     */
    private var mHasGameActivityRegistered = false

    // 游戏是否是横屏
    internal var mIsLand: Boolean = false

    // 记录是否支持小窗模式
    internal var mIsSupportZoomMode: Boolean? = null

    // 记录是否是小窗模式
    @Volatile
    private var mIsZoomMode: Boolean = false

    // 宽高比
    private var mAspectRatio = getDefaultAspectRatio()

    // 是否需要小窗展示
    private var mNeedStartShowZoomMode: Boolean = false

    // 记录游戏activity生命周期
    private var mGameActivityLifecycleCallback: GameLifecyclePoster.LifecycleListener.Adapter? = null

    // 窗口观察者，需持有引用
    private var mZoomObserver: IOplusZoomWindowObserver.Stub? = null

    /**
     * fixZoomMode and the hide path pass the stored mAspectRatio, while a confirmed show event
     * passes the measured zoomRect width divided by height.
     */
    interface ZoomModeCallback {

        /**
         * 小窗变化回调
         */
        fun onZoomModeChange(isZoomMode: Boolean, aspectRatio: Float)
    }

    // 修复 小窗模式状态
    private fun fixZoomMode(activity: Activity, callback: ZoomModeCallback? = null) {
        // Compares the stored flag with a fresh measurement and, only on a mismatch, flips the
        // flag and notifies all listeners. When they agree, or the measurement is null because the
        // window orientation differs from the game's, only the optional callback is told the
        // current state. For example, flag true with measurement false sends
        // onZoomModeChange(false, ...) to every listener, and a null measurement changes nothing.
        QGLog.i(TAG, "fixZoomMode:" + mIsZoomMode)
        mZoomCallbackList?.let { callbacks ->
            if (callbacks.isEmpty()) {
                // With no listeners, even the passed callback is not called.
                return
            }
            // The measurement is tested against true and false explicitly so that a null result
            // reaches the else branch.
            if (mIsZoomMode && isZoomModeByJudgeScreenSize(activity, mIsLand) == false) {
                QGLog.d(TAG, "fixZoomMode onZoomModeChange(false)")
                mIsZoomMode = false
                callbacks.forEach {
                    it.onZoomModeChange(false, mAspectRatio)
                }
            } else if (!mIsZoomMode && isZoomModeByJudgeScreenSize(activity, mIsLand) == true) {
                QGLog.d(TAG, "fixZoomMode onZoomModeChange(true)")
                mIsZoomMode = true
                callbacks.forEach {
                    it.onZoomModeChange(true, mAspectRatio)
                }
            } else {
                callback?.let {
                    QGLog.d(TAG, "fixZoomMode callback.onZoomModeChange")
                    it.onZoomModeChange(mIsZoomMode, mAspectRatio)
                }
            }
        }
    }

    // 获取物理屏幕宽高
    private fun getPhysicalScreenSize(activity: Activity): Size {
        // API 23+ reads the display mode's physical pixel size; any null in the chain gives 0 for
        // that side.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val physicalHeight = activity.window?.windowManager?.defaultDisplay?.mode?.physicalHeight ?: 0
            val physicalWidth = activity.window?.windowManager?.defaultDisplay?.mode?.physicalWidth ?: 0
            Size(physicalWidth , physicalHeight)
        } else {
            // Older APIs use real metrics, the full display size not reduced by system bars; the
            // metrics stay 0 if the window or display is missing.
            val displayMetrics = DisplayMetrics()
            activity.window?.windowManager?.defaultDisplay?.getRealMetrics(displayMetrics)
            Size(displayMetrics.widthPixels , displayMetrics.heightPixels )
        }
    }

    /**
     * Width over height of the physical display from getPhysicalScreenSize, e.g. 1080x2400 gives
     * 0.45.
     */
    fun getPhysicalAspectRatio(activity: Activity): Float {
        // 屏幕物理尺寸
        val physicalScreenSize = instance.getPhysicalScreenSize(activity)
        QGLog.i(TAG, "屏幕真实宽度:${physicalScreenSize.width}屏幕真实高度:${physicalScreenSize.height}")
        return physicalScreenSize.width.toFloat() / physicalScreenSize.height
    }

    /**
     * The guide shows while the stored flag is absent or true (default true) and the game is not
     * in zoom mode; setZoomGuideShown writes false to the same file and key, so it shows once per
     * spFileName.
     */
    fun isNeedShowZoomGuide(spFileName: String): Boolean {
        return SPUtil.getBoolean(
            AppUtil.getAppContext(),
            spFileName,
            TOOLBAR_PARAMS_SHOW_ZOOM_GUIDE,
            true
        ) && !mIsZoomMode
    }

    // 设置小窗模式已经展示过
    fun setZoomGuideShown(spFileName: String) {
        SPUtil.putBoolean(
            AppUtil.getAppContext(),
            spFileName,
            TOOLBAR_PARAMS_SHOW_ZOOM_GUIDE, false
        )
    }

    /**
     * 查询是否支持小窗模式，结果通过 callback 返回
     */
    fun isSupportZoomMode(
        appId: String?,
        activity: Activity,
        isInOneTask: Boolean,
        callback: IsZoomModeSupportCallback
    ) {
        // Returns the cached answer without checking again. Restricted devices, ColorOS below 14
        // and an OS refusal store false. The single-task and null appId cases answer false without
        // caching, so a later call can still query.
        if (mIsSupportZoomMode != null) {
            QGLog.d(TAG, "mIsSupportZoomMode:$mIsSupportZoomMode")
            // 已经查询过是否支持
            callback.onCallBack(mIsSupportZoomMode!!)
            return
        }
        // 单任务模式下不支持
        if (isInOneTask) {
            QGLog.d(TAG, "in one task:$isInOneTask")
            callback.onCallBack(false)
            return
        }
        if (appId == null) {
            QGLog.e(TAG, "isOsSupportZoomMode:false; invalid appId")
            callback.onCallBack(false)
            return
        }
        if (ScreenModeChecker.getInstance().isInRestrictedMode() || ScreenModeChecker.getInstance().isRestrictedDevice()) {
            QGLog.e(TAG, "not support device")
            callback.onCallBack(false)
            mIsSupportZoomMode = false
            return
        }
        // ColorOS 主版本号小于14不支持
        if (SystemInfoUtil.getColorOSMajorVersion(DeviceUtil.getMobileRomVersion()) < 14) {
            QGLog.e(TAG, "not support device")
            callback.onCallBack(false)
            mIsSupportZoomMode = false
            return
        }
        // 尚未查询时进行查询
        if (mIsSupportZoomMode == null) {
            // The OS answer alone is not final: when true, the decision goes to
            // isGameSupportZoomMode with the same callback, and only a false answer is stored
            // here.
            val mOplusZoomWindowManager = OplusZoomWindowManager.getInstance()
            if (null != mOplusZoomWindowManager) {
                val bundle = Bundle()
                // 不支持时不弹toast提示
                bundle.putBoolean(KEY_UN_SUPPORT_TOAST, false)
                val isOsSupport = mOplusZoomWindowManager.isSupportZoomMode(
                    AppUtil.getPackageName(activity),
                    activity.taskId,
                    AppUtil.getPackageName(activity),
                    bundle
                )
                QGLog.d(TAG, "isOsSupport:$isOsSupport")
                if (isOsSupport) {
                    // 查询游戏是否支持小窗
                    isGameSupportZoomMode(appId, callback)
                } else {
                    // 保存结果
                    mIsSupportZoomMode = false
                    callback.onCallBack(false)
                }
            }
        }
    }

    // 查询游戏是否支持小窗
    private fun isGameSupportZoomMode(appId: String, callback: IsZoomModeSupportCallback) {
        // Sends a request for this appId and hands the caller's callback and this manager to the
        // closure that handles the reply.
        val request = ZoomModeRequest(appId)
        request.request(GameZoomManagerIsGameSupportZoomModeClosure(callback, this))
    }

    fun isZoomMode(): Boolean {
        QGLog.d(TAG, "isZoomMode: $mIsZoomMode")
        return mIsZoomMode
    }

    /*
    * 通过宽高比来判断是不是 小窗模式
    * */
    private fun isZoomModeAspectRatio(width: Int, height: Int): Boolean {
        // Before Android 11 the ratio test is skipped and the window never counts as zoomed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false
        }

        // Window ratio rounded to two decimals with HALF_UP, e.g. 1080x1920 gives 0.5625, then
        // 0.56.
        val aspectRatio = BigDecimal.valueOf(width.toDouble() / height).setScale(2, RoundingMode.HALF_UP).toDouble()
        // Expected portrait ratio is mAspectRatio, 0.6 before API 35 and 9/16 from 35; for a
        // wider-than-tall window it is inverted, e.g. 1/0.5625 = 1.7778 rounds to 1.78 and matches
        // a 1920x1080 window's 1.78.
        val zoomModeAspectInner = mAspectRatio

        // 转成保持游戏横竖属性一致的状态
        var zoomModeAspect = if (aspectRatio > 1) {
            1.0 / zoomModeAspectInner
        } else {
            zoomModeAspectInner.toDouble()
        }
        // Both sides are rounded the same way, so equality holds at two decimals; with 0.6, a
        // 720x1200 window gives 0.6 and a 1200x720 window gives 1.67, each matching its expected
        // value.
        zoomModeAspect = BigDecimal.valueOf(zoomModeAspect).setScale(2, RoundingMode.HALF_UP).toDouble()
        QGLog.i(
            TAG,
            "isZoomModeAspectRatio=> aspectRatio:$aspectRatio zoomModeAspect:$zoomModeAspect mIsLand:${mIsLand}"
        )

        // 小窗大小和宽高比一致，这是是小窗模式
        // 竖屏下的特殊比例，也认为是小窗模式
        return aspectRatio == zoomModeAspect || (!mIsLand && aspectRatio == SPECIAL_ASPECT_RATIO)
    }

    /*
    * 通过窗口尺寸和物理屏幕尺寸判断是否为小窗模式，方向不符时返回 null
    * */
    fun isZoomModeByJudgeScreenSize(activity: Activity, isLand: Boolean): Boolean? {
        // Below Android 11 this reports not zoomed, since currentWindowMetrics needs API 30.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        // Bounds come from the application context's window manager, and the activity is used only
        // for the physical display size.
        val windowManager = AppUtil.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val currentWindowMetrics = windowManager.currentWindowMetrics
        val bounds = currentWindowMetrics.getBounds()
        // bounds 获取小游戏尺寸
        val width = bounds.width()
        val height = bounds.height()
        QGLog.i(TAG, "isZoomModeByJudgeScreenSize isLand:$isLand height:$height width:$width")
        // Null means the window's orientation disagrees with the game's, e.g. a landscape game in
        // a taller-than-wide window, and callers treat it as undecided; a square window passes for
        // both orientations.
        if ((isLand && height > width) || (!isLand && width > height)) {
            // 窗口方向与游戏方向不一致
            return null;
        }
        // 屏幕物理尺寸
        val physicalScreenSize = getPhysicalScreenSize(activity)
        // Physical sides are swapped for landscape games so both comparisons use the game's
        // orientation; e.g. physical 1080x2400 with a landscape game gives physicalHeight 1080 and
        // physicalWidth 2400.
        val physicalHeight = if (isLand) physicalScreenSize.width else physicalScreenSize.height
        val physicalWidth = if (isLand) physicalScreenSize.height else physicalScreenSize.width
        QGLog.i(
            TAG,
            "isZoomModeByJudgeScreenSize physicalHeight:$physicalHeight physicalWidth:$physicalWidth"
        )
        // A 2400x1080 window then meets both sides and counts as full screen; a smaller window
        // goes on to the ratio test, so a shrunk window with a non-matching ratio is still not
        // zoom mode.
        if (height >= physicalHeight && width >= physicalWidth) {
            // 小游戏渲染尺寸不小于屏幕物理尺寸，返回false
            return false;
        }
        return isZoomModeAspectRatio(width, height)
    }

    /**
     * Acts only while the game observer is registered, and also drops all listeners and clears
     * mHasGameActivityRegistered so that setGameActivity can register afresh.
     */
    private fun unregisterZoomObserver() {
        mZoomObserver?.let {
            val mOplusZoomWindowManager = OplusZoomWindowManager.getInstance()
            mOplusZoomWindowManager.unregisterZoomWindowObserver(it)
            // 释放回调
            mZoomCallbackList?.clear()
            mZoomCallbackList = null
            mHasGameActivityRegistered = false
            mZoomObserver = null
        }
    }

    /**
     * Expected portrait ratio: 0.6 below API 35 and 9/16 (0.5625) from 35; landscape windows are
     * compared against the inverse.
     */
    private fun getDefaultAspectRatio() = if (Build.VERSION.SDK_INT < BUILD_VERSION_NEW_ZOOM_MODE) {
        0.6f
    } else {
        9 / 16f
    }

    // 启动小窗模式
    private fun moveTaskToBack(activity: Activity) {
        // The flag is set before the task goes back so that the pause that follows lets
        // onGamePause relaunch the activity with the windowing-mode option.
        mNeedStartShowZoomMode = true
        activity.moveTaskToBack(true)
    }

    /**
     * Only sends the task back; the relaunch happens in onGamePause.
     */
    fun startZoomMode(activity: Activity) {
        moveTaskToBack(activity)
    }

    /**
     * Acts only if the assistant observer exists, and leaves listeners and the game observer
     * untouched.
     */
    private fun unregisterGameAssistantZoomListener() {
        mAssistantZoomObserver?.let {
            val mOplusZoomWindowManager = OplusZoomWindowManager.getInstance()
            mOplusZoomWindowManager.unregisterZoomWindowObserver(it)
            mAssistantZoomObserver = null
        }
    }

    fun isLand(): Boolean {
        return mIsLand
    }

    /**
     * Separate observer that only forwards confirmed show and hide events to the floating
     * assistant; it never changes mIsZoomMode or calls listeners.
     */
    private var mAssistantZoomObserver: IOplusZoomWindowObserver.Stub? = null
    fun registerGameAssistantZoomListener(activity: Activity, isLand: Boolean) {
        QGLog.d("GameAssistantManager", "enter registerGameAssistantZoomListener, game isLand?: $isLand")
        // Orientation is updated on every call, even when the observer is already registered, and
        // both observers read it when measuring.
        mIsLand = isLand;
        // Registers at most once and only above Android 10; a Throwable during creation or
        // registration is logged and not rethrown.
        if (mAssistantZoomObserver == null && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                mAssistantZoomObserver = object : IOplusZoomWindowObserver.Stub() {
                    override fun onInputMethodChanged(b: Boolean) {

                    }

                    override fun onZoomWindowShow(info: OplusZoomWindowInfo?) {
                        // 判断是否为当前包名
                        if (info?.zoomPkg == AppUtil.getPackageName(AppUtil.getAppContext())) {
                            QGLog.d(
                                "GameAssistantManager",
                                "switch to ZOOM SCREEN mode callback received, game pkg: ${
                                    InstantGameSDK.getGameInfo().pkgName
                                }"
                            )

                            // Measures 200 ms later on the main thread. Only a confirmed true
                            // tells the assistant STOP with ZOOM_SHOW, while false or null only
                            // logs.
                            ThreadUtil.runOnMainThread({
                                if (isZoomModeByJudgeScreenSize(activity, mIsLand) == true) {
                                    QGLog.d(
                                        "GameAssistantManager",
                                        "ZOOM SCREEN mode screen size confirmed, game pkg: ${
                                            InstantGameSDK.getGameInfo().pkgName
                                        }"
                                    )
                                    FloatingManager.getInstance()
                                        .notifyAssistant("STOP", "ZOOM_SHOW")
                                } else {
                                    QGLog.d(
                                        "GameAssistantManager",
                                        "ZOOM SCREEN mode screen size not confirmed successfully, game pkg: ${
                                            InstantGameSDK.getGameInfo().pkgName
                                        }"
                                    )
                                }
                            }, 200L)
                        }
                    }

                    override fun onZoomWindowHide(info: OplusZoomWindowInfo?) {
                        if (info?.zoomPkg == AppUtil.getPackageName(AppUtil.getAppContext())) {
                            QGLog.d(
                                "GameAssistantManager",
                                "switch to FULL SCREEN mode callback received, game pkg: ${
                                    InstantGameSDK.getGameInfo().pkgName
                                }"
                            )

                            // Mirror of the show path: only a confirmed false sends ENTER with
                            // ZOOM_HIDE, and null from an orientation mismatch only logs.
                            ThreadUtil.runOnMainThread({
                                if (isZoomModeByJudgeScreenSize(activity, mIsLand) == false) {
                                    QGLog.d(
                                        "GameAssistantManager",
                                        "FULLSCREEN mode screen size confirmed, game pkg: ${
                                            InstantGameSDK.getGameInfo().pkgName
                                        }"
                                    )
                                    FloatingManager.getInstance().notifyAssistant(
                                        "ENTER",
                                        "ZOOM_HIDE"
                                    )
                                } else {
                                    QGLog.d(
                                        "GameAssistantManager",
                                        "FULL SCREEN mode screen size not confirmed successfully, game pkg: ${
                                            InstantGameSDK.getGameInfo().pkgName
                                        }"
                                    )
                                }
                            }, 200L)
                        }
                    }

                    override fun onZoomWindowDied(s: String?) {

                    }

                }
                val mOplusZoomWindowManager = OplusZoomWindowManager.getInstance()
                mOplusZoomWindowManager.registerZoomWindowObserver(mAssistantZoomObserver)
            } catch (e: Throwable) {
                QGLog.e(TAG, "registerGameAssistantZoomListener: ${e.message}")
            }
        }
    }

    /**
     * Adds the listener on every call, so a callback passed twice gets each change twice; the
     * observer itself is created and registered only once.
     */
    fun registerZoomObserver(activity: Activity, callback: ZoomModeCallback) {
        if (mZoomCallbackList == null) {
            mZoomCallbackList = arrayListOf()
        }
        mZoomCallbackList?.add(callback)
        // 观察者只注册一次，游戏销毁时反注册
        if (mZoomObserver == null) {
            mZoomObserver = object : IOplusZoomWindowObserver.Stub() {
                override fun onZoomWindowDied(name: String?) {
                    QGLog.d(TAG, "onZoomWindowDied:${name}")
                }

                override fun onZoomWindowHide(zoomWindowInfo: OplusZoomWindowInfo?) {
                    QGLog.d(TAG, "onZoomWindowHide")
                    // Hide is acted on only when the window measures as full screen; the volatile
                    // flag is cleared on the observer's calling thread and listeners run on the
                    // main thread.
                    if (zoomWindowInfo?.zoomPkg == AppUtil.getPackageName(AppUtil.getAppContext())) {
                        // 确认为全屏时，才走隐藏小窗的流程
                        if (isZoomModeByJudgeScreenSize(activity,mIsLand) == false) {
                            QGLog.d(TAG, "隐藏小游戏小窗")
                            mIsZoomMode = false
                            ThreadUtil.runOnMainThread({
                                mZoomCallbackList?.forEach {
                                    it.onZoomModeChange(false, mAspectRatio)
                                }
                            }, 0)
                        }
                    }
                    // 500ms 后进行纠正
                    ThreadUtil.runOnMainThread({
                        // Scheduled for every hide event, even for other packages, so a state the
                        // first check missed is corrected after 500 ms.
                        fixZoomMode(activity)
                    }, 500)
                }

                override fun onZoomWindowShow(zoomWindowInfo: OplusZoomWindowInfo?) {
                    QGLog.d(TAG, "onZoomWindowShow")
                    if (zoomWindowInfo?.zoomPkg == AppUtil.getPackageName(AppUtil.getAppContext())) {
                        // Show needs three confirmations: the measured window is true, zoomRect is
                        // non-zero, and that rect matches the expected ratio. Failing any of them
                        // leaves the flag as it was until the 500 ms fix.
                        if (isZoomModeByJudgeScreenSize(activity, mIsLand) == true) {
                            // 确认为小窗时，才走显示小窗的流程
                            QGLog.d(TAG, "显示小游戏小窗")
                            mZoomCallbackList?.let {
                                // 小窗模式监听，单独校验宽高，若未满足宽高比，认为不在小窗生效
                                val width  = zoomWindowInfo?.zoomRect?.width()?:0
                                val height = zoomWindowInfo?.zoomRect?.height()?:0
                                QGLog.d(TAG, "小窗真实width:$width 小窗真实height:$height")
                                // 尺寸无效时不处理
                                if (width == 0 || height == 0) {
                                    return@let
                                }
                                // 不满足宽高比时不处理
                                if (!isZoomModeAspectRatio(width, height)) {
                                    return@let
                                }
                                // Listeners get the measured rect ratio, e.g. 540x960 gives
                                // 0.5625, rather than the stored mAspectRatio.
                                val aspectRatio = (width.toFloat() / height)
                                QGLog.d(TAG, "小窗宽高比aspectRatio:$aspectRatio")
                                mIsZoomMode = true
                                ThreadUtil.runOnMainThread({
                                    mZoomCallbackList?.forEach { cb ->
                                        cb.onZoomModeChange(true, aspectRatio)
                                    }
                                }, 0)
                            }
                        }
                    }
                    // 500ms 后进行纠正
                    ThreadUtil.runOnMainThread({
                        fixZoomMode(activity)
                    }, 500)
                }

                override fun onInputMethodChanged(visible: Boolean) {

                }
            }
            QGLog.d(TAG, "registerZoomObserver")
            OplusZoomWindowManager.getInstance()
                .registerZoomWindowObserver(mZoomObserver)
        }
        // Syncs the new callback with the current state right away; it is called even when nothing
        // changed, and all listeners are called if the flag was stale.
        fixZoomMode(activity, callback)
    }

    fun setGameActivity(activity: Activity, mFrameLayout: FrameLayout) {
        // The whole registration is skipped below Android 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 已注册则不重复注册
            if (!mHasGameActivityRegistered) {
                mHasGameActivityRegistered = true

                // An existing lifecycle listener is reused; onGameDestroy removes it and sets it
                // to null, so the next registration builds a new one.
                if (mGameActivityLifecycleCallback == null) {
                    mGameActivityLifecycleCallback =
                        object : GameLifecyclePoster.LifecycleListener.Adapter() {
                            override fun runInMain(): Boolean {
                                return true
                            }

                            override fun onGameResume() {
                                // 恢复时进行纠正
                                fixZoomMode(activity)
                            }

                            // Teardown order: the lifecycle listener first, then the game observer
                            // with its listeners, then the assistant observer.
                            override fun onGameDestroy() {
                                if (mGameActivityLifecycleCallback != null) {
                                    InstantGameSDK.getLifecyclePoster()
                                        .removeLifecycleListener(mGameActivityLifecycleCallback)
                                    mGameActivityLifecycleCallback = null
                                }

                                // 解除小游戏窗口监听
                                unregisterZoomObserver()

                                // 解除游戏助手监听小游戏全屏小窗状态回调监听
                                unregisterGameAssistantZoomListener()
                            }
                        }
                }

                // The zoom callback registered next is built from the activity, this manager and
                // the given FrameLayout.
                InstantGameSDK.getLifecyclePoster()
                    .addLifecycleListener(mGameActivityLifecycleCallback)

                // 注册小窗回调
                registerZoomObserver(activity, GameZoomManagerSetGameActivityClosure2(activity, this, mFrameLayout))
            }
        }
    }

    fun onGamePause(activity: Activity) {
        // Consumes the flag set by moveTaskToBack, so only the first pause after startZoomMode
        // relaunches.
        if (mNeedStartShowZoomMode) {
            mNeedStartShowZoomMode = false

            // 小窗启动
            val options = Bundle()
            options.putInt(KEY_ACTIVITY_WINDOW_MODE, 100)

            val intent = Intent()
            // Relaunches the same activity class; SINGLE_TOP reuses the instance when it is at the
            // top of its task instead of creating a new one.
            intent.setClass(activity, activity.javaClass)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent, options)
        }
    }

    /**
     * For cached answers, local refusals and OS refusals, isSupportZoomMode calls this before it
     * returns.
     */
    interface IsZoomModeSupportCallback {
        /**
         * 是否支持小窗回调
         * params: [support] 是否支持小窗
         */
        fun onCallBack(support: Boolean)
    }
}
