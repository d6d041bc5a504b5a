/*
 * Measures how much of the window the soft keyboard covers, using two invisible popups that are
 * one pixel wide and full height, pinned to the bottom-left of the decor view. Each layout change
 * of the anchor popup shows the probe popup again. Once the probe has laid out, the gap between
 * the two popups' visible bottoms goes to dispatchChange. Measuring starts with show and stops
 * with close or dismissPopups.
 */
package com.syvonix.lib.applet.utils.screen

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.syvonix.lib.applet.modules.ext.requireActivity

class PopupOrientationSource(activity: Activity) : BaseOrientationSource(activity) {

    companion object {}

    private val decorView: View
        get() {
            // Resolves through the probe popup's view context, so it can only be read after init
            // has assigned probePopup.
            val tmpActivity: Activity = probePopup.contentView.context.requireActivity()
            return tmpActivity.window.decorView
        }

    class PopupCallback {

        fun createProbePopup(activity: Activity): PopupWindow? = null

        fun createAnchorPopup(activity: Activity): PopupWindow? = null

        fun onBottomChanged(anchorView: View, anchorViewBottom: Int, contentBottom: Int) {
        }
    }

    private var callback: PopupCallback? = null
    private val probePopup: PopupWindow
    private val anchorPopup: PopupWindow

    private val layoutListener: PopupOrientationSource.LayoutChangeListener

    /**
     * Runs on every layout change of the anchor popup's content and reuses the same two Rects on
     * every pass.
     */
    private class LayoutChangeListener(
            private val popup: PopupOrientationSource,
            private val activity: Activity
    ) : View.OnLayoutChangeListener {

        private val probeRect: Rect = Rect()
        private val anchorRect: Rect = Rect()

        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (v == null) return
            if (popup.probePopup.isShowing) {
                // The probe is dismissed and shown again so that it is laid out afresh, and that
                // new layout triggers the one-shot listener below.
                popup.probePopup.dismiss()
            }
            // No popup is shown on a finishing or destroyed activity.
            if (activity.isFinishing || activity.isDestroyed) return

            popup.probePopup.showAtLocation(popup.decorView, Gravity.START or Gravity.BOTTOM, 0, 0)
            popup.probePopup.contentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v1: View?,
                    left1: Int,
                    top1: Int,
                    right1: Int,
                    bottom1: Int,
                    oldLeft1: Int,
                    oldTop1: Int,
                    oldRight1: Int,
                    oldBottom1: Int
                ) {
                    if (v1 == null) return
                    // Removed on its first call, so each reshow of the probe yields exactly one
                    // measurement.
                    popup.probePopup.contentView.removeOnLayoutChangeListener(this)
                    popup.probePopup.contentView.getGlobalVisibleRect(this@LayoutChangeListener.probeRect)
                    popup.anchorPopup.contentView.getGlobalVisibleRect(this@LayoutChangeListener.anchorRect)

                    // The anchor popup is resized by the soft input, the probe popup is not,
                    // so the gap between their bottoms is the covered height
                    val height: Int = this@LayoutChangeListener.probeRect.bottom - this@LayoutChangeListener.anchorRect.bottom
                    // For example, a probe bottom of 2400 and an anchor bottom of 1600 give a
                    // height of 800, reported as visible, while equal bottoms give 0, reported as
                    // hidden.
                    popup.dispatchChange(height, activity.resources.configuration.orientation, height > 0)
                    popup.callback?.onBottomChanged(v1, this@LayoutChangeListener.anchorRect.bottom, this@LayoutChangeListener.probeRect.bottom)
                }
            })
        }

    }

    init {
        // The probe needs no input method and takes no touches or focus, so it never takes input
        // away from the activity.
        probePopup = callback?.createProbePopup(activity) ?: PopupWindow(activity).also {
            it.contentView = View(activity)
            it.setBackgroundDrawable(null)
            it.width = 1
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            it.isTouchable = false
            it.isOutsideTouchable = false
            it.isFocusable = false
        }

        anchorPopup = callback?.createAnchorPopup(activity) ?: PopupWindow(activity).also {
            it.contentView = View(activity)
            it.setBackgroundDrawable(null)
            it.width = 1
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Together with INPUT_METHOD_NEEDED, this lets the anchor's window be resized when the
            // keyboard opens, which the height calculation relies on.
            it.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

            it.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            it.isTouchable = false
            it.isOutsideTouchable = false
            it.isFocusable = false
        }

        this.layoutListener = LayoutChangeListener(this, activity)
    }

    fun show() {
        anchorPopup.showAtLocation(decorView, Gravity.START or Gravity.BOTTOM, 0, 0)
        // Layout listening begins only here, after the anchor popup is on screen.
        anchorPopup.contentView.addOnLayoutChangeListener(layoutListener)
    }

    fun close() {
        dismissPopups()
    }

    fun dismissPopups() {
        if (probePopup.isShowing)
            probePopup.dismiss()
        anchorPopup.dismiss()
        // Removing the listener stops all further measuring until show is called again.
        anchorPopup.contentView.removeOnLayoutChangeListener(layoutListener)
    }
}
