package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.widget.ImageView

/**
 * What a page indicator's theme decides: whether dots are stroked, the dot and trace colours, and
 * how a dot view is drawn.
 */
interface NearPageIndicatorDelegate {
    fun initStrokeStyle(): Boolean

    fun initDotColor(): Int

    fun initTraceDotColor(context: Context): Int

    fun buildDotBackground(context: Context, dotView: ImageView, dotColor: Int, stroke: Boolean)
}
