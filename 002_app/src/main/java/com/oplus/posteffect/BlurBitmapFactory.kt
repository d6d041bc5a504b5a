/*
 * Bridges a SurfaceControl to the shared BlurDrawableManager and passes its blurred output on to
 * bitmap listeners. At construction the factory registers itself with the manager, using its
 * hashCode() as the drawable id. Later parameter changes are pushed under that same id, and
 * release() or a removal callback unregisters it. When the manager reports a finished blur, the
 * image is kept for getBitmap(), and its bitmap is sent to every registered BlurBitmapListener.
 * The listener list is guarded by its own lock.
 */
package com.oplus.posteffect

import android.content.Context
import android.graphics.Bitmap
import android.view.SurfaceControl
import com.oplus.posteffect.image.BlurImage
import com.oplus.posteffect.manager.BlurDrawableManager
import com.oplus.posteffect.manager.BlurStateListener
import com.oplus.posteffect.util.Log
import java.util.Arrays

private const val TAG = "BlurBitmapFactory"

class BlurBitmapFactory(
    context: Context,
    val surfaceControl: SurfaceControl,
) : IBlurable {

    interface BlurBitmapListener {
        fun onBlurComplete(bitmap: Bitmap, originImageWidth: Int, scale: Float)
    }

    private val appContext: Context = context.applicationContext
    private val blurBitmapListener = mutableListOf<BlurBitmapListener>()
    private val blurDrawableManager = BlurDrawableManager.getInstance(appContext)
    private var image: BlurImage? = null
    /**
     * The setter compares the new value with the old one and only pushes it to the manager when
     * they differ, so assigning an equal BlurParam makes no update call.
     */
    private var params: BlurParam = BlurParam()
        set(value) {
            val drawableChanged = field != value
            field = value
            if (drawableChanged) {
                Log.d(TAG, "Factory#${hashCode()} setBlurParams: ${Arrays.toString(value.toFloatArray())}")
                syncBlurParams()
            }
        }

    /**
     * Returns a copy, so a caller who edits the result does not change the stored params without
     * going through the setter.
     */
    override fun getBlurParams(): BlurParam = params.copy()

    override fun setBlurParams(value: BlurParam) {
        params = value
    }

    private val blurStateListener = object : BlurStateListener {
        override fun onBlurComplete(drawableId: Int, image: BlurImage, originImageWidth: Int, scale: Float) {
            Log.d(TAG, "Factory#${hashCode()} update blur[drawableId#${drawableId}]")
            updateBitmap(image, originImageWidth, scale)
        }

        override fun onBlurReleased(drawableId: Int) {
        }

        override fun onBlurRemoved(drawableId: Int) {
            Log.i(TAG, "Factory#${this@BlurBitmapFactory.hashCode()} remove blur[drawableId#${drawableId}]")
            blurDrawableManager.removeBlurDrawable(this@BlurBitmapFactory.hashCode())
        }
    }

    init {
        Log.i(TAG, "Factory#${hashCode()} init.")
        blurDrawableManager.addBlurDrawable(surfaceControl, hashCode(), params, false, blurStateListener)
    }

    fun addBlurBitmapListener(listener: BlurBitmapListener) {
        synchronized(blurBitmapListener) {
            // Duplicate listeners are ignored, so each one is notified once per finished blur.
            if (!blurBitmapListener.contains(listener)) {
                blurBitmapListener.add(listener)
            }
        }
    }

    val blurDrawManager: BlurDrawableManager
        get() {
            return blurDrawableManager
        }

    fun getBitmap() = image?.get()

    /**
     * 释放blurDrawable和BlurBitmap
     * */
    fun release(recycleBitmap: Boolean = true) {
        Log.i(TAG, "Factory#${hashCode()} release. BlurBitmap=${getBitmap()} recycleBitmap=${recycleBitmap}")
        // With false, the current image is kept and the factory only unregisters from the manager.
        if (recycleBitmap) {
            image?.run {
                recycle()
                image = null
            }
        }
        onRemovedFromWindow()
    }

    fun removeBlurBitmapListener(listener: BlurBitmapListener) {
        synchronized(blurBitmapListener) {
            blurBitmapListener.remove(listener)
        }
    }

    /**
     * Listeners run while the list lock is held, on whatever thread delivered the blur callback.
     */
    private fun notifyBlurComplete(bitmap: Bitmap, originImageWidth: Int, scale: Float) {
        synchronized(blurBitmapListener) {
            blurBitmapListener.forEach {
                it.onBlurComplete(bitmap, originImageWidth, scale)
            }
        }
    }

    private fun onRemovedFromWindow() {
        blurDrawableManager.removeBlurDrawable(hashCode())
    }

    private fun syncBlurParams() {
        blurDrawableManager.updateDrawableParams(
            hashCode(),
            BlurDrawableManager.FloatArrayWrapper(params.toFloatArray()),
            false
        )
    }

    private fun updateBitmap(image: BlurImage, originImageWidth: Int, scale: Float) {
        // The image is stored before require(), so getBitmap() still reads from it even when
        // require() throws and no listener is notified.
        this.image = image
        try {
            notifyBlurComplete(image.require(), originImageWidth, scale)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Factory#${hashCode()} updateBitmap failed, e=${e}")
        }
    }
}
