/*
 * Decorates an existing Window.Callback, forwarding every call to originalCallback and adding
 * behavior only for back-key releases and touch-downs. On a back-key release it reads the quick
 * app package from the statistics provider and asks OnBackPressUtils whether to pass the event on;
 * otherwise it finishes every live tracked activity and consumes the event. A touch-down first
 * stores the current time as that package's last click through MMKVUtil, then is forwarded.
 * Activities are held through weak references, so collected ones are skipped.
 */
package app.core

import android.app.Activity
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

import com.nearme.instant.common.utils.LogUtility

import java.lang.ref.WeakReference

import org.brivirel.bridge.storage.MMKVUtil
import org.brivirel.render.jsruntime.OnBackPressUtils
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.StatisticsProvider

class WindowCallbackWrapper(
    val originalCallback: Window.Callback,
    private val mAcctivities: List<WeakReference<Activity>>
) : Window.Callback {
    private val tag: String = "CustomWindowCallback"

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        return originalCallback.dispatchGenericMotionEvent(event)
    }

    // On back key release: pass the event on, or finish every tracked activity
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val gamePkg: String?

        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // The package name read here is the key for both OnBackPressUtils checks that follow.
            var keyEventProvider:StatisticsProvider = (ProviderManager.getDefault().getProvider("statistics")) as StatisticsProvider
            gamePkg = keyEventProvider.quickAppPackageName
            // When checkNotIntercept returns true the release is forwarded at once, with no mark
            // recorded.
            if (OnBackPressUtils.checkNotIntercept(gamePkg)) {
                LogUtility.w(tag, "Not Intercept, leave it to the activity to handle")
                return originalCallback.dispatchKeyEvent(event)
            }
            // When back handling is allowed, OnBackPressUtils.mark is called for the package
            // before forwarding; this is the only branch that calls mark.
            if (OnBackPressUtils.isAllowHandleBack(gamePkg)) {
                LogUtility.w(tag, "Not Intercept, leave it to the activity to handle")
                OnBackPressUtils.mark(gamePkg)
                return originalCallback.dispatchKeyEvent(event)
            }
            else {
                // Neither check passed: the wrapper takes over the back key and closes the tracked
                // activities itself.
                LogUtility.w(tag, "Intercept, exitApplication!")
                for (activityRef in mAcctivities) {
                    val activity = activityRef.get()
                    // A cleared reference yields null, and activities already finishing or
                    // destroyed are not finished again.
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        activity.finish()
                    }
                }
                // Returning true without forwarding means the original callback never sees this
                // release.
                return true
            }
        }
        // Back-key presses other than ACTION_UP, and all other keys, reach the original callback
        // directly.
        return originalCallback.dispatchKeyEvent(event)
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        return originalCallback.dispatchKeyShortcutEvent(event)
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
        return originalCallback.dispatchPopulateAccessibilityEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // 记录最后交互时间
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Any exception while recording, such as a cast or storage failure, is logged and
            // swallowed so the touch is still dispatched.
            try {
                val statisticsProvider = ProviderManager.getDefault()
                    .getProvider("statistics") as StatisticsProvider?
                val pkg = statisticsProvider?.quickAppPackageName
                // A missing provider or a null or empty package skips recording; the stored value
                // is wall-clock milliseconds.
                if (!pkg.isNullOrEmpty()) {
                    MMKVUtil.getInstance()
                        .setUserInteractionHasClickTime(pkg, System.currentTimeMillis())
                    StringBuilder().append("recordClickTime: pkg=")
                        .append(pkg)
                }
            } catch (e: Exception) {
               LogUtility.w(tag,"recordClickTime error: ${e.message}")
            }
        }
        // Every touch is forwarded whether or not recording ran, and the original result is
        // returned as is.
        return originalCallback.dispatchTouchEvent(event)
    }

    /**
     * From here on, each callback is a plain pass-through with no added behavior.
     */
    override fun dispatchTrackballEvent(event: MotionEvent): Boolean {
        return originalCallback.dispatchTrackballEvent(event)
    }

    override fun onActionModeFinished(mode: ActionMode) {
        originalCallback.onActionModeFinished(mode)
    }

    override fun onActionModeStarted(mode: ActionMode) {
        originalCallback.onActionModeStarted(mode)
    }

    override fun onAttachedToWindow() {
        originalCallback.onAttachedToWindow()
    }

    override fun onContentChanged() {
        originalCallback.onContentChanged()
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        return originalCallback.onCreatePanelMenu(featureId, menu)
    }

    override fun onCreatePanelView(featureId: Int): View? {
        return originalCallback.onCreatePanelView(featureId)
    }

    override fun onDetachedFromWindow() {
        originalCallback.onDetachedFromWindow()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return originalCallback.onMenuItemSelected(featureId, item)
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        return originalCallback.onMenuOpened(featureId, menu)
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        originalCallback.onPanelClosed(featureId, menu)
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return originalCallback.onPreparePanel(featureId, view, menu)
    }

    override fun onSearchRequested(): Boolean {
        return originalCallback.onSearchRequested()
    }

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams) {
        originalCallback.onWindowAttributesChanged(attrs)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        originalCallback.onWindowFocusChanged(hasFocus)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback): ActionMode? {
        return originalCallback.onWindowStartingActionMode(callback)
    }

    /**
     * The SearchEvent and typed action-mode overloads forward exactly like their simpler variants.
     */
    override fun onSearchRequested(searchEvent: SearchEvent): Boolean {
        return originalCallback.onSearchRequested(searchEvent)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        return originalCallback.onWindowStartingActionMode(callback, type)
    }
}
