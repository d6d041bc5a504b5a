package com.syvonix.lib.applet.model

/** A keyboard accessory's style: its height in dp. */
data class KeyboardAccessoryStyle(val height: Float? = null)
