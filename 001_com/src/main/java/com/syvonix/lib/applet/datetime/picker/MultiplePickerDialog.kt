/*
 * Shows one wheel column for each inner list of levelModels, and each column starts at the
 * matching entry of selectedPositions. Every scroll is reported to onSelectedChange as a pair of
 * column index and position. The caller can then swap a column's items with refreshColumn, without
 * that change coming back as a new selection. Confirm collects the position of each visible wheel
 * into a JSONArray, hands it to onConfirm and dismisses. The Cancel button goes through cancel(),
 * so onCancel runs through the cancel listener.
 */
package com.syvonix.lib.applet.datetime.picker

import com.syvonix.lib.applet.widget.OrientationListenLayout
import android.widget.TextView
import android.widget.Button
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.externallib.wheel.WheelView
import com.syvonix.lib.applet.externallib.wheel.adapter.WheelAdapter
import com.syvonix.lib.applet.externallib.wheel.listener.OnItemSelectedListener
import com.syvonix.lib.applet.page.wheel.PlainWheelAdapter
import com.syvonix.lib.applet.region.RegionNode
import org.json.JSONArray

class MultiplePickerDialog(
        context: Context,
        private val levelModels: List<List<RegionNode>>,
        private var selectedPositions: List<Int>,
        private val title: String?,
        private val onSelectedChange: ((Int, Int) -> Unit)?,
        private val onCancel: (() -> Unit)?,
        private val onConfirm: ((JSONArray) -> Unit)?
) : PickerBaseDialog(context) {

    /**
     * These are getters, not cached fields, so each access runs findViewById again against the
     * dialog's content view.
     */
    private val root: OrientationListenLayout get() = findViewById<View>(R.id.root) as OrientationListenLayout
    private val llTitle: LinearLayout get() = findViewById<View>(R.id.llTitle) as LinearLayout
    private val tvTitle: TextView get() = findViewById<View>(R.id.tvTitle) as TextView
    private val btnCancel: Button get() = findViewById<View>(R.id.btnCancel) as Button
    private val btnConfirm: Button get() = findViewById<View>(R.id.btnConfirm) as Button
    private val llWv: LinearLayout get() = findViewById<View>(R.id.llWv) as LinearLayout

    /**
     * Holds one wheel per levelModels entry, in column order, so an index here matches the column
     * given to ColumnSelectListener and to refreshColumn.
     */
    private val wheelViews = arrayListOf<WheelView>()

    override fun getLayoutId(): Int {
        return R.layout.fin_applet_multiple_picker_dialog
    }

    override fun setupViews() {
        setOnCancelListener { onCancel?.invoke() }
        root.setOnOrientationChangedListener(this)

        // selectedPositions needs at least as many entries as levelModels, or
        // selectedPositions[index] throws IndexOutOfBoundsException.
        levelModels.forEachIndexed { index, strings ->
            val wheelView = WheelView(context)
            wheelView.autoFitTextSize = true
            // Zero width with weight 1 splits the row evenly, so with three levels each wheel gets
            // a third of llWv.
            wheelView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply { weight = 1f }
            llWv.addView(wheelView)
            wheelViews.add(wheelView)
            wheelView.textFormatter = PlainWheelAdapter()
            wheelView.textSize = 18f
            wheelView.curved = true
            wheelView.setSelectedTextColorRes(R.color.fin_color_text_picker_auto)
            wheelView.normalTextColor = context.resources.getColor(R.color.fin_color_unselected_text_picker_auto)
            wheelView.visibleItems = 7
            wheelView.showDivider = true
            wheelView.setDividerColorRes(R.color.fin_color_divider_picker_auto)
            wheelView.dividerHeight = 0.5f
            wheelView.setLineSpacing(17f)

            wheelView.data = strings
            // The listener is attached only after this initial selectPosition, so this call runs
            // with no listener on the wheel.
            wheelView.selectPosition(selectedPositions[index])
            wheelView.onItemSelectedListener = ColumnSelectListener(
                    index,
                    this
            )
        }

        if (title.isNullOrEmpty()) {
            llTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
            llTitle.visibility = View.VISIBLE
        }
        btnCancel.setOnClickListener {
            // This calls cancel() rather than dismiss(), so the cancel listener set at the top
            // fires and onCancel runs.
            cancel()
        }
        btnConfirm.setOnClickListener {
            onConfirm?.invoke(JSONArray().apply {
                wheelViews.forEach {
                    // Wheels hidden elsewhere are skipped, so the array can be shorter than
                    // levelModels and then holds only the visible columns in order.
                    if (it.visibility == View.VISIBLE) {
                        put(it.selectedPosition)
                    }
                }
            })
            dismiss()
        }
    }

    // Replaces a column's data without notifying the selection listener.
    fun refreshColumn(columnIndex: Int, selectedIndex: Int, data: List<RegionNode>) {
        // columnIndex must be a valid index into wheelViews; data becomes the column's new item
        // list and selectedIndex must point into it.
        val wheelView = wheelViews[columnIndex]
        val listener = wheelView.onItemSelectedListener
        wheelView.onItemSelectedListener = null
        wheelView.data = data
        wheelView.selectPosition(selectedIndex)
        // The saved listener is put back, so later user scrolls on this column reach
        // onSelectedChange again.
        wheelView.onItemSelectedListener = listener
    }

    /**
     * Binds a fixed column index to the wheel's callbacks and reads onSelectedChange from the
     * dialog on each event, so a null callback just drops the event.
     */
    internal class ColumnSelectListener(
            private val column: Int,
            private val dialog: MultiplePickerDialog
    ) : OnItemSelectedListener {
        override fun onItemSelected(wheelView: WheelView, adapter: WheelAdapter<*>, position: Int) {
            dialog.onSelectedChange?.invoke(column, position)
        }
    }
}
