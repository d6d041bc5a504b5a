package com.syvonix.lib.applet.model

/** How a text area's placeholder is drawn: its colour, weight ("bold" or normal) and size in dp. */
data class PlaceholderStyle(val color: String, val fontWeight: String?, val fontSize: Float)
