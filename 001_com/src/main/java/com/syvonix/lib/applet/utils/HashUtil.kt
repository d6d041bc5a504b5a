package com.syvonix.lib.applet.utils

object HashUtil {

    @JvmStatic
    fun hash(text: String?): String = HashUtil2.getMD5String(text)

    @JvmStatic
    fun digest(text: String?): String = HashUtil2.getMD5String(text)
}
