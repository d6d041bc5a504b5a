/*
 * Routes each ValueAnimator update tick to one of four kinds of target, picked by the integer
 * type: 0 drives a ColoristAnimator, 1 a BatchAnimator, 2 a SegmentedProgressView, and any other
 * value a TextLayoutView. The target is cast to the matching class on every frame, so the type and
 * target given to the constructor must agree, or each update throws ClassCastException.
 */
package app.core.v100800

import android.animation.ValueAnimator
import android.util.Log
import java.util.Objects

class AnimatorUpdateHandler(val type: Int, val target: Any) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                val colorAnimator = target as ColoristAnimator
                Objects.toString(animation.animatedValue)
                var params =
                    colorAnimator.colorConfig
                // With no color configuration the animation is cancelled rather than left ticking,
                // and the frame does nothing.
                if (params == null) {
                    animation.cancel()
                    Log.d(
                        ColoristAnimator.TAG,
                        "animatorParameters is null , so return"
                    )
                    return
                }
                // A frame whose value equals the stored scale is skipped, so applyProgress runs
                // only when the value changes.
                if (colorAnimator.scale == animation.animatedValue) {
                    Log.d(
                        ColoristAnimator.TAG,
                        "animatedValue is not change , so return"
                    )
                    return
                }
                colorAnimator.scale = animation.animatedValue as Float
                colorAnimator.applyProgress(animation.animatedValue as Float)
            }
            1 -> {
                val animator = target as BatchAnimator
                // Any failure while applying a frame, including a non-Float animated value, is
                // logged and swallowed; lastFraction then keeps its previous value.
                try {
                    val next = animation.animatedValue as Float
                    animator.applyFrame(next)
                    animator.currentState.lastFraction = next
                } catch (e: Throwable) {
                    DebugLogger.log("handleChange error: ", e.message, "ViewTransitionAnimator")
                }
            }
            2 -> {
                val segmentedView = target as SegmentedProgressView
                // This case needs an Int-valued animator; a Float value throws here.
                segmentedView.lastPercent = animation.animatedValue as Int
                segmentedView.refreshView()
            }
            else -> {
                val view = target as TextLayoutView
                val currentFraction = animation.animatedValue as Float
                // The shadow fades in as the fade alpha fades out: at fraction 0.25 with both
                // defaults 255, shadowAlpha is 63 and fadeAlpha is 191.
                view.shadowAlpha = (currentFraction * view.shadowAlphaDefault).toInt()
                view.fadeAlpha = (view.alphaDefault * (1.0f - currentFraction)).toInt()
                view.invalidate()
            }
        }
    }
}
