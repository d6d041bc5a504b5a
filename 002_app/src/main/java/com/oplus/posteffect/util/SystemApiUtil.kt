/*
 * Wraps hardware buffers as bitmaps and forwards a few platform calls for Handler, SparseArray and
 * RenderNode. Bitmap creation prefers a static OplusBitmap method found by reflection, and uses
 * the public Bitmap.wrapHardwareBuffer when that method cannot be found. The lookup is lazy, so
 * the first bitmap request pays the reflection cost and later requests reuse the cached result.
 */
package com.oplus.posteffect.util

import android.graphics.Bitmap
import android.content.Context
import android.graphics.ColorSpace
import android.graphics.RenderNode
import android.hardware.HardwareBuffer
import android.os.Handler
import android.util.SparseArray
import com.oplus.wrapper.graphics.RenderNode.PositionUpdateListener as WrapperPositionUpdateListener
import java.lang.reflect.Method

private const val TAG = "SystemApiUtil"
private const val CLASS_OPLUS_BITMAP = "com.oplus.graphics.OplusBitmap"
private const val METHOD_WRAP_BUFFER_WITHOUT_ALLOCATION = "wrapHardwareBufferWithoutAllocation"

/**
 * Extension API in OplusBitmap, null when it is not available.
 */
private val wrapHardwareBufferExt: Method? by lazy {
    var method: Method? = null
    try {
        val clazz = Class.forName(CLASS_OPLUS_BITMAP)
        val methodName = METHOD_WRAP_BUFFER_WITHOUT_ALLOCATION
        method = clazz.getMethod(methodName, HardwareBuffer::class.java, ColorSpace::class.java)
    } catch (e: ClassNotFoundException) {
        Log.e(TAG, "Fail to find bitmap extension")
    } catch (e: NoSuchMethodException) {
        Log.e(TAG, "Fail to find bitmap extension method")
    } catch (e: SecurityException) {
        Log.e(TAG, "Disallow to get bitmap extension method", e)
    }
    // The method stays null after any of the three caught exceptions, and the lazy delegate caches
    // that null, so the lookup is not retried.
    method
}

fun createBitmapFromHardwareBuffer(
    hardwareBuffer: HardwareBuffer,
    space: ColorSpace?
): Bitmap? {
    val bitmap: Bitmap?
    val method = wrapHardwareBufferExt
    bitmap = if (method != null) {
        // A null receiver calls the method statically, and any non-Bitmap result becomes null
        // through the safe cast.
        method.invoke(null, hardwareBuffer, space).run {
            this as? Bitmap
        }
    } else {
        Bitmap.wrapHardwareBuffer(hardwareBuffer, space)
    }
    return bitmap
}

fun getMainThreadHandlerByOSDK(context: Context): Handler = Handler(context.mainLooper)

fun <E> SparseArray<E>.removeReturnOldByOSDK(key: Int): E? = removeReturnOld(key)

fun RenderNode.addPositionUpdateListenerByOSDK(listener: WrapperPositionUpdateListener) {
    // Each call registers a new adapter, so passing the same wrapper listener twice adds two
    // platform listeners.
    addPositionUpdateListener(object : RenderNode.PositionUpdateListener {
        override fun positionChanged(frame: Long, left: Int, top: Int, right: Int, bottom: Int) =
            listener.positionChanged(frame, left, top, right, bottom)

        override fun positionLost(frame: Long) = listener.positionLost(frame)
    })
}
