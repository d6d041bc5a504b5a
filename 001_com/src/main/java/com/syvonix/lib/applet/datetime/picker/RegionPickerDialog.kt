/*
 * Shows a linked three-wheel picker over RegionModel data, built with LinkageThreeLevelProvider.
 * The level string decides how many of the three wheels stay visible. The starting positions come
 * from a Triple, and confirm reports all three wheel positions to onConfirm before dismissing.
 * Cancel runs through cancel(), so onCancel fires through the cancel listener.
 */
package com.syvonix.lib.applet.datetime.picker

import com.syvonix.lib.applet.widget.OrientationListenLayout
import com.syvonix.lib.applet.externallib.picker.LinkagePickerView
import android.widget.TextView
import android.widget.LinearLayout
import android.widget.Button
import android.content.Context
import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.wheel.MixedWheelAdapter
import com.syvonix.lib.applet.region.RegionModel
import com.syvonix.lib.applet.picker.linkage.LinkageThreeLevelProvider

class RegionPickerDialog(
        context: Context,
        private val level: String,
        private val levelModels: List<RegionModel>,
        private val selectedItemPosition: Triple<Int, Int, Int>,
        private val title: String?,
        private val onCancel: (() -> Unit)?,
        private val onConfirm: ((Int, Int, Int) -> Unit)?
) : PickerBaseDialog(context) {

    private val root: OrientationListenLayout get() = findViewById<View>(R.id.root) as OrientationListenLayout
    private val llTitle: LinearLayout get() = findViewById<View>(R.id.llTitle) as LinearLayout
    private val tvTitle: TextView get() = findViewById<View>(R.id.tvTitle) as TextView
    private val btnCancel: Button get() = findViewById<View>(R.id.btnCancel) as Button
    private val btnConfirm: Button get() = findViewById<View>(R.id.btnConfirm) as Button
    private val lpv: LinkagePickerView get() = findViewById<View>(R.id.lpv) as LinkagePickerView

    override fun getLayoutId(): Int {
        return R.layout.fin_applet_region_picker_dialog
    }

    override fun setupViews() {
        setOnCancelListener { onCancel?.invoke() }
        root.setOnOrientationChangedListener(this)

        lpv.autoFitTextSize = true
        lpv.textFormatter = MixedWheelAdapter()
        // The view is always given a three-level provider, so all three wheels exist; the when
        // block below only hides some of them.
        lpv.setData(levelModels, LinkageThreeLevelProvider())
        lpv.visibleItems = 7
        // The match is exact and case-sensitive. "city" keeps two wheels and "province" keeps one.
        // Any other string, including an unknown or misspelled one, shows all three.
        when (level) {
            "city" -> {
                lpv.linkage1WheelView.visibility = View.VISIBLE
                lpv.linkage2WheelView.visibility = View.VISIBLE
                lpv.linkage3WheelView.visibility = View.GONE
            }
            "province" -> {
                lpv.linkage1WheelView.visibility = View.VISIBLE
                lpv.linkage2WheelView.visibility = View.GONE
                lpv.linkage3WheelView.visibility = View.GONE
            }
            else -> {
                lpv.linkage1WheelView.visibility = View.VISIBLE
                lpv.linkage2WheelView.visibility = View.VISIBLE
                lpv.linkage3WheelView.visibility = View.VISIBLE
            }
        }
        lpv.textSize = 18f
        lpv.curved = true
        lpv.setSelectedTextColorRes(R.color.fin_color_text_picker_auto)
        lpv.setNormalTextColorRes(R.color.fin_color_unselected_text_picker_auto)
        lpv.showDivider = true
        lpv.setDividerColorRes(R.color.fin_color_divider_picker_auto)
        lpv.dividerHeight = 0.5f
        lpv.setLineSpacing(17f)

        if (title.isNullOrEmpty()) {
            llTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
            llTitle.visibility = View.VISIBLE
        }
        btnCancel.setOnClickListener {
            // cancel() fires the cancel listener, which calls onCancel.
            cancel()
        }
        btnConfirm.setOnClickListener {
            // Positions of hidden wheels are passed too, so for "province" the second and third
            // values do not reflect a user choice, and only level tells which values count.
            onConfirm?.invoke(
                    lpv.linkage1WheelView.selectedPosition,
                    lpv.linkage2WheelView.selectedPosition,
                    lpv.linkage3WheelView.selectedPosition
            )
            dismiss()
        }

        // Triple parts map in order: first to wheel 1, second to wheel 2 and third to wheel 3.
        // They are applied after setData, so they index into the data just loaded.
        lpv.selectPositions(selectedItemPosition.first, selectedItemPosition.second, selectedItemPosition.third)
    }
}
