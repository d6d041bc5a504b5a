package com.syvonix.lib.applet.datetime.picker

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.externallib.picker.LinkagePickerView
import com.syvonix.lib.applet.page.wheel.ActivityWheelAdapter
import com.syvonix.lib.applet.region.RegionNode
import com.syvonix.lib.applet.picker.linkage.LinkageTwoLevelProvider
import com.syvonix.lib.applet.page.datetime.TimePickerUtils
import com.syvonix.lib.applet.widget.OrientationListenLayout

/**
 * A three-wheel picker over RegionNode levels. onConfirm receives each selected name with its
 * localized year, month or day label removed.
 */
class DateTimePickerDialog2(
    private val activity: Activity,
    private val levelModelList: List<RegionNode>,
    private val selectedItem: Triple<String, String, String>,
    private val fields: String,
    private val title: String?,
    private val onCancel: (() -> Unit)?,
    private val onConfirm: ((year: String, month: String, day: String) -> Unit)?,
) : PickerBaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.fin_applet_datetime_picker_dialog

    override fun setupViews() {
        // Back, outside touch and btnCancel all go through cancel() and so run onCancel. Confirm
        // uses dismiss(), which does not fire this listener.
        setOnCancelListener {
            onCancel?.invoke()
        }

        (findViewById<View>(R.id.root) as OrientationListenLayout)
            .setOnOrientationChangedListener(this)

        findViewById<LinkagePickerView>(R.id.lpv).setAutoFitTextSize(true)
        // "year" shows one wheel and "month" shows two. Any other value, including an unknown one,
        // shows all three.
        when (fields) {
            "year" -> {
                findViewById<LinkagePickerView>(R.id.lpv).getLinkage1WheelView().visibility = View.VISIBLE
                findViewById<LinkagePickerView>(R.id.lpv).getLinkage2WheelView().visibility = View.GONE
                findViewById<LinkagePickerView>(R.id.lpv).getLinkage3WheelView().visibility = View.GONE
            }
            "month" -> {
                findViewById<LinkagePickerView>(R.id.lpv).getLinkage1WheelView().visibility = View.VISIBLE
                findViewById<LinkagePickerView>(R.id.lpv).getLinkage2WheelView().visibility = View.VISIBLE
                findViewById<LinkagePickerView>(R.id.lpv).getLinkage3WheelView().visibility = View.GONE
            }
            else -> {
                findViewById<LinkagePickerView>(R.id.lpv).getLinkage1WheelView().visibility = View.VISIBLE
                findViewById<LinkagePickerView>(R.id.lpv).getLinkage2WheelView().visibility = View.VISIBLE
                findViewById<LinkagePickerView>(R.id.lpv).getLinkage3WheelView().visibility = View.VISIBLE
            }
        }

        findViewById<LinkagePickerView>(R.id.lpv)
            .setTextFormatter(ActivityWheelAdapter(this.activity))
        findViewById<LinkagePickerView>(R.id.lpv)
            .setData(levelModelList, LinkageTwoLevelProvider())
        findViewById<LinkagePickerView>(R.id.lpv).visibleItems = 7
        findViewById<LinkagePickerView>(R.id.lpv).textSize = 18f
        findViewById<LinkagePickerView>(R.id.lpv).isCurved = true
        findViewById<LinkagePickerView>(R.id.lpv)
            .selectedTextColorRes = R.color.fin_color_text_picker_auto

        findViewById<LinkagePickerView>(R.id.lpv).setNormalTextColorRes(R.color.fin_color_unselected_text_picker_auto)

        findViewById<LinkagePickerView>(R.id.lpv).setShowDivider(true)

        findViewById<LinkagePickerView>(R.id.lpv).setDividerColorRes(R.color.fin_color_divider_picker_auto)

        findViewById<LinkagePickerView>(R.id.lpv).setDividerHeight(0.5f)

        findViewById<LinkagePickerView>(R.id.lpv).setLineSpacing(17f)

        // A null or empty title hides the whole title bar.
        title.let {
            if (it.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.llTitle).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvTitle).text = title
                findViewById<LinearLayout>(R.id.llTitle).visibility = View.VISIBLE
            }
        }

        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            cancel()
        }

        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // Confirm reads all three wheels, even ones hidden by fields. A wheel with no
            // selection yields "0000" or "00".
            val selectedYear: String =
                    findViewById<LinkagePickerView>(R.id.lpv).getLinkage1SelectedItem<RegionNode>()?.name ?: "0000"
            val selectedMonth: String =
                    findViewById<LinkagePickerView>(R.id.lpv).getLinkage2SelectedItem<RegionNode>()?.name ?: "00"
            val selectedDay: String =
                    findViewById<LinkagePickerView>(R.id.lpv).getLinkage3SelectedItem<RegionNode>()?.name ?: "00"

            // Every occurrence of the localized label is removed. A name of 2024 followed by the
            // year label is passed on as "2024".
            onConfirm?.invoke(
                    selectedYear.replace(
                            context.getString(R.string.fin_time_picker_year), ""),
                    selectedMonth.replace(
                            context.getString(R.string.fin_time_picker_month), ""),
                    selectedDay.replace(
                            context.getString(R.string.fin_time_picker_day), "")
            )
            dismiss()
        }

        // This runs last, after the wheels have been set up above. Each preselected part goes
        // through TimePickerUtils.localizeDate first, while confirm strips the labels again.
        findViewById<LinkagePickerView>(R.id.lpv).a(
                TimePickerUtils.instance.localizeDate(activity, selectedItem.first),
                TimePickerUtils.instance.localizeDate(activity, selectedItem.second),
                TimePickerUtils.instance.localizeDate(activity, selectedItem.third),
                true
        )
    }
}
