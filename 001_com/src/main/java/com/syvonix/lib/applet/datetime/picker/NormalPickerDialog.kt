/*
 * Shows a single wheel over a flat list of RegionNode items and positions it at selectedPosition.
 * Confirm passes the wheel's selected index to onConfirm and then dismisses. Cancel goes through
 * cancel(), which triggers onCancel through the cancel listener.
 */
package com.syvonix.lib.applet.datetime.picker

import com.syvonix.lib.applet.widget.OrientationListenLayout
import com.syvonix.lib.applet.externallib.wheel.WheelView
import android.widget.TextView
import android.widget.LinearLayout
import android.widget.Button
import android.content.Context
import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.wheel.PlainWheelAdapter
import com.syvonix.lib.applet.region.RegionNode

class NormalPickerDialog(
        context: Context,
        private val levelModels: List<RegionNode>,
        private val selectedPosition: Int,
        private val title: String?,
        private val onCancel: (() -> Unit)?,
        private val onConfirm: ((Int) -> Unit)?
) : PickerBaseDialog(context) {

    private val root: OrientationListenLayout get() = findViewById<View>(R.id.root) as OrientationListenLayout
    private val llTitle: LinearLayout get() = findViewById<View>(R.id.llTitle) as LinearLayout
    private val tvTitle: TextView get() = findViewById<View>(R.id.tvTitle) as TextView
    private val btnCancel: Button get() = findViewById<View>(R.id.btnCancel) as Button
    private val btnConfirm: Button get() = findViewById<View>(R.id.btnConfirm) as Button
    private val wv: WheelView get() = findViewById<View>(R.id.wv) as WheelView

    override fun getLayoutId(): Int {
        return R.layout.fin_applet_normal_picker_dialog
    }

    override fun setupViews() {
        setOnCancelListener { onCancel?.invoke() }
        root.setOnOrientationChangedListener(this)

        wv.autoFitTextSize = true
        wv.textFormatter = PlainWheelAdapter()
        // Data is set before the selection at the end of setupViews, so that selectedPosition can
        // refer to an index in levelModels.
        wv.data = levelModels
        wv.textSize = 18f
        wv.curved = true
        wv.setSelectedTextColorRes(R.color.fin_color_text_picker_auto)
        wv.setNormalTextColorRes(R.color.fin_color_unselected_text_picker_auto)
        wv.visibleItems = 7
        wv.showDivider = true
        wv.setDividerColorRes(R.color.fin_color_divider_picker_auto)
        wv.dividerHeight = 0.5f
        wv.setLineSpacing(17f)

        if (title.isNullOrEmpty()) {
            llTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
            llTitle.visibility = View.VISIBLE
        }
        btnCancel.setOnClickListener {
            // cancel() fires the cancel listener above; dismiss() alone would not call onCancel.
            cancel()
        }
        btnConfirm.setOnClickListener {
            // Only the index is passed, not the RegionNode, so the caller maps it back into its
            // own levelModels. The dialog dismisses even when onConfirm is null.
            onConfirm?.invoke(wv.selectedPosition)
            dismiss()
        }

        // The starting position is applied last, once the data and the listeners are in place.
        wv.selectPosition(selectedPosition)
    }

}
