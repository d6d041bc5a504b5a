/*
 * Formats any number as a two-digit uppercase hex byte.
 */
package app.hex

object ByteHexFormatter : (Any?) -> String {
    override fun invoke(p1: Any?): String {
        // toByte keeps the low 8 bits, so 300 gives "2C" and -1 gives "FF"; null or non-Number
        // input throws.
        return "%02X".format((p1 as Number).toByte())
    }
}
