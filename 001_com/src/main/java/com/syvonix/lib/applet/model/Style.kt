package com.syvonix.lib.applet.model

/**
 * An embedded text input's style from the page, sizes in dp: text colour, alignment and size, its
 * place and size on the page ([offsetTop] before [top] when given), the most it grows to and the
 * gap kept below it above the keyboard.
 */
data class Style(
    val color: String = "#000000",
    val textAlign: String? = null,
    val fontSize: Float = 16f,
    val left: Float = 0f,
    val top: Float = 0f,
    val offsetTop: Float? = null,
    val width: Float = 0f,
    val height: Float = 0f,
    val maxHeight: Float? = null,
    val marginBottom: Float = 0f
)
