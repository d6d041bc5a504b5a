package com.heytap.nearx.uikit.internal.widget

import android.graphics.Canvas
import android.graphics.RectF
import android.view.View

/**
 * Draws and animates a switch in one theme's style; the switch's values live in the
 * NearSwitchPropertyBean handed to each call.
 */
interface NearSwitchDelegate {
    fun initPaint()

    fun <T : View> initAnimator(target: T)

    fun onMeasureInit(checked: Boolean, view: View, bean: NearSwitchPropertyBean)

    fun onDraw(canvas: Canvas, checked: Boolean, isEnabled: Boolean, isRtl: Boolean, bean: NearSwitchPropertyBean)

    fun onJumpDrawablesToCurrentState()

    fun modifyWhenStateChanged(checked: Boolean, bean: NearSwitchPropertyBean)

    fun <T : View> animateWhenStateChanged(target: T, checked: Boolean, isRtl: Boolean, bean: NearSwitchPropertyBean)

    fun getCircleRect(): RectF
}
