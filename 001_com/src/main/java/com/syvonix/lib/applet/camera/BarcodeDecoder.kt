/*
 * Decodes barcodes from ARGB pixel arrays with one ZXing MultiFormatReader. Its format list and
 * UTF-8 character-set hints are fixed at construction from the two flags. Each call converts the
 * pixels to luminance and binarizes them with HybridBinarizer. It returns the Result, or null when
 * decoding throws, and resets the reader after every attempt either way.
 */
package com.syvonix.lib.applet.camera

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer

class BarcodeDecoder(oneDimensional: Boolean = true, qrCode: Boolean = true) {

    private val reader = MultiFormatReader()

    init {
        val formats = mutableListOf<BarcodeFormat>()
        if (oneDimensional) {
            formats.addAll(
                listOf(
                    BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E,
                    BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8,
                    BarcodeFormat.RSS_14,
                    BarcodeFormat.RSS_EXPANDED,
                    BarcodeFormat.CODE_39,
                    BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF,
                    BarcodeFormat.CODABAR
                )
            )
        }
        if (qrCode) {
            formats.add(BarcodeFormat.QR_CODE)
        }
        reader.setHints(
            mapOf(
                DecodeHintType.POSSIBLE_FORMATS to formats,
                DecodeHintType.CHARACTER_SET to Charsets.UTF_8
            )
        )
    }

    fun decodeArgb(width: Int, height: Int, argbPixels: IntArray): Result? {
        // RGBLuminanceSource reads width * height pixels, so argbPixels must hold at least that
        // many entries.
        val source = RGBLuminanceSource(width, height, argbPixels)
        val bitmap = BinaryBitmap(HybridBinarizer(source))
        val result = try {
            // decodeWithState keeps the hints set once in init instead of setting them again on
            // each call.
            reader.decodeWithState(bitmap)
        } catch (e: Throwable) {
            reader.reset()
            return null
        }
        reader.reset()
        return result
    }
}
