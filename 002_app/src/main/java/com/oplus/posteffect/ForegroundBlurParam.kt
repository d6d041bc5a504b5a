package com.oplus.posteffect

import android.graphics.BlendMode

/**
 * Foreground blend of a blurred drawable: a mode and two colours, drawn as two paint passes.
 */
data class ForegroundBlurParam(
    var blendMode: Int,
    var blendColorA: Int,
    var blendColorB: Int,
) {
    // Paint modes of the two passes, by the foreground modes' table in BlurDrawableShader
    // (DODGE and DODGE_BG both draw as COLOR_DODGE); mode 0 draws plain.
    val blendModeA: BlendMode?
        get() = when (blendMode) {
            1, 4 -> BlendMode.LUMINOSITY
            2 -> BlendMode.COLOR_DODGE
            3 -> BlendMode.OVERLAY
            else -> null
        }

    val blendModeB: BlendMode?
        get() = when (blendMode) {
            1 -> BlendMode.COLOR_DODGE
            2, 3 -> BlendMode.LUMINOSITY
            4 -> BlendMode.OVERLAY
            else -> null
        }
}
