package app.hex

import app.core.v100800.OneArgFunction

object ByteHexFormatter : OneArgFunction {
    override fun invoke(p0: Any?): Any? {
        val byte = p0 as Number
        // Keeps only the low 8 bits, so 255 and -1 both give "FF".
        return String.format("%02X", byte.toByte())
    }
}
