/*
 * Favorite applet list response; defaults give an empty result when fields are missing.
 */
package com.syvonix.lib.applet.modules.favorite.resp

data class FavoriteAppletListResp(
    val apiServer: String = "",
    val total: Int = 0,
    val list: List<Data> = emptyList()
) {

    /**
     * Inner class, so each item holds a reference to its enclosing response.
     */
    inner class Data(
        val currentUserId: String,
        val appId: String,
        val name: String,
        val logo: String,
        val create_time: Long
    )

}
