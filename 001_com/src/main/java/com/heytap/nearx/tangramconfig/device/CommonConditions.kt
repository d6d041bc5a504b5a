package com.heytap.nearx.tangramconfig.device

/**
 * Screen size the server may match configs against.
 */
class CommonConditions(private val width: Int = 0, private val height: Int = 0) {
    fun getResolutionWidth(): Int = width
    fun getResolutionHeight(): Int = height
}
