/*
 * A FrameLayout whose layout-transition setter passes through a device check: on one device model
 * on API 22, any transition, null included, is dropped and the earlier setting stays.
 */
package com.syvonix.lib.applet.apppage

import android.animation.LayoutTransition
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 在金立GN9008 Android 5.1(API 22)上忽略LayoutTransition设置
 */
class LayoutCompatFrameLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // All three must match (SDK 22 exactly, the brand string and the product string); anything
    // else reaches the normal FrameLayout setter.
    private fun setLayoutTransitionCompatibility(transition: LayoutTransition?) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
                && "GiONEE" == Build.BRAND && "GN9008" == Build.PRODUCT
        ) {
            return
        }
        super.setLayoutTransition(transition)
    }

    override fun setLayoutTransition(transition: LayoutTransition?) {
        setLayoutTransitionCompatibility(transition)
    }
}
