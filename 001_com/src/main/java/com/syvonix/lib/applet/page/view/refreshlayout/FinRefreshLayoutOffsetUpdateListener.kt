/*
 * Converts each absolute offset from the animator into a relative move of the refresh layout.
 */
package com.syvonix.lib.applet.page.view.refreshlayout

import android.animation.ValueAnimator

internal class FinRefreshLayoutOffsetUpdateListener(
    private val animator: ValueAnimator,
    private val factory: FinRefreshLayoutOffsetAnimatorFactory
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(it: ValueAnimator) {
        val value = animator.animatedValue as Int
        // Moves by the difference from the current offset, so for value 120 and mCurrentOffset 80
        // the view moves by 40.
        factory.layout.run { moveView(value - mCurrentOffset) }
    }

}
