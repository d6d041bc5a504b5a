/*
 * Refresh header for FinRefreshLayout: a white panel with a spinner and a tip label, centered as a
 * group. The layout drives it through the RefreshHeader callbacks. onScroll swaps the tip between
 * the pulling and will-refresh texts as a drag crosses the threshold. onRefresh starts the spinner
 * and shows loading text, onComplete stops it, and onReset and onPrepare restore the pulling tip.
 * The header and max-drag values come from the view's own height, which stays 0 until the view has
 * been laid out.
 */
package com.syvonix.lib.applet.page.view.refreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.modules.log.FLog

internal class DefaultRefreshHeader @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * This records whether the last dragging event was at or past the threshold. Only onScroll
     * reads or writes it; onReset and onPrepare leave it unchanged.
     */
    private var thresholdReached = false

    val textView: TextView
    val chrysanthemumView: ChrysanthemumView

    init {
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
        // render in center
        val centerLayout = FrameLayout(context)
        // The inner frame shrinks to its content and the CENTER gravity can center it.
        addView(centerLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        (centerLayout.layoutParams as LayoutParams).gravity = Gravity.CENTER


        val contentLayout = RelativeLayout(context)
        // The 32dp top and 40dp bottom margins add 72dp to the wrapped content height, and
        // getHeaderHeight reports that total.
        centerLayout.addView(contentLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).also { lp ->
            lp.topMargin = DimensionUtils.viewDipToPx(this, 32)
            lp.bottomMargin = DimensionUtils.viewDipToPx(this, 40)
        })

        chrysanthemumView = ChrysanthemumView(context)
        // The id lets the text view's END_OF rule place the label after the spinner.
        chrysanthemumView.id = R.id.refresh_header_chrysanthemum_view
        contentLayout.addView(chrysanthemumView, RelativeLayout.LayoutParams(DimensionUtils.viewDipToPx(this, 20), DimensionUtils.viewDipToPx(this, 20)).also { lp ->
            lp.addRule(RelativeLayout.CENTER_VERTICAL)
        })

        textView = TextView(context)
        textView.setTextSize(DimensionUtils.viewPxToSp(this, 36))
        textView.setText(R.string.fin_applet_pull_down_pulling_tip)
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_888888))
        contentLayout.addView(textView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).also { lp ->
            lp.addRule(RelativeLayout.CENTER_VERTICAL)
            lp.addRule(RelativeLayout.END_OF, chrysanthemumView.id)
            // A 7dp gap separates the label from the 20dp spinner.
            lp.leftMargin = DimensionUtils.viewDipToPx(this, 7)
        })
    }

    /**
     * Both delays are zero, so no extra wait is requested before refreshing or after finishing.
     */
    override fun getRefreshDelay(): Long = 0L

    override fun getFinishDelay(): Long = 0L

    override fun getHeaderHeight(): Int = this.getHeight()

    /**
     * The pull is capped at four header heights; for example, a 112px header allows 448px of drag.
     */
    override fun getMaxDragDistance(): Int = this.getHeight() * 4

    override fun onRefresh(refreshLayout: FinRefreshLayout) {
        FLog.d("DefaultHeader", "onRefresh")
        chrysanthemumView.startAnimation();
        textView.setText(R.string.fin_applet_loading)
    }

    override fun onReset(refreshLayout: FinRefreshLayout) {
        FLog.d("DefaultHeader", "onReset")
        textView.setText(R.string.fin_applet_pull_down_pulling_tip)
    }

    override fun onPrepare(refreshLayout: FinRefreshLayout) {
        FLog.d("DefaultHeader", "onPrepare")
        textView.setText(R.string.fin_applet_pull_down_pulling_tip)
    }

    override fun onComplete(refreshLayout: FinRefreshLayout, succeed: Boolean) {
        FLog.d("DefaultHeader", "onComplete")
        chrysanthemumView.stopAnimation();
    }

    /**
     * percent reaches 1.0 at the threshold. Going from 0.9 to 1.1 sets the will-refresh tip once,
     * and going from 1.1 to 0.8 restores the pulling tip. Scroll events that are not drags never
     * change the text.
     */
    override fun onScroll(refreshLayout: FinRefreshLayout, scrollOffset: Int, percent: Float, isDragging: Boolean) {
        FLog.d("DefaultHeader", "onScroll $scrollOffset $percent $isDragging $thresholdReached")

        // The tip changes while dragging; thresholdReached prevents resetting the same
        // text on every scroll event.
        if (isDragging) {
            // dragging is in progress, toggle state as need.
            if (percent >= 1.0f && !thresholdReached) {
                thresholdReached = true
                textView.setText(R.string.fin_applet_pull_down_will_refresh_tip)
            } else if (percent < 1.0f && thresholdReached) {
                thresholdReached = false
                textView.setText(R.string.fin_applet_pull_down_pulling_tip)
            }
        }
    }

}
