/*
 * Supplies a filled dot style for the page indicator: stroke drawing off, light gray dots, and
 * black at alpha 200 of 255 for the trace dot.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.utils.NearDrawableUtil

class NearPageIndicatorTheme2 : NearPageIndicatorDelegate {
    override fun initStrokeStyle(): Boolean {
        return false
    }

    override fun initDotColor(): Int {
        return Color.LTGRAY
    }

    override fun initTraceDotColor(context: Context): Int {
        return Color.argb(200, 0, 0, 0)
    }

    /**
     * The stroke flag is ignored, and every dot uses the filled drawable tinted with dotColor.
     * From API 21 it tints directly, and on older versions through DrawableCompat. If the drawable
     * is null, the view is left unchanged.
     */
    override fun buildDotBackground(context: Context, dotView: ImageView, dotColor: Int, stroke: Boolean) {
        val background = NearDrawableUtil.getCompatDrawable(context, R.drawable.nx_page_indicator_dot)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (background != null) {
                background.setTint(dotColor)
                dotView.setImageDrawable(background)
            }
        } else {
            if (background != null) {
                DrawableCompat.setTint(background, dotColor)
                dotView.setImageDrawable(background)
            }
        }
    }
}
