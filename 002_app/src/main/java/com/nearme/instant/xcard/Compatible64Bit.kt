package com.nearme.instant.xcard

import android.content.Context

/** The card engine's native library search path for this process's ABI (64- or 32-bit). */
object Compatible64Bit {
    @JvmStatic
    fun getNativeLibraryDir(context: Context): String = nativeLibraries(context, is64Abi(context))
}
