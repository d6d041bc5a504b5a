/*
 * Turns one byte into two lowercase hex digits after masking it to 0..255, so -1 gives ff and 10
 * gives 0a.
 */
package com.nearme.instant.xcard

import kotlin.jvm.internal.Lambda

private object UtilsKtGetFileMD51111 : Lambda<CharSequence>(1), Function1<Byte, CharSequence> {
    override fun invoke(arg: Byte): CharSequence {
        val toInt = arg.toInt()
        val radix: Int = 16
        val hex = (toInt and 255).toString(radix)
        return hex.padStart(2, '0')
    }
}
