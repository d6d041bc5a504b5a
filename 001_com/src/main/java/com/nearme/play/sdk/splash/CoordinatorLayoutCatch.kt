/*
 * Wraps every child measurement in a try/catch, so any Throwable thrown while measuring a child is
 * logged at debug level and swallowed instead of escaping the layout pass.
 */
package com.nearme.play.sdk.splash

import android.content.Context
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.nearme.play.log.QGLog

// 测量子 View 时捕获并记录异常，不向外抛出
class CoordinatorLayoutCatch : CoordinatorLayout {

    constructor(context: Context) : super(context)

    override fun onMeasureChild(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        try {
            super.onMeasureChild(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed
            )
        } catch (e: Throwable) {
            // Only the exception message is logged, which can be null, and the stack trace is
            // dropped.
            QGLog.d("CoordinatorLayoutCatch", e.message)
        }
    }
}
