/*
 * Supplies an outlined dot style for the page indicator: stroke drawing on by default, white dots,
 * and the theme's nxColorPrimary for the trace dot, with 0 as the fallback.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.heytap.nearx.uikit.utils.NearThemeUtil

class NearPageIndicatorTheme1 : NearPageIndicatorDelegate {
    override fun initStrokeStyle(): Boolean {
        return true
    }

    override fun initDotColor(): Int {
        return Color.WHITE
    }

    override fun initTraceDotColor(context: Context): Int {
        return NearThemeUtil.getAttrColor(context, R.attr.nxColorPrimary, 0)
    }

    /**
     * dotColor is not used here. The look comes only from choosing the stroke or the filled
     * drawable.
     */
    override fun buildDotBackground(context: Context, dotView: ImageView, dotColor: Int, stroke: Boolean) {
        val drawable = NearDrawableUtil.getCompatDrawable(context, if (stroke) R.drawable.nx_page_indicator_dot_stroke else R.drawable.nx_page_indicator_dot)
        dotView.setImageDrawable(drawable)
    }
}
