package com.oplus.assistantscreen.subscribe.bean

import androidx.annotation.Keep

/**
 * Button visual configuration.
 *
 * Used to pass button visual properties (text, font size, color, dimensions) to the internal widget system.
 *
 * @property text Button text, may be null.
 * @property textSize Button font size.
 * @property textColor Button font color.
 * @property width Button width.
 * @property height Button height.
 */
@Keep
data class ButtonAppearanceInfo(
    val text: String?,
    val textSize: Float,
    val textColor: Int,
    val width: Int,
    val height: Int
)
