/*
 * Draw action that finishes its work later and hands a value to onResult.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.content.Context

abstract class AsyncDrawAction<R> : OnDrawAction {
    abstract fun execute(context: Context, onResult: (R) -> Unit)
}
