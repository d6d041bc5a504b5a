/*
 * Reads the system UI contrast level, giving NONE below Android 14, and sets a color's alpha from
 * a fraction: 0.5 yields 127.
 */
package app.core.v100800

import android.app.UiModeManager
import android.content.Context
import android.os.Build

import androidx.core.graphics.ColorUtils

object UiContrast {
    const val NONE = 0

    fun getContrast(context: Context): Float {
        val manager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) NONE.toFloat() else manager.contrast
    }

    fun Float.withAlpha(color: Int) = ColorUtils.setAlphaComponent(color, (this * 0xFF).toInt())
}
