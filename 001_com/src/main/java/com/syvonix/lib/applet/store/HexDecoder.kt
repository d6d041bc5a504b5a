package com.syvonix.lib.applet.store

/**
 * The file API's "hex" encoding: two hex digits a byte.
 */
object HexDecoder {

    fun decode(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
