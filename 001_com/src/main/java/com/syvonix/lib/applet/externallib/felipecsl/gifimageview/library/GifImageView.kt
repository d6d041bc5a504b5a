/*
 * Shows a GIF in an ImageView. Bytes passed to setGif go to a lazily built GifAdapter, and the
 * frame listener registered in init pushes each frame bitmap into the view. Start, stop and the
 * size queries are handed straight to the adapter, and detaching from the window recycles it. Once
 * a tap listener is set, touches are also watched for a short, still press that fires onTap.
 */
package com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import kotlin.math.abs

/**
 * Gif动画的ImageView
 */
@SuppressLint("AppCompatCustomView")
internal class GifImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs), GifView {

    private val gifAdapter by lazy { GifAdapter() }
    private var tapListener: OnTapListener? = null

    /**
     * This is lazy because it needs the view's context. The value is the platform's density-scaled
     * distance a finger may drift before a press counts as movement.
     */
    private val scaledTouchSlop by lazy {
        val configuration = ViewConfiguration.get(context)
        configuration.scaledTouchSlop.toFloat()
    }
    private var tapCandidate = false
    private var downX = 0f
    private var downY = 0f

    override fun startAnimation() {
        gifAdapter.start()
    }

    override fun stopAnimation() {
        gifAdapter.stop()
    }

    override fun getGifHeight() = gifAdapter.height()

    override fun getGifWidth() = gifAdapter.width()

    /**
     * This block stays below gifAdapter's declaration because initializers run in order. Each
     * bitmap the adapter hands back replaces the current image.
     */
    init {
        gifAdapter.setFrameListener(object : GifAdapter.OnFrameListener {
            override fun onFrame(bitmap: Bitmap) {
                setImageBitmap(bitmap)
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        gifAdapter.recycle()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no listener, events go straight to ImageView. With one, every event is still passed
        // on afterwards, so tap detection never consumes a gesture.
        val listener = tapListener ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                tapCandidate = true
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(event.x - downX) > scaledTouchSlop || abs(event.y - downY) > scaledTouchSlop) {
                    tapCandidate = false
                }
            }
            MotionEvent.ACTION_UP -> {
                // onTap fires only if no move strayed past the slop on either axis and the press
                // lasted under 200 ms. For example, a 150 ms press that stayed inside the slop
                // counts, and a 250 ms one does not.
                if (event.eventTime - event.downTime < 200 && tapCandidate) {
                    listener.onTap()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setGif(data: ByteArray) {
        gifAdapter.setData(data)
    }

    fun setOnTapListener(onTapListener: OnTapListener) {
        this.tapListener = onTapListener
    }

    interface OnTapListener {
        fun onTap()
    }

    companion object
}
