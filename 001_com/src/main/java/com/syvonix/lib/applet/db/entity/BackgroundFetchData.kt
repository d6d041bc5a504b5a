/*
 * Holds one background-fetch record of a given fetch type, stamped in milliseconds when created;
 * createId derives a record id from the type string.
 */
package com.syvonix.lib.applet.db.entity

import com.syvonix.lib.applet.utils.MD5Utils

internal data class BackgroundFetchData(
    val fetchType: String = TOKEN,
    val fetchedData: String? = null,
    val token: String? = null,
    val timeStamp: Long = System.currentTimeMillis()
) {

    companion object {

        const val PRE = "pre"
        const val PERIODIC = "periodic"
        const val TOKEN = "token"

        fun createId(fetchType: String): String =
            MD5Utils.getMD5String(fetchType)
    }

}
