/*
 * On a write failure, prints the stack trace and then passes the same error to onFail.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

/**
 * 写入失败的时候的回调
 */
internal class Canvas2DContextCanvasToTempFilePathClosure4(
    private val onFail: (Throwable) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        error.printStackTrace()
        onFail.invoke(error)
    }

}
