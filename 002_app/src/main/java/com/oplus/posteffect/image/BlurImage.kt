/*
 * Wraps a Bitmap with a recycled flag and a cleaner callback. get returns null once the image is
 * recycled, and require and requireShader throw. recycle runs the cleaner once and drops the
 * cached shader, but it does not recycle the bitmap itself.
 */
package com.oplus.posteffect.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Shader
import com.oplus.posteffect.util.Log

/**
 * 持有一张模糊图片，回收时调用cleaner
 */
class BlurImage(
    private val bitmap: Bitmap,
    cleaner: () -> Unit,
) {
    init {
        if (bitmap.isRecycled) {
            Log.d(TAG, "The bitmap has been recycled in the initial state.")
        }
    }

    // 是否已经回收
    var isRecycled: Boolean = bitmap.isRecycled
        /**
         * The flag starts from the bitmap's own state. If the bitmap is already recycled at wrap
         * time, recycle returns at once and the cleaner never runs.
         */
        private set

    // shader生成存储初始化
    private var bitmapShader: BitmapShader? = null

    // 当前shader使用的TileMode
    private var bitmapShaderTileMode: Shader.TileMode = Shader.TileMode.MIRROR

    // 图片回收时的清理回调
    private var cleaner: (() -> Unit)? = cleaner

    // 推荐使用，存在安全管控
    fun get(): Bitmap? {
        return if (isRecycled) {
            Log.w(TAG, "[get] image is already recycled")
            null
        } else {
            bitmap
        }
    }

    // 不建议使用，不存在安全管控，不建议长期持有，只需要在使用时获取即可
    fun require(): Bitmap {
        if (isRecycled) {
            throw IllegalStateException("[require] image is already recycled")
        }
        return bitmap
    }

    val height: Int get() = bitmap.height

    val width: Int get() = bitmap.width

    fun recycle() {
        // A repeated recycle does nothing, so the cleaner runs at most once.
        if (isRecycled) return
        isRecycled = true
        // 全局没有图片引用了才会真正生效
        bitmapShader = null
        cleaner?.invoke()
        cleaner = null
    }

    fun requireShader(tileMode: Shader.TileMode = bitmapShaderTileMode): BitmapShader {
        // Both flags are checked, because the bitmap can be recycled elsewhere while this wrapper
        // is still marked live.
        if (isRecycled || bitmap.isRecycled) {
            throw IllegalStateException("[requireShader] image is already recycled")
        }
        // The shader is rebuilt only when the tile mode changes. For example, going from the
        // default MIRROR to CLAMP builds a new one, and switching back to MIRROR builds yet
        // another.
        if (bitmapShader == null || bitmapShaderTileMode != tileMode) {
            bitmapShaderTileMode = tileMode
            bitmapShader = BitmapShader(bitmap, tileMode, tileMode)
        }
        return bitmapShader!!
    }

    private companion object {
        private const val TAG = "BlurImage"
    }
}
