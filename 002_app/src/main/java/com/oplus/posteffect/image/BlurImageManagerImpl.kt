/*
 * Hands out BlurImage wrappers for HardwareBuffers, with one Bitmap shared per buffer id. Each
 * Bitmap lives in a reference-counted ImageSource kept in a LongSparseArray under lock. A
 * successful generateBlurImage raises the count and attaches an ImageCleaner. Recycling that
 * BlurImage lowers the count, and at zero the bitmap is recycled and the entry is removed. When
 * bitmap creation fails, callers get a 1x1 placeholder whose cleaner does nothing.
 */
package com.oplus.posteffect.image

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.hardware.HardwareBuffer
import android.util.LongSparseArray
import com.oplus.posteffect.util.Log
import com.oplus.posteffect.util.createBitmapFromHardwareBuffer
import java.lang.ref.WeakReference

private const val TAG = "BlurImageManager"

/**
 * Blur image manager impl
 */
class BlurImageManagerImpl(
    private val colorSpace: ColorSpace? = null,
) : BlurImageManager {
    /**
     * Image cleaner
     */
    inner class ImageCleaner(source: ImageSource) : () -> Unit {
        // 弱引用持有source，不阻止其回收
        private val sourceRef: WeakReference<ImageSource> = WeakReference(source)

        /**
         * 该过程Source可能被回收
         */
        override fun invoke() {
            // The source is only weakly held, so if it has already been collected the cleaner just
            // logs an error.
            sourceRef.get()?.let {
                releaseBlurImage(it)
            } ?: Log.e(TAG, "[ImageCleaner] can't find source of image")
        }
    }

    /**
     * Image source
     */
    class ImageSource(
        val bufferId: Long,
        val bitmap: Bitmap,
        buffer: HardwareBuffer,
        space: ColorSpace?,
    ) {

        /**
         * 是否已经回收
         */
        @Volatile
        var isReleased: Boolean = false

        /**
         * refCount and the release flag change only while imageLock is held.
         */
        private var refCount = 0
        private val imageLock = Any()

        private fun releaseLocked() {
            if (isReleased) return
            isReleased = true
            bitmap.recycle()
        }

        fun decRef() {
            synchronized(imageLock) {
                when {
                    // A decRef at zero is unbalanced. It is logged, and the bitmap is still
                    // released.
                    refCount == 0 -> {
                        Log.e(TAG, "[ImageSource.decRef] id=$bufferId no reference already")
                        releaseLocked()
                    }

                    // Two images sharing a source take the count from 2 to 1, which keeps the
                    // bitmap. The step from 1 to 0 recycles it.
                    --refCount == 0 -> {
                        releaseLocked()
                    }
                }
            }
        }

        fun incRef(): Boolean {
            return synchronized(imageLock) {
                when {
                    // A released source with no references cannot be revived. Returning false
                    // makes the caller drop the entry and build a new one.
                    refCount == 0 && isReleased -> {
                        Log.e(
                            TAG,
                            "[ImageSource.incRef] id=$bufferId reuse a released instance",
                        )
                        false
                    }

                    else -> {
                        refCount++
                        true
                    }
                }
            }
        }
    }

    private val lock = Any()

    // 记录每个Buffer的Bitmap
    private val imageSourcesMap = LongSparseArray<ImageSource>()

    // 初始化解决空指针问题
    private val emptyBitmap: Bitmap by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The placeholder is shared and always wrapped with an empty cleaner, so recycling a
        // BlurImage never frees it.
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
    }

    /**
     * Create blur image internal
     */
    private fun generateBlurImage(buffer: HardwareBuffer): BlurImage = synchronized(lock) {
        val bufferId = BlurImageManagerImplKt.getBufferId(buffer)
        var isNewBuffer = false
        if (imageSourcesMap[bufferId] == null) {
            isNewBuffer = true
            // This return leaves generateBlurImage from inside the inline synchronized block and
            // hands back the placeholder.
            val bitmap = createBitmapFromHardwareBuffer(buffer, colorSpace) ?: run {
                Log.e(TAG, "[generateBlurImage] fail to create bitmap from buffer")
                return BlurImage(emptyBitmap) {}
            }
            imageSourcesMap.put(bufferId, ImageSource(bufferId, bitmap, buffer, colorSpace))
        }
        val source = imageSourcesMap[bufferId]
        if (source.incRef()) {
            BlurImage(source.bitmap, ImageCleaner(source))
        } else {
            // A brand-new source that refuses a reference falls back to the placeholder. A stale,
            // released entry is removed instead, and the call repeats under the same reentrant
            // lock to create a fresh bitmap.
            if (isNewBuffer) {
                Log.e(TAG, "[generateBlurImage] unexpected error, return empty bitmap")
                BlurImage(emptyBitmap) {}
            } else {
                imageSourcesMap.remove(bufferId)
                generateBlurImage(buffer)
            }
        }
    }

    /**
     * Release blur image
     */
    private fun releaseBlurImage(source: ImageSource) {
        // The count drops outside the manager lock, and the map entry is removed only after the
        // source has actually been released.
        source.decRef()
        if (source.isReleased) {
            synchronized(lock) {
                BlurImageManagerImplKt.remove(imageSourcesMap, source.bufferId, source)
            }
        }
    }

    /**
     * Get image
     */
    override fun getImage(buffer: HardwareBuffer): BlurImage? {
        // A closed buffer gives null here, while requireImage throws for the same input.
        return if (!buffer.isClosed) {
            generateBlurImage(buffer)
        } else {
            null
        }
    }

    /**
     * Get to require image
     */
    override fun requireImage(buffer: HardwareBuffer): BlurImage {
        if (buffer.isClosed) {
            throw IllegalStateException("buffer is already closed")
        }
        return generateBlurImage(buffer)
    }
}
