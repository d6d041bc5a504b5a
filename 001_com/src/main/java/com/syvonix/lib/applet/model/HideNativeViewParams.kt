package com.syvonix.lib.applet.model

/**
 * The JSON of a hide-native-view call: the id of the native view to remove.
 */
data class HideNativeViewParams(val nativeViewId: String)
