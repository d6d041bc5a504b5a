package com.syvonix.lib.applet.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * The page's tab bar animations: a top bar slides by its layout's top margin, a bottom bar by a
 * translation over its own height.
 */
object AnimUtils {

    /** Moves the view's top margin from moveY to 0. */
    fun slideIn(view: View, moveY: Int, duration: Long, listener: Animator.AnimatorListener?) {
        animateTopMargin(view, moveY, 0, duration, listener)
    }

    /** Moves the view's top margin from 0 to moveY. */
    fun slideOut(view: View, moveY: Int, duration: Long, listener: Animator.AnimatorListener?) {
        animateTopMargin(view, 0, moveY, duration, listener)
    }

    /** Rises from one own height below into place. */
    fun showAnimation(duration: Long): Animation = translateY(1f, 0f, duration)

    /** Sinks from its place to one own height below. */
    fun hideAnimation(duration: Long): Animation = translateY(0f, 1f, duration)

    private fun animateTopMargin(view: View, from: Int, to: Int, duration: Long, listener: Animator.AnimatorListener?) {
        ValueAnimator.ofInt(from, to).apply {
            this.duration = duration
            addUpdateListener {
                val lp = view.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.topMargin = it.animatedValue as Int
                    view.requestLayout()
                }
            }
            listener?.let { addListener(it) }
            start()
        }
    }

    private fun translateY(fromY: Float, toY: Float, duration: Long): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).apply { this.duration = duration }
}
