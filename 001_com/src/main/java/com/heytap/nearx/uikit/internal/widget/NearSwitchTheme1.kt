/*
 * Draws and animates a toggle switch for a host view: a rounded bar, an outer circle as the thumb,
 * and an optional inner circle inside it. All geometry and colors are read from a
 * NearSwitchPropertyBean that the caller passes in. onMeasureInit and modifyWhenStateChanged write
 * end-state values into the bean at once. animateWhenStateChanged instead drives the host view's
 * named properties with ObjectAnimators, starting from the bean's current values. initAnimator
 * must run before the first toggle animation, because the interpolator and scale animators are
 * lateinit.
 */
package com.heytap.nearx.uikit.internal.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat
import com.heytap.nearx.uikit.utils.NearViewUtil

open class NearSwitchTheme1 : NearSwitchDelegate {
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val outerCircleRectF: RectF = RectF()
    private val innerCircleRectF: RectF = RectF()

    /**
     * Holds only the latest toggle animation. A new toggle stops a running one first.
     */
    private var toggleAnimator: AnimatorSet? = null

    /**
     * Set by initAnimator. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var interpolator: Interpolator
    private lateinit var scaleXEnlargeAnimator: Animator
    private lateinit var scaleXShrinkAnimator: Animator

    /**
     * Takes the bar color from bean.barColor, which the toggle animation moves, unless the switch
     * is disabled. The corner radius is half the bar height, so the ends are semicircles. The
     * RectF is allocated only below API 21, where the float-coordinate drawRoundRect overload is
     * missing.
     */
    private fun drawBar(canvas: Canvas, isChecked: Boolean, isEnabled: Boolean, prop: NearSwitchPropertyBean) {
        canvas.save()
        barPaint.color = prop.barColor
        if (!isEnabled) {
            barPaint.color = if (isChecked) prop.barCheckedDisabledColor else prop.barUncheckedDisabledColor
        }
        val radius = prop.barHeight / 2f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(prop.padding, prop.padding, prop.barWidth + prop.padding, prop.barHeight + prop.padding, radius, radius, barPaint)
        } else {
            val barRectF = RectF(prop.padding, prop.padding,
                    prop.barWidth + prop.padding, prop.barHeight + prop.padding)
            canvas.drawRoundRect(barRectF, radius, radius, barPaint)
        }
        canvas.restore()
    }

    private fun drawInnerCircle(canvas: Canvas, isChecked: Boolean, isEnabled: Boolean, prop: NearSwitchPropertyBean) {
        canvas.save()
        // Scales about the outer circle's center, so the inner circle grows with the thumb.
        canvas.scale(prop.circleScale, prop.circleScale, outerCircleRectF.centerX(), outerCircleRectF.centerY())
        val radius = prop.innerCircleWidth / 2f

        innerCirclePaint.color = prop.innerCircleColor
        if (!isEnabled) {
            innerCirclePaint.color = if (isChecked) prop.innerCircleCheckedDisabledColor
            else prop.innerCircleUncheckedDisabledColor
        }

        // Alpha is set after the color because assigning a color also replaces the alpha. Only the
        // checked state fades. Example: innerCircleAlpha 0.5 gives alpha 127.
        if (isChecked) {
            innerCirclePaint.alpha = (prop.innerCircleAlpha * 255).toInt()
        }
        canvas.drawRoundRect(innerCircleRectF, radius, radius, innerCirclePaint)
        canvas.restore()
    }

    private fun drawOuterCircle(canvas: Canvas, isChecked: Boolean, isEnabled: Boolean, prop: NearSwitchPropertyBean) {
        canvas.save()
        canvas.scale(prop.circleScale, prop.circleScale, outerCircleRectF.centerX(), outerCircleRectF.centerY())

        outerCirclePaint.color = if (isChecked) prop.outerCircleColor else prop.outerCircleUncheckedColor
        if (!isEnabled) {
            outerCirclePaint.color = if (isChecked) prop.outerCircleCheckedDisabledColor
            else prop.outerCircleUncheckedDisabledColor
        }

        val radius = prop.outerCircleWidth / 2f
        canvas.drawRoundRect(outerCircleRectF, radius, radius, outerCirclePaint)
        canvas.restore()
    }

    /**
     * Builds the two circleScaleX animators once and reuses them in every toggle. The first goes
     * from 1 to 1.3 over 133 ms. The second starts at 133 ms and returns to 1 over 250 ms. The
     * thumb is therefore widest at 133 ms and back to normal at 383 ms, the length of the
     * translation animation.
     */
    private fun <T : View> initToggleAnimator(target: T) {
        interpolator = PathInterpolatorCompat.create(0.3f, 0f, 0.1f, 1f)

        scaleXEnlargeAnimator = ObjectAnimator.ofFloat(target, "circleScaleX", 1f, 1.3f)
            .apply {
                this.duration = 133L
            }

        scaleXShrinkAnimator = ObjectAnimator.ofFloat(target, "circleScaleX", 1.3f, 1f)
            .apply {
                this.startDelay = 133L
                this.duration = 250L
            }
    }

    /**
     * Insets the outer rect by the stroke width on each side, so setOuterCircleRectF must run
     * first. Example: an outer rect from 10 to 50 with stroke 4 gives 14 to 46.
     */
    private fun setInnerCircleRectF(prop: NearSwitchPropertyBean) {
        val left = outerCircleRectF.left + prop.outerCircleStrokeWidth
        val right = outerCircleRectF.right - prop.outerCircleStrokeWidth
        val top = outerCircleRectF.top + prop.outerCircleStrokeWidth
        val bottom = outerCircleRectF.bottom - prop.outerCircleStrokeWidth
        innerCircleRectF.set(left, top, right, bottom)
    }

    /**
     * Checked in LTR and unchecked in RTL anchor the thumb's right edge, and the other two cases
     * anchor its left edge, so circleScaleX stretches the thumb away from its anchor. Example, LTR
     * unchecked: circlePadding 2, translation 0, padding 3, width 20 and scale 1.3 give left 5 and
     * right 31.
     */
    private fun setOuterCircleRectF(isChecked: Boolean, isRtl: Boolean, prop: NearSwitchPropertyBean) {
        var left = 0f
        var right = 0f
        if (isChecked) {
            if (!isRtl) {
                right = (prop.barWidth - prop.circlePadding - (prop.defaultTranslation - prop.circleTranslation) + prop.padding)
                left = right - prop.outerCircleWidth * prop.circleScaleX
            } else {
                left = prop.circlePadding + prop.circleTranslation + prop.padding
                right = left + prop.outerCircleWidth * prop.circleScaleX
            }
        } else {
            if (isRtl) {
                right = prop.barWidth - prop.circlePadding - (prop.defaultTranslation - prop.circleTranslation) + prop.padding
                left = right - prop.outerCircleWidth * prop.circleScaleX

            } else {
                left = prop.circlePadding + prop.circleTranslation + prop.padding
                right = left + prop.outerCircleWidth * prop.circleScaleX
            }
        }

        // Centers the thumb vertically in the bar. The height uses the unscaled width, so scaling
        // only widens the thumb.
        val top = (prop.barHeight - prop.outerCircleWidth) / 2f + prop.padding
        val bottom = top + prop.outerCircleWidth
        outerCircleRectF.set(left, top, right, bottom)
    }

    /**
     * In RTL the translation ends are swapped: checked targets 0 and unchecked targets
     * defaultTranslation. The translation, alpha and color animators start from the bean's current
     * values.
     */
    override fun <T : View> animateWhenStateChanged(target: T, checked: Boolean, isRtl: Boolean, bean: NearSwitchPropertyBean) {
        val translation = if (isRtl) {
            if (checked) 0 else bean.defaultTranslation
        } else {
            if (checked) bean.defaultTranslation else 0
        }
        val translationAnimator = ObjectAnimator.ofInt(target, "circleTranslation",
                bean.circleTranslation, translation)
                .apply {
                    this.duration = 383L
                }

        val innerCircleAlpha = if (checked) 0f else 1f
        val alphaAnimator = ObjectAnimator
                .ofFloat(target, "innerCircleAlpha", bean.innerCircleAlpha, innerCircleAlpha)
                .apply {
                    this.duration = 100L
                }

        val barColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
        val colorAnimator = ObjectAnimator
                .ofInt(target, "barColor", bean.barColor, barColor)
        // Without ArgbEvaluator the packed ARGB int would be interpolated as a single number and
        // pass through unrelated colors.
        colorAnimator.setEvaluator(ArgbEvaluator())
        colorAnimator.duration = 450L

        // Stops the running set before the reused scale animators are placed into a new one.
        if (toggleAnimator?.isRunning == true) {
            toggleAnimator?.cancel()
            toggleAnimator?.end()
        }

        toggleAnimator = AnimatorSet()
        // The set's interpolator replaces each child's own. All five animators start together, and
        // the shrink is held back by its 133 ms start delay.
        toggleAnimator?.interpolator = interpolator
        toggleAnimator?.play(scaleXEnlargeAnimator)
                ?.with(scaleXShrinkAnimator)
                ?.with(translationAnimator)
                ?.with(alphaAnimator)
                ?.with(colorAnimator)

        toggleAnimator?.start()
    }

    /**
     * Returns the live rect, not a copy, so it always reflects the last onDraw.
     */
    override fun getCircleRect(): RectF {
        return outerCircleRectF
    }

    /**
     * Jumps straight to the end state without animating.
     */
    override fun modifyWhenStateChanged(checked: Boolean, bean: NearSwitchPropertyBean) {
        bean.circleTranslation = if (checked) bean.defaultTranslation else 0
        bean.innerCircleAlpha = if (checked) 0f else 1f
        bean.barColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
    }

    override fun <T : View> initAnimator(target: T) {
        initToggleAnimator(target)
    }

    override fun initPaint() {

    }

    /**
     * Recomputes both rects every draw because bean values change between frames. The inner rect
     * depends on the outer one. Drawing in the order bar, outer, inner puts the inner circle on
     * top.
     */
    override fun onDraw(canvas: Canvas, checked: Boolean, isEnabled: Boolean, isRtl: Boolean, bean: NearSwitchPropertyBean) {
        setOuterCircleRectF(checked, isRtl, bean)
        if (bean.isDrawInner) {
            setInnerCircleRectF(bean)
        }

        drawBar(canvas, checked, isEnabled, bean)
        drawOuterCircle(canvas, checked, isEnabled, bean)
        if (bean.isDrawInner) {
            drawInnerCircle(canvas, checked, isEnabled, bean)
        }
    }

    /**
     * Ending rather than cancelling makes each animator apply its final value.
     */
    override fun onJumpDrawablesToCurrentState() {
        if (toggleAnimator?.isStarted == true) {
            toggleAnimator?.end()
        }
    }

    /**
     * Reads the layout direction from the view, so in RTL a checked switch starts at translation 0
     * and an unchecked one at defaultTranslation.
     */
    override fun onMeasureInit(checked: Boolean, view: View, bean: NearSwitchPropertyBean) {
        if (NearViewUtil.isRtl(view)) {
            bean.circleTranslation = if (checked) 0 else bean.defaultTranslation
        } else {
            bean.circleTranslation = if (checked) bean.defaultTranslation else 0
        }
        bean.innerCircleAlpha = if (checked) 0f else 1f
        bean.barColor = if (checked) bean.barCheckedColor else bean.barUnCheckedColor
    }
}
