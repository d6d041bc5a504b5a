/*
 * Supplies hardcoded config bytes by reading a named file from the app's assets in full and
 * closing the stream after the read succeeds.
 */
package com.heytap.nearx.tangramconfig

import android.content.Context
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import java.io.IOException

class TangramConfigCtrlBuilderBuildClosure3x1(private val context: Context, private val asset: String) : IHardcodeSources {
    @Throws(IOException::class)
    override fun sourceBytes(): ByteArray {
        val input = context.assets.open(asset)
        val ret = input.readBytes()
        input.close()
        return ret
    }

}
