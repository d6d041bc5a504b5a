/*
 * A drawable that shows blur results produced by a shared BlurDrawableManager, registering itself
 * under its SurfaceControl and drawableId. Registration follows position state and blur radius: it
 * is added when the position is not LOST and the radius is valid, and removed when the state
 * becomes LOST or the radius becomes invalid. The manager reports finished images through
 * blurStateListener, which stores them as pendingImageInfo under dataLock and invalidates.
 * onDrawBlurContent records the current drawing image into renderNode. Parameter setters update
 * blurParam and, while registered, push it to the manager as a float array.
 */
package com.oplus.posteffect.drawable

import android.content.Context
import android.view.SurfaceControl
import com.oplus.posteffect.BlurParam
import com.oplus.posteffect.ForegroundBlurParam
import com.oplus.posteffect.image.BlurImage
import com.oplus.posteffect.manager.BlurDrawableManager
import com.oplus.posteffect.manager.BlurStateListener
import com.oplus.posteffect.util.Log
import java.util.concurrent.atomic.AtomicBoolean

open class ContinuousBlurDrawable internal constructor(
    val surfaceControl: SurfaceControl,
    context: Context,
    enableShader: Boolean = true
) : BaseDrawable(
    context,
    enableShader
) {

    /**
     * Held atomically so setExclusive acts only on a real change; the value is passed on each add
     * and update call to the manager.
     */
    private val exclusive = AtomicBoolean(false)
    val isExclusive get() = exclusive.get()

    /**
     * Tracks whether the manager holds this drawable, so repeated position or parameter changes
     * never add or remove it twice.
     */
    private var isRegistered = false
    /**
     * Resolved from appContext on first use.
     */
    private val blurDrawableManager by lazy {
        BlurDrawableManager.getInstance(appContext)
    }

    override fun onPositionStateChanged(oldState: PositionState, newState: PositionState) {
        // Checks curPositionState rather than newState. Any other state with a valid radius calls
        // addBlurDrawable, which does nothing if already registered.
        if (curPositionState == PositionState.LOST) {
            removeBlurDrawable()
            return
        }
        // always add
        if (isValidBlurRadius()) {
            addBlurDrawable()
        }
    }

    override fun onDrawBlurContent() {
        // Once unregistered, the drawing bitmap is released instead of recorded.
        if (!isRegistered) {
            // 模糊drawable已经被移除
            releaseDrawingBitmap()
            return
        }

        // Recording happens only when contentDirty is set; onBlurComplete sets it under hardware
        // drawing, and it is cleared here before recording starts.
        if (!contentDirty) {
            return
        }
        contentDirty = false

        val drawingBitmap = drawingImageInfo?.image
        val record = renderNode.beginRecording()

        // Three outcomes: the shader path when shaders are enabled and a shader is available, a
        // plain bitmap blur when the shader is null and paintAlpha is non-zero, and a placeholder
        // when no usable bitmap exists. A zero paintAlpha with no shader leaves the recording
        // empty.
        if (drawingBitmap != null && !drawingBitmap.isRecycled) {
            blurShaderPaint.shader = if (enableShader) blurShader.getShaderOrNull() else null
            if (blurShaderPaint.shader != null) {
                record.drawBlurShader()
            } else {
                if (paintAlpha != 0) {
                    record.drawBlur(paint, drawingBitmap.require(), foregroundBlurParams)
                }
            }
        } else {
            record.drawPlaceholder(paint)
        }

        renderNode.endRecording()
        paint.reset()
    }

    private fun addBlurDrawable() {
        Log.d(TAG, "addBlurDrawable sfc=$surfaceControl")
        if (!isRegistered) {
            blurDrawableManager.addBlurDrawable(
                surfaceControl,
                drawableId,
                blurParam,
                isExclusive,
                blurStateListener,
                enableShader
            )
            // In debug builds the manager's static blend type value is applied to this drawable's
            // shader.
            if (Log.isDebug()) {
                setShaderBlendTypeValue(BlurDrawableManager.sBlendTypeValue)
            }
            isRegistered = true
        }
    }

    private val blurStateListener = object : BlurStateListener {
        override fun onBlurComplete(
            drawableId: Int,
            image: BlurImage,
            imageIndex: Int,
            blurRadius: Float
        ) {
            synchronized(dataLock) {
                val pendingBitmap = pendingImageInfo?.image // 上一次pending的位图
                val displayingBitmap = drawingImageInfo?.image?.get() // 当前正在使用的位图
                // A result equal to the current pending image, or already recycled, is ignored.
                // Otherwise the old pending image is released before being replaced, so only one
                // pending image is held.
                if (pendingBitmap != image && !image.isRecycled) {
                    if (displayingBitmap != image.get()) {
                        Log.d(
                            TAG, "[onBlurComplete]" +
                                    " drawable=$drawableId" +
                                    " update bitmap=${image.get()}"
                        )
                    }
                    releasePendingBitmap() // release old pending bitmap
                    pendingImageInfo = ImageInfo(image, imageIndex, blurRadius) // store current pending image
                    invalidate()
                    if (enableHardwareDrawing) {
                        contentDirty = true
                    }
                }
            }
        }

        override fun onBlurReleased(drawableId: Int) {
            synchronized(dataLock) {
                releasePendingBitmap()
                invalidate()
            }
        }

        override fun onBlurRemoved(drawableId: Int) {
            synchronized(dataLock) {
                // skip=true clears the local registration without calling
                // blurDrawableManager.removeBlurDrawable.
                removeBlurDrawable(true)
                releasePendingBitmap()
                invalidate()
            }
        }
    }

    private fun removeBlurDrawable(skip: Boolean = false) {
        if (isRegistered) {
            if (!skip) {
                blurDrawableManager.removeBlurDrawable(drawableId)
            }
            // With a valid radius the drawable is parked at the LOST position, so a later position
            // change can add it again. With an invalid radius its content is cleared instead.
            if (isValidBlurRadius()) {
                curPosition.set(BaseDrawableKt.getLOST_POSITION_RECT())
                curPositionState = PositionState.LOST
            } else {
                clearContent()
            }
            isRegistered = false
        }
    }

    override fun setBlurParams(backgroundParams: BlurParam, foreParam: ForegroundBlurParam?) {
        synchronized(dataLock) {
            // Foreground is compared first so a foreground-only change still passes the check
            // below.
            val diffColor = setForeColorParams(foreParam)
            // 背景前景都没有改变时，没必要进行更新
            if (blurParam != backgroundParams || diffColor) {
                // Without shaders, diffBlur stays true, so every change requests a manager update.
                // With shaders, only blur differences do, and zoom or blend changes are handled
                // locally through matrixDirty and the shader.
                var diffBlur = true
                if (enableShader) {
                    diffBlur = blurParam.isDiffBlur(backgroundParams)
                    if (blurParam.zoomScale != backgroundParams.zoomScale) {
                        matrixDirty = true
                    }
                    if (blurParam.isDiffBlend(backgroundParams) || diffColor) {
                        blurShader.setBgAndFgBlendParams(backgroundParams, foregroundBlurParams)
                    }
                    invalidate()
                }
                // Copied only after the comparisons above, which need the old values.
                blurParam.copyFrom(backgroundParams)
                // When the new radius is not valid, the drawable unregisters and drops its pending
                // image instead of syncing.
                if (!isValidBlurRadius()) {
                    invalidate()
                    Log.w(TAG, "[setBlurParams] drawable $drawableId blurRadius is 0, removeBlurDrawable")
                    removeBlurDrawable()
                    releasePendingBitmap()
                    return
                }
                Log.d(
                    TAG, "[setBlurParams]" +
                            " drawable=$drawableId" +
                            " params=$blurParam" +
                            " requestUpdate=$diffBlur"
                )
                syncBlurParams(diffBlur)
            }
        }
    }

    private fun setForeColorParams(foreParams: ForegroundBlurParam?): Boolean {
        val ret = foregroundBlurParams != foreParams
        if (ret) {
            foregroundBlurParams = foreParams
            invalidate()
        }
        return ret
    }

    private fun setShaderBlendTypeValue(blendTypeValue: Int) {
        synchronized(dataLock) {
            if (enableShader) {
                // blend type 0 and 2 disable shader blending
                blurShader.setEnableBlend(blendTypeValue != 0 && blendTypeValue != 2)
                if (isRegistered) invalidate()
            }
        }
    }

    /**
     * 设置明度范围
     *
     * @param min 明度下阈值
     * @param max 明度上阈值
     */
    fun setBrightnessScope(min: Float, max: Float) {
        synchronized(dataLock) {
            // While unregistered the scope is not stored at all and the call only invalidates.
            if (isRegistered) {
                blurParam.setBrightnessScope(min, max)
                blurDrawableManager.updateDrawableParams(drawableId, BlurDrawableManager.FloatArrayWrapper(blurParam.toFloatArray(enableShader)), isExclusive)
            }
        }
        invalidate()
    }

    /**
     * 是否独有SurfaceControl，不与其他View共享
     */
    fun setExclusive(isExclusive: Boolean) {
        synchronized(dataLock) {
            // compareAndSet(!new, new) succeeds only on a real change, so setting true while
            // already true does nothing. A change always forces a manager update.
            if (exclusive.compareAndSet(!isExclusive, isExclusive)) {
                Log.d(TAG, "[setExclusive] drawable=$drawableId isExclusive=$isExclusive")
                syncBlurParams(true)
            }
        }
    }

    override fun syncBlurParams(requestUpdateBlur: Boolean) {
        if (!isRegistered) {
            // An unregistered drawable is added here if its position is not LOST and its radius is
            // valid. A registered one pushes its parameters only when requestUpdateBlur is true.
            if (curPositionState != PositionState.LOST && isValidBlurRadius()) {
                addBlurDrawable()
            }
        } else if (requestUpdateBlur) {
            blurDrawableManager.updateDrawableParams(
                drawableId, BlurDrawableManager.FloatArrayWrapper(blurParam.toFloatArray(enableShader)),
                isExclusive
            )
        }
    }

    companion object {

        const val TAG = "NewBlurDrawable"

    }
}
