/*
 * Supplies hardcoded config bytes through IHardcodeSources by reading the whole named asset from
 * the app's assets into memory.
 */
package com.heytap.nearx.tangramconfig

import android.content.Context
import com.heytap.nearx.tangramconfig.api.IHardcodeSources

class TangramConfigCtrlBuilderBuildClosure3x1(private val context: Context, private val asset: String) : IHardcodeSources {

  override fun sourceBytes(): ByteArray {
    val input = context.assets.open(asset)
    val bytes = input.readBytes()
    input.close()
    return bytes
  }
}
