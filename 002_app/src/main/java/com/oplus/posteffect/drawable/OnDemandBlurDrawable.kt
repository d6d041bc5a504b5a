package com.oplus.posteffect.drawable

import android.content.Context
import android.graphics.Bitmap
import android.view.SurfaceControl
import com.oplus.posteffect.BlurBitmapFactory
import com.oplus.posteffect.BlurParam
import com.oplus.posteffect.image.BlurImage
import com.oplus.posteffect.manager.BlurDrawableManager
import com.oplus.posteffect.util.Log

/**
 * OnDemandBlurDrawable 可根据业务需求动态启停的实时模糊Drawable
 */
class OnDemandBlurDrawable(
    context: Context,
    var onPositionStateChangedAction: ((oldState: String, newState: String) -> Unit)? = null,
) : BaseDrawable(context, false), BlurBitmapFactory.BlurBitmapListener {

    // 默认暂停状态
    private var isPause = true

    // 模糊丝逻辑核心实现
    private var bitmapFactory: BlurBitmapFactory? = null

    // 更新的模糊丝
    private var blurBitmap: Bitmap? = null

    companion object {
        const val TAG = "OnDemandBlurDrawable"
    }

    /**
     * 生效一张模糊丝
     */
    override fun onBlurComplete(blurBitmap: Bitmap?, index: Int, refreshTime: Float) {
        // The listener can fire off the UI thread, so the pending image swap, pause and isPause
        // reset are done under dataLock together with requestBlur and stopBlur.
        synchronized(dataLock) {
            // 输出模糊丝非空，且符合更新条件
            if (blurBitmap != null) {
                (blurBitmap.takeIf { this.blurBitmap != blurBitmap })?.let { b ->
                    this.blurBitmap = blurBitmap
                    // The cleaner is a no-op, so recycling this BlurImage leaves the bitmap alone;
                    // release() recycles blurBitmap itself.
                    setPendingImageInfo(ImageInfo(BlurImage(b) {}, index, refreshTime))
                    // 调整状态为暂停，等待下次启动
                    bitmapFactory?.blurDrawManager?.pauseBlurDrawable(bitmapFactory?.hashCode() ?: 0)
                    invalidate()
                }
            }
            // Set even when the bitmap is null or unchanged, so every callback ends a request and
            // the next requestBlur can resume.
            isPause = true
        }
    }

    /**
     * 绘制模糊丝
     */
    override fun onDrawBlurContent() {
        // 模糊丝存在且要更新
        blurBitmap?.takeIf { !it.isRecycled && contentDirty }?.let {
            // Recording happens only when a new, unrecycled bitmap marked contentDirty arrives;
            // otherwise the node keeps its last recording.
            val recordingCanvas = renderNode.beginRecording()
            recordingCanvas.drawBlur(paint, it, foregroundBlurParams)
            renderNode.endRecording()
            paint.reset()
        }
        // Cleared whether or not anything was drawn, so a recycled bitmap is not retried every
        // frame.
        contentDirty = false
    }

    /**
     * 状态修改通知
     */
    override fun onPositionStateChanged(oldState: PositionState, newState: PositionState) {
        synchronized(dataLock) {
            onPositionStateChangedAction?.let {
                // The callback always runs on the main handler with state names, not on the thread
                // that changed the state.
                mainHandler.post { it(oldState.name, newState.name) }
            }
        }
    }

    /**
     * 资源释放
     */
    fun release() {
        synchronized(dataLock) {
            // A running request at release time is only logged; teardown goes ahead anyway.
            if (!isPause) {
                Log.w(TAG, "[release] execute improperly.")
            }
            bitmapFactory?.removeBlurBitmapListener(this)
            bitmapFactory?.release(true)
            bitmapFactory = null
            // Unlike stopBlur, this also recycles the last delivered bitmap, so the drawable must
            // not draw afterwards.
            blurBitmap?.recycle()
            isPause = true
        }
    }

    /**
     * 请求实时模糊生效
     *
     * @param surfaceControl 实时模糊图层
     * @return 模糊是否真正启动
     */
    fun requestBlur(surfaceControl: SurfaceControl): Boolean {
        // An invalid SurfaceControl is rejected before taking the lock and leaves isPause
        // unchanged.
        if (!surfaceControl.isValid) {
            Log.w(TAG, "[requestBlur] Fail cause by invalid sfc.")
            return false
        }
        synchronized(dataLock) {
            // Only one request runs at a time; a call while not paused returns false and changes
            // nothing.
            if (isPause) {
                isPause = false
                bitmapFactory?.let {
                    Log.w(TAG, "[requestBlur] blur resume")
                    // The manager keys each factory by its hashCode, so resume and pause must use
                    // the same factory instance.
                    it.blurDrawManager.resumeBlurDrawable(it.hashCode(), surfaceControl)
                    it.setBlurParams(blurParam)
                } ?: run {
                    Log.w(TAG, "[requestBlur] blur init")
                    bitmapFactory = BlurBitmapFactory(context, surfaceControl).also { f ->
                        f.setBlurParams(blurParam)
                        f.addBlurBitmapListener(this)
                    }
                }
                return true
            } else {
                Log.w(TAG, "[requestBlur] Ignore cause by resuming.")
            }
            return false
        }
    }

    /**
     * 模糊参数设置
     */
    override fun setBlurParams(blurParams: BlurParam) {
        synchronized(dataLock) {
            // Only stored; a running factory receives it on the next requestBlur.
            blurParam = blurParams
        }
    }

    /**
     * 亮度范围设置
     */
    fun setBrightnessScope(brightnessMin: Float, brightnessMax: Float) {
        synchronized(dataLock) {
            blurParam.setBrightnessScope(brightnessMin, brightnessMax)
            // Pushed straight to the manager so brightness changes take effect without a new
            // request; with no factory the call is skipped.
            bitmapFactory?.blurDrawManager?.updateDrawableParams(
                bitmapFactory?.hashCode() ?: 0,
                BlurDrawableManager.FloatArrayWrapper(blurParam.toFloatArray(enableShader)),
                false,
            )
            invalidate()
        }
    }

    /**
     * 模糊请求停止
     */
    fun stopBlur() {
        synchronized(dataLock) {
            if (!isPause) {
                Log.w(TAG, "[stopBlur] execute improperly.")
            }
            bitmapFactory?.removeBlurBitmapListener(this)
            // release(false) here versus release(true) in release(); blurBitmap is kept so the
            // last image can still be drawn.
            bitmapFactory?.release(false)
            bitmapFactory = null
            isPause = true
        }
    }
}
