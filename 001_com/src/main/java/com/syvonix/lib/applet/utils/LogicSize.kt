package com.syvonix.lib.applet.utils

/** A canvas's size in logical units (dp), as the applet's drawing commands measure it. */
data class LogicSize(val width: Float, val height: Float)
