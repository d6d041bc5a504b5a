package com.syvonix.lib.applet.datetime.picker

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.page.wheel.FormattedWheelAdapter
import com.syvonix.lib.applet.region.RegionNode
import com.syvonix.lib.applet.picker.linkage.LinkageOneLevelProvider
import com.syvonix.lib.applet.page.datetime.TimePickerHelper
import com.syvonix.lib.applet.externallib.picker.LinkagePickerView
import com.syvonix.lib.applet.widget.OrientationListenLayout
import kotlinx.android.synthetic.main.fin_applet_datetime_picker_dialog.*

class DateTimePickerDialog(
    context: Context,
    private val levelModelList: List<RegionNode>,
    private val selectedItem: Pair<String, String>,
    private val title: String?,
    private val onCancel: (() -> Unit)?,
    private val onConfirm: ((String, String) -> Unit)?,
) : PickerBaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.fin_applet_datetime_picker_dialog
    }

    override fun setupViews() {
        // Cancel runs on every dismissal path that cancels, including back press and outside
        // touch, not just the cancel button.
        setOnCancelListener {
            onCancel?.invoke()
        }

        (root as OrientationListenLayout).setOnOrientationChangedListener(this)

        with(lpv as LinkagePickerView) {
            setAutoFitTextSize(true)
            setTextFormatter(FormattedWheelAdapter())
            // The wheels must be bound to the node list before the later preselection can find
            // matching items.
            setData(levelModelList, LinkageOneLevelProvider())
            setVisibleItems(7)
            setTextSize(18f)
            setCurved(true)
            setSelectedTextColorRes(R.color.fin_color_text_picker_auto)
            setNormalTextColorRes(R.color.fin_color_unselected_text_picker_auto)
            setShowDivider(true)
            setDividerColorRes(R.color.fin_color_divider_picker_auto)
            setDividerHeight(0.5f)
            setLineSpacing(17f)
        }

        // A null or empty title hides the whole title bar rather than showing a blank one.
        title?.takeIf { it.isNotEmpty() }?.let {
            tvTitle.text = it
            llTitle.visibility = View.VISIBLE
        } ?: let {
            llTitle.visibility = View.GONE
        }

        btnCancel.setOnClickListener {
            cancel()
        }

        btnConfirm.setOnClickListener {
            // A missing selection falls back to "00" so confirm always reports two values.
            val hourText = (lpv.linkage1SelectedItem as RegionNode?)?.name ?: "00"
            val minuteText = (lpv.linkage2SelectedItem as RegionNode?)?.name ?: "00"
            // Strip the localized hour/minute suffixes before reporting the selection
            onConfirm?.invoke(
                hourText.replace(context.getString(R.string.fin_time_picker_hour), ""),
                minuteText.replace(context.getString(R.string.fin_time_picker_minute), "")
            )
            // Dismiss rather than cancel, so the cancel callback does not also run after a
            // confirm.
            dismiss()
        }

        // Preselect after the wheels are bound, so the stored hour and minute are localized first
        // to match the suffixed names the wheels show.
        lpv.a(
            TimePickerHelper.INSTANCE.localizeTime(selectedItem.first),
            TimePickerHelper.INSTANCE.localizeTime(selectedItem.second),
            true
        )
    }
}
