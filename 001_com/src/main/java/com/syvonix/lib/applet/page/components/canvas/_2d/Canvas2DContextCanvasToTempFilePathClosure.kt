/*
 * Reports whether the requested file type is exactly "png"; "PNG" or "jpg" gives false.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

/**
 * 判断是不是 png
 */
internal class Canvas2DContextCanvasToTempFilePathClosure(
    private val fileType: String
) : () -> Boolean {

    override fun invoke(): Boolean {
        return fileType == "png"
    }

}
