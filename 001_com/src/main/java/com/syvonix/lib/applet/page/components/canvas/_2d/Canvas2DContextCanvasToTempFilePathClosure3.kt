/*
 * Passes the written file, unchanged, to the onSuccess callback given at construction.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import java.io.File

/**
 * 文件写入之后的回调
 */
internal class Canvas2DContextCanvasToTempFilePathClosure3(
    private val onSuccess: (File) -> Unit
) : (File) -> Unit {
    override fun invoke(t: File) {
        onSuccess.invoke(t)
    }

}
