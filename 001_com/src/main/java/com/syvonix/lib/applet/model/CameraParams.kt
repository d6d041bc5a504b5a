package com.syvonix.lib.applet.model

/**
 * A camera component's params (the JSON of insertCamera/updateCamera, read with gSon): which camera and web view it
 * belongs to, the device position, resolution, mode, flash and frame size it opens with, whether it is hidden, and
 * where it sits on the page. Absent values keep the defaults below.
 */
class CameraParams {
    var cameraId: String? = null
    var webviewId: Int = 0
    var devicePosition: String? = null
    var resolution: String? = null
    var mode: String = "normal"
    var flash: String = "auto"
    var frameSize: String = "medium"
    var hide: Boolean = false
    var position: Position = Position()

    /** The device position, "back" when the params name none. */
    val devicePositionCompat: String
        get() = devicePosition ?: "back"

    /** The resolution, "medium" when the params name none. */
    val resolutionCompat: String
        get() = resolution ?: "medium"

    val isScanCodeMode: Boolean
        get() = mode == "scanCode"

    class Position {
        var left: Double? = null
        var top: Double? = null
        var width: Double? = null
        var height: Double? = null
    }
}
