package com.syvonix.lib.applet.modules.ext

/** True unless the value is true: null counts as false. */
val Boolean?.isNullOrFalse: Boolean
    get() = this != true

val Boolean?.isFalse: Boolean
    get() = this == false

fun Boolean?.isNotFalse(): Boolean = this != false
