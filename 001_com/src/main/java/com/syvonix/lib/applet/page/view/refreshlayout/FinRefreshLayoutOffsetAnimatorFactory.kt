/*
 * Builds ValueAnimators whose update listener moves the owning FinRefreshLayout to each animated
 * offset.
 */
package com.syvonix.lib.applet.page.view.refreshlayout

import android.animation.ValueAnimator

internal class FinRefreshLayoutOffsetAnimatorFactory(
    val layout: FinRefreshLayout
) : () -> ValueAnimator {

    override fun invoke(): ValueAnimator {
        return ValueAnimator().apply {
            addUpdateListener(FinRefreshLayoutOffsetUpdateListener(this, this@FinRefreshLayoutOffsetAnimatorFactory))
        }
    }

}
