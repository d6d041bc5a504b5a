/*
 * Function object whose shared INSTANCE builds a new BarcodeDecoder, with all 1D formats and QR
 * enabled, on every call.
 */
package com.syvonix.lib.applet.camera

internal class DefaultDecoderHolder : () -> BarcodeDecoder {
    override fun invoke(): BarcodeDecoder {
        return BarcodeDecoder(oneDimensional = true, qrCode = true)
    }

    companion object {
        @JvmField
        val INSTANCE = DefaultDecoderHolder()
    }
}
