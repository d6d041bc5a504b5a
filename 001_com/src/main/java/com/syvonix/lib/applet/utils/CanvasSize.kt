package com.syvonix.lib.applet.utils

/** A canvas's size in whole units (pixels or dp, as the caller uses them): the canvas hosts' name for [Size]. */
typealias CanvasSize = Size
