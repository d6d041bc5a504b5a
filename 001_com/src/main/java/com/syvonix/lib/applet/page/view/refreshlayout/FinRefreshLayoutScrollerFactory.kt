/*
 * Produces a fresh OverScroller bound to the given context on each invoke call.
 */
package com.syvonix.lib.applet.page.view.refreshlayout

import android.content.Context
import android.widget.OverScroller

internal class FinRefreshLayoutScrollerFactory(
    private val context: Context
) : () -> OverScroller {

    override fun invoke(): OverScroller {
        return OverScroller(context)
    }

}
