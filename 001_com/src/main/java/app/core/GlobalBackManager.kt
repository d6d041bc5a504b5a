/*
 * Shows a floating back button over other apps when the launcher is opened by a link whose query
 * has backFlag=true and a non-empty backPackage. handleBackIntent parses the intent URI, and
 * loadBackIcon resolves the icon on the IO executor. addGlobalBackComponent then builds the view
 * and adds it to the window manager on the UI thread. Vertical drags move the button inside a
 * clamped band; a single tap finishes the launcher's task, removes the button, stores a close time
 * and reports a statistics event. The manager listens for lifecycle callbacks and drops the button
 * whenever the app goes to the background.
 */
package app.core

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import androidx.annotation.MainThread
import androidx.core.view.GestureDetectorCompat
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.runtime.LifecycleCallback
import com.nearme.instant.runtime.LifecycleManager
import java.lang.ref.WeakReference
import org.brivirel.LauncherActivity
import org.brivirel.bridge.storage.MMKVUtil
import org.brivirel.common.executors.Executors
import org.brivirel.common.utils.DisplayUtil
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.StatisticsProvider
import org.brivirel.views.GlobalBackComponent

/**
 * Created on the first getInstance call, and that construction registers it once as a lifecycle
 * listener through init.
 */
class GlobalBackManager private constructor() : LifecycleCallback {
    private val windowManager = AppUtil.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val appContext = AppUtil.getAppContext()
    private var activityRef: WeakReference<LauncherActivity>? = null

    /**
     * Assigned only inside the UI-thread runnable of addGlobalBackComponent and cleared by a
     * successful removeGlobalBackComponent.
     */
    @Volatile
    private var backView: GlobalBackComponent? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Assigned in addGlobalBackComponent before the touch listener that reads it is attached, so
     * touch handling never sees it uninitialized.
     */
    lateinit var gestureDetector: GestureDetectorCompat
    /**
     * Package taken from the triggering link; the tap event reports it and finishBackTask receives
     * it.
     */
    var currentPackage: String = ""

    /**
     * Becomes true only after addView succeeds and false only after removeView succeeds; remove
     * and drag updates check it first.
     */
    @Volatile
    var buttonAdded = false

    companion object {
        /**
         * Smallest allowed window y, so a drag cannot push the button above this distance from the
         * top.
         */
        private const val MAX_TOP_DP = 130f
        /**
         * Distance kept free at the bottom when clamping y.
         */
        private const val BOTTOM_MARGIN_DP = 70f
        private const val SCROLL_RATIO = 0.15f
        private const val TAG = "GlobalBackManager"
        private const val BACK_FLAG = "backFlag"
        private const val BACK_PACKAGE = "backPackage"
        private var instance: GlobalBackManager? = null

        @JvmStatic
        fun getInstance(): GlobalBackManager {
            if (instance == null) {
                instance = GlobalBackManager()
            }
            return instance!!
        }

        fun parseBackFlag(url: String): String? {
            return Uri.parse(url).getQueryParameter("backFlag")
        }

        fun parseBackPackage(url: String): String? {
            return Uri.parse(url).getQueryParameter("backPackage")
        }
    }

