package com.syvonix.lib.applet.utils

/**
 * The user id's SM cipher. The cipher is not in the tree, so nothing is encrypted: null sends the caller
 * (ManageAppletApi) along its no-text path.
 */
class EncryptUtil private constructor() {

    fun encodeContentBySM(content: String?): String? = null

    companion object {
        @JvmStatic
        val instance = EncryptUtil()
    }
}
