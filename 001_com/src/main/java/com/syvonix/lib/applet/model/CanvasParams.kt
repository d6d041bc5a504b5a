package com.syvonix.lib.applet.model

import com.google.gson.annotations.SerializedName

/**
 * What the page hands over when it inserts, updates or removes a canvas (read from its JSON): the canvas id, its
 * type, where it sits (dp), and whether the page draws it on the new canvas (the window.isNewCanvasSupported flag
 * the page was given, sent back under that name; chosen: not in the tree).
 */
class CanvasParams {
    var canvasId: String? = null
    var type: String? = null
    var position: NativeViewStyle = NativeViewStyle()

    @SerializedName("isNewCanvasSupported")
    private var newCanvasSupported: Boolean? = null

    fun isNewCanvasSupported(): Boolean = newCanvasSupported == true
}
