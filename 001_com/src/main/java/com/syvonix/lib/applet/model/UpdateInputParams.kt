package com.syvonix.lib.applet.model

/**
 * The id part of an update-input call: which shown input the rest of the JSON is for.
 */
data class UpdateInputParams(val inputId: Long = 0L)
