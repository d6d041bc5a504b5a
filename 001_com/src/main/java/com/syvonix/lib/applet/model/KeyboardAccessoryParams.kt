package com.syvonix.lib.applet.model

/**
 * A keyboard accessory the page shows above the keyboard of input [inputId]: its own [id], whether
 * it is hidden, and its style.
 */
class KeyboardAccessoryParams(
    val inputId: Long = 0L,
    val id: String? = null,
    val hide: Boolean = false,
    val style: KeyboardAccessoryStyle? = null
)
