/*
 * Runnable whose work is chosen by type, with owner and argument cast to suit each case. Type 0
 * applies font callbacks at once, or parks them in a RequestTracker until the font is ready. Type
 * 1 applies callbacks through a tracker's owning handle. Type 2 sizes an alpha-video view to the
 * video, type 3 resets a draft image view and sets its size, and any other type creates the render
 * surface for a SkeletonView.
 */
package app.core.v100800

import android.graphics.SurfaceTexture
import android.util.Log
import com.facebook.imagepipeline.image.ImageInfo

class RunnableTask(val type: Int, val owner: Any, val argument: Any?) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val handle = owner as TypefaceHandle
                val callbacks = argument as Map<*, *>
                val manager = Dispatcher.instance()
                // When the font is not ready, the callbacks are held in a tracker rather than
                // applied.
                if (!manager.isReady(handle.id, handle.style)) {
                    val fontKey = handle.id
                    val fontStyle = handle.style
                    val tracker = RequestTracker(handle, callbacks)
                    // Readiness is checked again after the tracker is added, under the manager's
                    // lock, so a font that became ready after the first check still reaches the
                    // tracker through onFinished.
                    synchronized(manager) {
                        manager.requestTrackers.add(tracker)
                        if (manager.isReady(fontKey, fontStyle)) {
                            tracker.onFinished(fontKey, fontStyle)
                        }
                    }
                    return
                }
                handle.applyCallbacks(callbacks)
            }

            1 -> {
                val owner = owner as RequestTracker
                val animatable2Callback = argument as Map<*, *>
                owner.owner.applyCallbacks(animatable2Callback)
            }

            2 -> {
                val owner = owner as PlayerEventListener
                val argument = argument as AnimConfig
                // mediaPositionMs and mediaDurationMs hold the config's width and height, which
                // the log and the layout below use as the video's width and height.
                val mediaPositionMs: Int = argument.width
                val mediaDurationMs: Int = argument.height
                val baseWidget: BaseWidget = owner.animView
                // Nothing is resized when either dimension is zero or the widget has no host view;
                // the zero check also keeps aspectRatio finite.
                if (mediaPositionMs != 0 && mediaDurationMs != 0 && baseWidget.hostView != null) {
                    Log.d("AlphaVideo", String.format("videoWidth : %d, videoHeight : %d", mediaPositionMs, mediaDurationMs))
                    val layoutParams = (baseWidget.hostView as AnimPlayerView).layoutParams
                    val widthDefined: Boolean = baseWidget.widthDefined
                    val heightDefined: Boolean = baseWidget.heightDefined
                    // For example, a 1920 by 1080 video gives a ratio of about 1.778.
                    val aspectRatio = mediaPositionMs.toFloat() / mediaDurationMs
                    if (baseWidget.isFlexLayout()) {
                        val write: AnimatorWriter = baseWidget.layoutNode
                        val layoutWidth: Float = write.getLayoutY()
                        val layoutHeight: Float = write.getLayoutX()
                        val leftBorder: Float = baseWidget.getBorder(0)
                        val topBorder: Float = baseWidget.getBorder(1)
                        val rightBorder: Float = baseWidget.getBorder(2)
                        val bottomBorder: Float = baseWidget.getBorder(3)
                        // Borders are rounded before being subtracted to give the content box.
                        val innerWidth: Float = layoutWidth - Math.round(leftBorder) - Math.round(rightBorder)
                        val innerHeight: Float = layoutHeight - Math.round(topBorder) - Math.round(bottomBorder)
                        String.format("widthDefined: %b, heightDefined %b, leftBorder : %f, rightBorder : %f, topBorder : %f, bottomBorder %f", widthDefined, heightDefined, leftBorder, rightBorder, topBorder, bottomBorder)
                        if (widthDefined || heightDefined) {
                            // Only the height is defined, so the other side is the inner height
                            // times the ratio plus the left and right borders; for example, inner
                            // height 90 at ratio 16/9 gives 160 before borders.
                            if (!widthDefined) {
                                write.setPositionTop(leftBorder + (innerHeight * aspectRatio) + rightBorder)
                            } else if (!heightDefined) {
                                // Only the width is defined, so the height is the inner width
                                // divided by the ratio plus the top and bottom borders; for
                                // example, 320 at 16/9 gives 180.
                                write.setHeight(topBorder + (innerWidth / aspectRatio) + bottomBorder)
                            }
                        } else {
                            // With neither side defined, the node takes the video's own size plus
                            // its borders.
                            write.setPositionTop(leftBorder + mediaPositionMs + rightBorder)
                            write.setHeight(topBorder + mediaDurationMs + bottomBorder)
                        }
                    } else {
                        // With neither side defined, the view grows to at least the video size but
                        // never drops below its measured size; for example, measured 500x300 with
                        // a 1920x1080 video gives 1920x1080.
                        if (!widthDefined && !heightDefined) {
                            layoutParams.width = Math.max((baseWidget.hostView as AnimPlayerView).measuredWidth, mediaPositionMs)
                            layoutParams.height = Math.max((baseWidget.hostView as AnimPlayerView).measuredHeight, mediaDurationMs)
                        } else if (!widthDefined) {
                            var height: Int = layoutParams.height
                            // The measured height replaces the layout height when it exceeds the
                            // video height, or when the layout height is negative, as MATCH_PARENT
                            // (-1) and WRAP_CONTENT (-2) are.
                            if (((baseWidget.hostView as AnimPlayerView).measuredHeight) > mediaDurationMs || height < 0) {
                                height = (baseWidget.hostView as AnimPlayerView).measuredHeight
                            }
                            layoutParams.width = Math.round(height * aspectRatio)
                        } else if (!heightDefined) {
                            var width: Int = layoutParams.width
                            if (((baseWidget.hostView as AnimPlayerView).measuredWidth) > mediaPositionMs || width < 0) {
                                width = (baseWidget.hostView as AnimPlayerView).measuredWidth
                            }
                            layoutParams.height = Math.round(width / aspectRatio)
                        }
                    }
                    // Layout is requested only when at least one side was derived; with both sides
                    // defined, neither branch above changes anything.
                    if (!widthDefined || !heightDefined) {
                        (baseWidget.hostView as AnimPlayerView).requestLayout()
                    }
                }
            }

            3 -> {
                val owner = owner as DraftImageListener
                val imageRequest = argument as ImageInfo?
                val drawView = owner.mView
                // The old image is cleared even when no image info arrives, and the size is set
                // only for non-null info.
                drawView.clearImage()
                if (imageRequest != null) {
                    drawView.setImageSize(imageRequest.width, imageRequest.height)
                }
            }

            else -> {
                // Sets up EGL on the view's render thread, once (EglHelper.createSurface).
                (owner as SkeletonView).stateHolder.createSurface(argument as SurfaceTexture)
            }
        }
    }
}
