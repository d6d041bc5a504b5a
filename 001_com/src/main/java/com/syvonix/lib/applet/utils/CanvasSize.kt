package com.syvonix.lib.applet.utils

/** A width and a height in whole units (pixels or dp, as the caller uses them). */
data class CanvasSize(val width: Int, val height: Int)
