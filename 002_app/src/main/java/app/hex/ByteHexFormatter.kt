/*
 * Formats any number's low byte as two uppercase hex digits.
 */
package app.hex

object ByteHexFormatter : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        val byte = p0 as Number
        // Values wrap to a byte, so 255 becomes -1 and prints as "FF".
        return String.format("%02X", byte.toByte())
    }
}
