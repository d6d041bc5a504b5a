package com.syvonix.lib.applet.modules.ext

object ExtUtils {

    /** True only for a value that is there and true (an unset player flag counts as false). */
    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value == true
}
