/*
 * Draws a centered row of dots for a paged menu and highlights the dot at the current index.
 * Styled attributes set radius, spacing and colors once, at construction. setPageCount and
 * setPageIndex store the new value and invalidate, so onDraw repaints with it.
 */
package com.syvonix.lib.applet.page.view.moremenu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.syvonix.lib.applet.R

class PageMoreMenuIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : View(context, attrs) {

    private var pageCount: Int = 0
    private var pageIndex: Int = 0
    private var dotRadius: Float = 30.0f
    private var dotSpace: Float = 30.0f
    private var selectColor: Int = Color.BLUE
    private var unselectColor: Int = Color.GRAY

    private val selectPaint = Paint()
    private val unselectPaint = Paint()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PageMoreMenuIndicator)
        // When the attribute is absent the radius falls back to 12.0f, not to the 30.0f field
        // default.
        dotRadius = typedArray.getDimension(R.styleable.PageMoreMenuIndicator_fin_page_more_menu_indicator_dot_radius, 12.0f)
        dotSpace = typedArray.getDimension(R.styleable.PageMoreMenuIndicator_fin_page_more_menu_indicator_dot_space, dotSpace)
        selectColor = typedArray.getColor(R.styleable.PageMoreMenuIndicator_fin_page_more_menu_indicator_dot_select_color, selectColor)
        unselectColor = typedArray.getColor(R.styleable.PageMoreMenuIndicator_fin_page_more_menu_indicator_dot_unselect_color, unselectColor)
        typedArray.recycle()

        selectPaint.color = selectColor
        unselectPaint.color = unselectColor
    }

    public override fun onDraw(canvas: Canvas) {
        if (canvas == null) {
            return
        }

        // With zero or one page no dots are drawn.
        if (pageCount < 2) {
            return
        }

        val diameter = 2 * dotRadius
        // This offset centers the row, which is pageCount diameters plus pageCount-1 gaps wide;
        // with width 300, radius 12, space 30 and 3 pages the row is 72+60=132, so the offset is
        // 84.
        val paddingLeft = (width - (diameter * pageCount + dotSpace * (pageCount - 1))) / 2
        for (i in 0 until pageCount) {
            // Each dot steps by one diameter plus one gap, so the example dots start at 84, 138
            // and 192.
            val left = paddingLeft + (diameter + dotSpace) * i
            val right = left + diameter
            val top = height / 2f - dotRadius
            val bottom = height / 2f + dotRadius
            // If pageIndex is outside 0 until pageCount, every dot is drawn unselected.
            canvas.drawOval(left, top, right, bottom, if (i == pageIndex) selectPaint else unselectPaint)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height ignores heightMeasureSpec and is exactly one diameter, so the dots span the full
        // view height.
        val height = (2 * dotRadius).toInt()
        setMeasuredDimension(width, height)
    }

    fun setPageCount(value: Int) {
        pageCount = value
        invalidate()
    }

    fun setPageIndex(value: Int) {
        pageIndex = value
        invalidate()
    }

}
