package com.syvonix.lib.applet.utils

object MD5Utils {

    @JvmStatic
    fun getMD5String(text: String?): String = HashUtil2.getMD5String(text)
}