    init {
        LifecycleManager.getInstance().addLifecycleListener(this)
    }

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (e1 == null) return false
            // Finger screen Y minus the touch's offset inside the view keeps the grab point under
            // the finger: pressed 20px into the button and now at rawY 900 gives y 880.
            updateButtonLocation((e2.rawY - e1.y).toInt())
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            finishBackTask(currentPackage)
            removeGlobalBackComponent()
            // The close time is stored under the task key from the provider, not under
            // currentPackage.
            val lastConsumePackage: String =
                (ProviderManager.getDefault().getProvider("sysop") as SystemOperationProvider).taskKey
            MMKVUtil.getInstance().setLastCloseTime(lastConsumePackage, System.currentTimeMillis())
            reportTapEvent()
            return true
        }
    }

    fun handleBackIntent(intent: Intent, activity: LauncherActivity?) {
        val uri = intent.dataString
        if (uri == null || TextUtils.isEmpty(uri)) return
        // A cheap substring check comes before real parsing; only the exact flag "true" with a
        // non-empty package loads the icon.
        if (uri.contains("backFlag") && uri.contains("backPackage")) {
            val backFlag = parseBackFlag(uri)
            val backPackage = parseBackPackage(uri)
            if (!TextUtils.isEmpty(backFlag) && "true" == backFlag && !TextUtils.isEmpty(backPackage)) loadBackIcon(
                activity,
                backPackage
            )
        }
    }

    override fun onForeground() {
    }

    override fun onBackground() {
        // Nothing here re-adds the button on return to the foreground; only a new call to
        // addGlobalBackComponent does.
        removeGlobalBackComponent()
    }

    override fun onVisible() {
    }

    override fun onInvisible() {
    }

    /**
     * Safe to call from the IO thread because all view work is posted to the UI thread; success is
     * reported with code 0 and any exception with code 1.
     */
    fun addGlobalBackComponent(launcherActivity: LauncherActivity?, iconSrcAndBackColor: String?, packgeName: String?) {
        if (launcherActivity == null || launcherActivity.isDestroyed || launcherActivity.isFinishing) {
            LogUtility.w(TAG, "addGlobalBackComponent launcherActivity is null");
            return
        }
        launcherActivity.runOnUiThread(Runnable {
            // Removing the old view first keeps at most one overlay window attached by this
            // manager.
            if (buttonAdded!!) {
                LogUtility.w(TAG, "isButtonAdded,remove first");
                removeGlobalBackComponent();
            }
            try {
                // A null package throws here, which the catch below reports as a failure.
                currentPackage = packgeName!!;
                gestureDetector = GestureDetectorCompat(launcherActivity.getApplication(), gestureListener);
                activityRef = WeakReference(launcherActivity);
                backView = GlobalBackComponent(launcherActivity)
                backView!!.setOnTouchListener { _, event ->
                    gestureDetector.onTouchEvent(event)
                }
                createLayoutParams()
                layoutParams?.flags = getFlagsForVisibility(true)
                windowManager.addView(backView, layoutParams)
                buttonAdded = true
                backView!!.setIconUri(iconSrcAndBackColor);
                reportBackResult(launcherActivity.getPackage(), packgeName, "", 0);
            } catch (e: Exception) {
                LogUtility.w(TAG, "addGlobalBackComponent fail", e);
                reportBackResult(launcherActivity.getPackage(), packgeName, e.message, 1);
            }
        })
    }

    /**
     * Not focusable, so key input stays with the window underneath; layout-in-screen measures
     * position against the whole screen.
     */
    private fun getFlagsForVisibility(visible: Boolean): Int {
        val flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        // When not visible the button also stops receiving touches
        return if (visible) flags else flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    }

    @MainThread
    fun updateButtonLocation(y: Int) {
        if (!buttonAdded!!) {
            return
        }

        val params = layoutParams ?: return
        // Example at density 3 on a 2400px screen: top limit 390, bottom limit 2400 - 210 = 2190,
        // so y 100 becomes 390 and y 3000 becomes 2190.
        val maxTopPx = DisplayUtil.dip2Pixel(appContext, MAX_TOP_DP).toInt()
        val screenHeight = appContext.resources.displayMetrics.heightPixels
        val minBottomPx = (screenHeight - DisplayUtil.dip2Pixel(appContext, BOTTOM_MARGIN_DP)).toInt()

        val newY = y.coerceAtLeast(maxTopPx).coerceAtMost(minBottomPx)

        // Skips the window update when the clamped position is unchanged.
        if (newY != params.y) {
            params.gravity = Gravity.START or Gravity.TOP
            params.y = newY

            try {
                // Any failure of the layout update is only logged, so a drag never crashes.
                windowManager.updateViewLayout(backView, params)
            } catch (e: Throwable) {
                LogUtility.w(TAG, "updateButtonLocation", e)
            }
        }
    }

    private fun createLayoutParams() {
        layoutParams = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // The overlay type needs the draw-over-other-apps permission on Android O and later;
            // older versions use the phone window type.
            type =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
            format = PixelFormat.TRANSLUCENT
            gravity = Gravity.START or Gravity.TOP
            // Starting position is 535dp from the top; the first drag clamps it into the band used
            // by updateButtonLocation.
            y = DisplayUtil.dip2Pixel(appContext, 535f)
        }
    }

    fun removeGlobalBackComponent() {
        if (!buttonAdded) {
            LogUtility.w(TAG, "removeGlobalBackComponent cancel of not add");
            return;
        }

        // If removeView throws, both backView and buttonAdded keep their values, so a later call
        // can try again.
        try {
            backView?.let { view ->
                windowManager.removeView(view)
                buttonAdded = false
            }
            backView = null
        } catch (e: Exception) {
            LogUtility.w(TAG, "removeGlobalBackComponent fail", e);
        }
    }

    fun reportTapEvent() {
        val provider =
            ProviderManager.getDefault().getProvider("statistics") as StatisticsProvider?
        val data: MutableMap<String, String> = HashMap()

        // Only the package of the current button is attached to the tap event.
        data.put("backPackage", currentPackage)
        provider!!.statisEvent3("", "2009", "911", data)
    }

    fun reportBackResult(fromPackage: String?, currentPackage: String?, failMsg: String?, resultCode: Int) {
        val provider =
            ProviderManager.getDefault().getProvider("statistics") as StatisticsProvider?
        val data: MutableMap<String, String?> = HashMap()

        // The backPackage key here holds the launcher's own package, while the target package is
        // the first argument of the event.
        data.put("backPackage", fromPackage)
        data.put("resultMsg", failMsg)
        // The numeric result code is sent as a string.
        data.put("resultCode", "" + resultCode)
        provider!!.statisEvent3(currentPackage, "2009", "910", data)
    }

    fun finishBackTask(packageName: String) {
        // Returns silently when the activity was collected, destroyed or finishing.
        val activity = activityRef!!.get() ?: return
        if (activity.isDestroyed || activity.isFinishing) return
        val manager = activity.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager?
        if (manager == null) return
        val appTasks = manager.getAppTasks()
        for (appTask in appTasks!!) {
            // Only the app task whose id equals the activity's task id is finished and removed.
            if (appTask.getTaskInfo().id == activity.getTaskId()) {
                LogUtility.w(TAG, "findTask")
                appTask.finishAndRemoveTask()
                return
            }
        }
        // No task of this activity was found, so the process is ended instead
        LogUtility.w(TAG, "kill:" + Process.myPid())
        LauncherStats.exit()
        return
    }

    fun loadBackIcon(activity: LauncherActivity?, packageName: String?) {
        LogUtility.w(TAG, "getGlobalBackIcon =" + packageName);
        // Icon resolution runs off the UI thread; the button appears only if it yields a non-empty
        // source.
        Executors.io().execute(IconLoadTask(packageName, this, activity));
    }

    /**
     * Keeps a strong reference to the activity until run finishes.
     */
    private class IconLoadTask constructor(
        private val packageName: String?,
        private val manager: GlobalBackManager,
        private val activity: LauncherActivity?
    ) :
        Runnable {
        override fun run() {
            val imageSrc = IconResolver(packageName).onTask()
            if (TextUtils.isEmpty(imageSrc)) {
                LogUtility.w(TAG,"imageSrc is null:" + packageName);
                return
            }
            // addGlobalBackComponent hops back to the UI thread itself, so calling it from this
            // worker thread is fine.
            manager.addGlobalBackComponent(activity, imageSrc, packageName)
        }
    }
}
