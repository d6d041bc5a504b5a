/*
 * Renders a QR code, given as a Base64 bitmask of modules, into a square PNG in the app cache and
 * returns its internal URI through the callback. handleCreateQrImage checks the parameters,
 * decodes the data, paints a white background and one colored square per set bit inside a quiet
 * border, and saves the file with saveBitmap. Each instance keeps the last rendered file and a
 * hash of its inputs, so a repeat request returns the same URI without drawing again. The
 * companion's ensureQrDir empties the "qrcode" cache folder once per cache path per process. Sizes
 * go through toRealPx so they scale with the engine's design width.
 */
package org.brivirel.features.nearme

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.Log
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.LinkedHashMap
import kotlin.math.ceil
import org.brivirel.bridge.Extension
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.brivirel.common.utils.ColorUtil
import org.brivirel.common.utils.DisplayUtil
import org.brivirel.common.utils.FileUtils
import org.brivirel.runtime.HapEngine
import org.json.JSONObject

@FeatureExtensionAnnotation(
    name = NearmeImage.FEATURE_NAME,
    actions = [

        ActionAnnotation(name = NearmeImage.ACTION_CREATE_QR_IMAGE, mode = Extension.Mode.ASYNC)]
)
open class NearmeImage : FeatureExtension() {

    /**
     * These two fields are the single-entry cache. lastFile is set only after a successful save,
     * and lastDataHash is updated together with it, so the two always describe the same file.
     */
    private var lastDataHash: Int = 0
    private var lastFile: File? = null

    /**
     * Width and height are in design units and are converted to device pixels and truncated to
     * Int. ARGB_8888 gives every module an opaque color.
     */
    private fun createBitmap2(width: Float, height: Float, hapEngine: HapEngine): Bitmap {
        return Bitmap.createBitmap(
            toRealPx(width, hapEngine).toInt(), toRealPx(height, hapEngine).toInt(), Bitmap.Config.ARGB_8888
        )
    }

