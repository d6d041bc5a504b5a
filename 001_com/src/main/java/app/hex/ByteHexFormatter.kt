package app.hex

import app.core.UnaryFunction
import kotlin.jvm.internal.Lambda

object ByteHexFormatter : Lambda(1), UnaryFunction {
    override fun invoke(p1: Any?): String {
        // Keeps only the low 8 bits, so 300 prints "2C" and -1 prints "FF".
        return "%02X".format((p1 as Number).toByte())
    }
}
