/*
 * Reacts to zoom mode changes by padding a game FrameLayout so its content keeps a target aspect
 * ratio, filling the leftover bars with a black background. The work is posted to the main thread
 * because it changes views. When zoom is enabled, it reads the visible window frame and uses
 * manager.mIsLand to choose landscape or portrait math, padding top and bottom or left and right.
 * When zoom is disabled, it clears the padding.
 */
package com.nearme.play.sdk.game.toolbar

import android.app.Activity
import android.graphics.Rect
import android.widget.FrameLayout
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.R
import com.nearme.play.sdk.utils.ThreadUtil

class GameZoomManagerSetGameActivityClosure2 constructor(
    private val activity: Activity,
    private val manager: GameZoomManager,
    private val frameLayout: FrameLayout
) :GameZoomManager.ZoomModeCallback{

    override fun onZoomModeChange(enabled: Boolean, ratio: Float) {
        ThreadUtil.runOnMainThread {
            if (enabled) {
                val rect = Rect()
                activity.window?.decorView?.getWindowVisibleDisplayFrame(rect)
                var glSurfaceScale = manager.getPhysicalAspectRatio(activity)
                // The physical aspect ratio is normalised to at most 1, so 2.0 becomes 0.5, and it
                // then scales the long side of the content down to its short side.
                if (glSurfaceScale >= 1) {
                    glSurfaceScale = 1 / glSurfaceScale
                }
                if (manager.mIsLand) {
                    // In landscape mode, a frame taller than it is wide does not match, so the
                    // change is skipped and any existing padding stays.
                    if (rect.height() > rect.width()) {
                        return@runOnMainThread
                    }
                    var fixedAspectRatio = ratio
                    // The ratio is normalised to at least 1 so it acts as width over height, so
                    // 0.5 becomes 2.0.
                    if (fixedAspectRatio <= 1) {
                        fixedAspectRatio = 1 / fixedAspectRatio
                    }
                    QGLog.i(
                        "GameZoomManager",
                        "rectWidth:"
                                + rect.width()
                                + " rectHeight:"
                                + rect.height()
                                + "fixedAspectRatio:"
                                + fixedAspectRatio
                    )
                    // Example: a frame of 2000x1000, a ratio of 2.0 and a glSurfaceScale of 0.45
                    // give needWidth 2000, glSurfaceHeight 900, and padding (1000-900)/2 = 50 on
                    // top and bottom.
                    val needWidth = (rect.height() * fixedAspectRatio).toInt()
                    QGLog.i(
                        "GameZoomManager",
                        "浮窗宽度:" + needWidth + "浮窗高度:" + rect.height()
                    )

                    //高度不足用黑边填充
                    val glSurfaceHeight = (needWidth * glSurfaceScale).toInt()
                    val padding = ((rect.height() - glSurfaceHeight) / 2.0f).toInt()
                    QGLog.i(
                        "GameZoomManager",
                        "padding: "
                                + padding
                                + " glSurfaceWidth:"
                                + needWidth
                                + " glSurfaceHeight:"
                                + glSurfaceHeight
                    )

                    //设置Padding
                    if (padding >= 0) {
                        // A negative padding means the computed surface is larger than the frame;
                        // in that case the padding and background are left as they were.
                        frameLayout.setPadding(0, padding, 0, padding)
                        frameLayout.setBackgroundColor(activity.resources.getColor(R.color.black_background))
                    }
                } else {
                    if (rect.width() > rect.height()) {
                        return@runOnMainThread
                    }
                    // In portrait mode, ratio is used without normalisation: a width of 1000 and a
                    // ratio of 0.5 give needHeight 2000, and with a glSurfaceScale of 0.45 the
                    // surface width is 900 and the side padding is 50.
                    val needHeight = (rect.width() / ratio).toInt()
                    QGLog.i(
                        "GameZoomManager",
                        "浮窗宽度:" + rect.width() + "浮窗高度:" + needHeight
                    )

                    //宽度不足用黑边填充
                    val glSurfaceWidth = (needHeight * glSurfaceScale).toInt()
                    val padding = ((rect.width() - glSurfaceWidth) / 2.0f).toInt()
                    QGLog.i(
                        "GameZoomManager",
                        "padding: "
                                + padding
                                + " glSurfaceWidth:"
                                + glSurfaceWidth
                                + " glSurfaceHeight:"
                                + needHeight
                    )

                    //设置Padding
                    if (padding >= 0) {
                        frameLayout.setPadding(padding, 0, padding, 0)
                        frameLayout.setBackgroundColor(activity.resources.getColor(R.color.black_background))
                    }
                }
            } else {
                QGLog.i("GameZoomManager", "setPadding 0")
                // Disabling only zeroes the padding; the black background set earlier is not reset
                // here.
                frameLayout.setPadding(0, 0, 0, 0)
            }
        }
    }
}