    /**
     * Synchronized on the instance because the method reads and replaces lastDataHash and lastFile
     * and deletes the old file. Every path ends in exactly one callback, and the !! means a
     * request without a callback throws.
     */
    @Synchronized
    fun handleCreateQrImage(request: Request) {
        val dir = request.getApplicationContext().getCacheDir().getAbsolutePath()
        NearmeImage.ensureQrDir(dir)
        val serializeParams = request.getSerializeParams()
        val data = serializeParams.optString("data")
        if (data.isNullOrEmpty()) {
            request.getCallback()!!.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "no data"))
            return
        }

        // Defaults are a 101-module code, black modules, one design unit per module, and a border
        // four modules wide. A zero border is allowed, but width and multi must be positive.
        val paintWidth = serializeParams.optInt("width", 101)
        val blockColor = ColorUtil.getColor(serializeParams.optString("color", "#000000"))
        val multi = serializeParams.optInt("multi", 1)
        val widthBlock = serializeParams.optInt("widthBlock", 4)
        if (paintWidth <= 0 || multi <= 0 || widthBlock < 0) {
            request.getCallback()!!.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid size"))
            return
        }
        // The side length is (paintWidth + 2·widthBlock)·multi. With the defaults that is (101 +
        // 8)·1 = 109 design units. The exact-arithmetic calls turn an Int overflow into an
        // "invalid size" error.
        val dimensInt = try {
            Math.multiplyExact(Math.addExact(paintWidth, Math.multiplyExact(widthBlock, 2)), multi)
        } catch (e: ArithmeticException) {
            request.getCallback()!!.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid size"))
            return
        }
        val dimens = dimensInt.toFloat()
        val tempLastFile = lastFile
        val cacheHash = listOf(data, paintWidth, blockColor, multi, widthBlock).hashCode()
        // Output is cached by a hash of the data string together with width, color, multi and
        // widthBlock. Two different inputs with equal hashes would reuse the old file.
        if (lastDataHash != cacheHash || tempLastFile == null) {
            val raw = data.toByteArray()
            val decode = try {
                Base64.decode(raw, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                request.getCallback()!!.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid data"))
                return
            }
            // one bit per module, most significant bit first, each row padded to whole bytes
            val offset = Math.ceil(paintWidth.toDouble() / 8).toInt()
            // Each row needs offset bytes, so with paintWidth 101 the offset is 13 and decode must
            // hold at least 101·13 = 1313 bytes. The Long multiply keeps the product from
            // overflowing.
            if (decode.size.toLong() < paintWidth.toLong() * offset) {
                request.getCallback()!!.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid data"))
                return
            }

            // The previous file is deleted before the new bitmap is built, so at most one rendered
            // PNG per instance stays on disk.
            if (tempLastFile != null && tempLastFile.exists()) {
                tempLastFile.delete()
            }

            val bitmap = try {
                createBitmap2(dimens, dimens, request.getHapEngine())
            } catch (e: IllegalArgumentException) {
                Log.e("NearmeImage", "failed to create bitmap", e)
                request.getCallback()!!.callback(Response.ERROR)
                return
            } catch (e: OutOfMemoryError) {
                Log.e("NearmeImage", "failed to create bitmap", e)
                request.getCallback()!!.callback(Response.ERROR)
                return
            }
            val canvas = Canvas(bitmap)
            val paint = Paint()
            // -0x1 is opaque white (0xFFFFFFFF). The whole canvas, border included, is painted
            // white first, and modules are drawn over it.
            paint.color = -0x1
            drawBlock(canvas, 0f, 0f, dimens, dimens, paint, request.getHapEngine())
            var i = 0
            while (i < paintWidth) {
                for (j in 0..<paintWidth) {
                    // Row i starts at byte i·offset. Column j uses byte j/8 and bit 7 − j%8, most
                    // significant bit first. With offset 13, the module at i=2, j=10 tests byte 27
                    // against mask 0x20. A clear bit paints white and a set bit paints blockColor.
                    paint.color = if ((decode[i * offset + j / 8].toInt() and (1 shl 7 - j % 8)) == 0) -0x1 else blockColor

                    drawBlock(
                        canvas,
                        (multi * (j + widthBlock)).toFloat(),
                        (multi * (i + widthBlock)).toFloat(),
                        multi.toFloat(),
                        multi.toFloat(),
                        paint,
                        request.getHapEngine()
                    )
                }
                ++i
            }

            // saveBitmap returns null on failure. In that case the cache fields keep their old
            // values and the caller gets Response.ERROR.
            val file = saveBitmap(request.getApplicationContext().getCacheDir(), bitmap)
            if (file != null) {
                val uriString = request.getApplicationContext().getInternalUri(Uri.fromFile(file))
                lastDataHash = cacheHash
                lastFile = file
                val result: JSONObject = JSONObject()
                result.put("uri", uriString)
                request.getCallback()!!.callback(Response(result))
            } else {
                request.getCallback()!!.callback(Response.ERROR)
            }

            // The bitmap is recycled after saving, whether or not the save succeeded, because only
            // the PNG file is kept.
            bitmap.recycle()
        } else {
            // Cache hit: the hash matches and a previous file is recorded, so its URI is returned
            // without decoding or drawing.
            val result: JSONObject = JSONObject()
            result.put("uri", request.getApplicationContext().getInternalUri(Uri.fromFile(tempLastFile)))
            request.getCallback()!!.callback(Response(result))
        }
    }

    /**
     * Removes the last rendered PNG when the extension is disposed, whatever the value of force.
     */
    override fun dispose(force: Boolean) {
        val tempLastFile = this.lastFile
        if (tempLastFile != null && tempLastFile.exists()) {
            tempLastFile.delete()
        }
    }

    private fun drawBlock(
        canvas: Canvas, x: Float, y: Float, width: Float, height: Float, paint: Paint,
        hapEngine: HapEngine
    ) {
        val left = toRealPx(x, hapEngine)
        val top = toRealPx(y, hapEngine)
        canvas.drawRect(
            left,
            top, left + toRealPx(width, hapEngine),
            top + toRealPx(height, hapEngine),
            paint
        )
    }

    /**
     * Converts design units to device pixels relative to the engine's design width. From Android P
     * onward the result is rounded up to a whole pixel, and on older versions it is kept
     * fractional.
     */
    private fun toRealPx(size: Float, hapEngine: HapEngine): Float {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) DisplayUtil.getRealPxByWidth(
            size,
            hapEngine.getDesignWidth()
        ) else ceil(
            DisplayUtil.getRealPxByWidth(
                size,
                hapEngine.getDesignWidth()
            ).toDouble()
        ).toFloat()
    }

    /**
     * Writes the bitmap as a PNG into a "qrcode" subfolder of saveDir, creating the folder if
     * needed. It returns the file, or null when either argument is null or the file cannot be
     * opened. The stream is always closed in finally.
     */
    fun saveBitmap(saveDir: File?, bitmap: Bitmap?): File? {
        if (bitmap == null) {
            Log.e("NearmeImage", "bitmap is null")
            return null
        }

        if (saveDir == null) {
            Log.e("NearmeImage", "saveDir is null")
            return null
        }

        var fos: FileOutputStream? = null
        var file: File? = null
        try {
            val dir = File(saveDir, "qrcode")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The file is named after the current time in milliseconds. An existing file with the
            // same name is deleted and then overwritten.
            file = File(dir, "${System.currentTimeMillis()}.png")
            if (file.exists()) {
                file.delete()
            }
            fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos)
        } catch (e: FileNotFoundException) {
            Log.e("NearmeImage", "failed to saveBitmap!", e)
            file = null
        } finally {
            FileUtils.closeQuietly(fos)
        }

        return file
    }


    /**
     * Only createQRImage is handled. Any other or empty action returns NO_ACTION. For
     * createQRImage, the handler has already sent its callback by the time SUCCESS is returned.
     */
    override fun invokeInner(request: Request): Response {
        val action = request.getAction()
        return if (action != null && action.isNotEmpty()) {
            if (ACTION_CREATE_QR_IMAGE == request.getAction()) {
                handleCreateQrImage(request)
                Response.SUCCESS
            } else {
                Response.NO_ACTION
            }
        } else {
            Response.NO_ACTION
        }
    }

    override fun getName(): String {
        return FEATURE_NAME
    }

    companion object {
        const val TAG = "NearmeImage"
        const val FEATURE_NAME: String = "nearme.image"
        const val ACTION_CREATE_QR_IMAGE = "createQRImage"
        const val PARAM_URI: String = "uri"
        /**
         * Shared by all instances and guarded by the companion's lock. It records which cache
         * directories have already had their "qrcode" folder cleared in this process.
         */
        val initializedDirs: MutableMap<String, Boolean> = LinkedHashMap()


        /**
         * Runs once per cache path. If "qrcode" exists as a plain file, it is replaced with a
         * directory. If it is a directory, the files directly inside it are deleted and
         * subdirectories are left alone. Any exception is printed and swallowed, and in that case
         * the path is not marked as done.
         */
        fun ensureQrDir(saveDir: String) {
            try {
                synchronized(this) {
                    if (initializedDirs[saveDir] == null || !initializedDirs[saveDir]!!) {
                        val qrcodeDir = File(saveDir, "qrcode")
                        if (qrcodeDir.exists()) {
                            if (qrcodeDir.isFile()) {
                                qrcodeDir.delete()
                                qrcodeDir.mkdir()
                            } else {
                                val files = qrcodeDir.listFiles()
                                if (files != null) {
                                    for (file in files) {
                                        if (file.isFile()) {
                                            file.delete()
                                        }
                                    }
                                }
                            }
                        } else {
                            qrcodeDir.mkdir()
                        }

                        initializedDirs[saveDir] = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
