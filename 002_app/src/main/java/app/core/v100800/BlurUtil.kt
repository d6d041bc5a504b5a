/*
 * Builds progress-driven blur backgrounds. blurView chains a blur with a tint shader and sets it
 * as the view's background render effect, while blurWindow returns a BlurDrawable bound to the
 * window's surface control. Both scale the blur radius linearly with progress. Both tint with the
 * light and dark shadow colors, blended at progress × 0.2. Each keeps a shared counter so it logs
 * once every 21 calls.
 */
package app.core.v100800

import android.content.Context
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.ViewGroup
import com.oplus.posteffect.BlurDrawable
import com.oplus.posteffect.BlurParam
import com.oplus.view.OplusViewBackgroundRenderEffect
import com.oplus.wrapper.view.View
import org.brivirel.render.RootView

object BlurUtil {
    // 20%不透明度
    @JvmField val shadowColorDark = Color.parseColor("#33262626")
    @JvmField val shadowColorLight = Color.parseColor("#337A7A7A")

    /**
     * Radius at progress 1; progress 0.5 gives 50 for a view and 200 for a window.
     */
    @JvmField val viewMaxRadius = 100f
    @JvmField val windowMaxRadius = 400f

    /**
     * The counter reaches 20 and logs, and the next call resets it to 0, so one log per 21 calls.
     */
    @JvmField var viewLogCount = 0
    @JvmField var windowLogCount = 0

    @JvmStatic
    fun blurView(view: RootView, progress: Float): ColorDrawable {
        if (view.parent is ViewGroup) {
            // Invalidates directly on the main thread and posts the invalidation from any other
            // thread, so the parent redraws with the new effect.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                (view.parent as ViewGroup).invalidate()
            } else {
                (view.parent as ViewGroup).postInvalidate()
            }
        }

        viewLogCount++
        if (viewLogCount == 20) {
            Logger.debug("BlurUtil", "getBlurredView() logCount=$viewLogCount progress=$progress radiusView=${viewMaxRadius * progress} alpha=${0.2f * progress} view=$view")
        } else if (viewLogCount == 21) {
            viewLogCount = 0
        }

        val viewRenderEffect = RenderEffect.createBlurEffect(viewMaxRadius * progress, viewMaxRadius * progress, Shader.TileMode.MIRROR)

        val shader = BlurEffectParams()
        val shadowLightAnimValue = ColorBlend.blend(progress * 0.2f, shadowColorLight)
        val shadowDarkAnimValue = ColorBlend.blend(progress * 0.2f, shadowColorDark)
        ApiCompat.setColor0Uniform(shader, shadowLightAnimValue)
        ApiCompat.setColor1Uniform(shader, shadowDarkAnimValue)
        ApiCompat.setBlendModeUniform(shader)
        val shaderEffect = ApiCompat.createShaderEffect(shader)

        // The inner blur is applied first and the shader tints its output.
        val blurEffect = RenderEffect.createChainEffect(shaderEffect, viewRenderEffect)
        OplusViewBackgroundRenderEffect.setBackgroundRenderEffect(blurEffect, view)

        // The drawable is transparent; the visible blur comes from the render effect set on the
        // view.
        return ColorDrawable(Color.TRANSPARENT)
    }

    @JvmStatic
    fun blurWindow(progress: Float, context: Context, view: RootView): Drawable {
        windowLogCount++
        if (windowLogCount == 20) {
            Logger.debug("BlurUtil", "getBlurredWindow() logCount=$windowLogCount progress=$progress radiusWindow=${windowMaxRadius * progress} alpha=${0.2f * progress} view=$view")
        } else if (windowLogCount == 21) {
            windowLogCount = 0
        }

        val savedViewRootImpl = View(view)
        val surfaceControl = savedViewRootImpl.viewRootImpl?.surfaceControl
        // Without a view root or surface control no BlurDrawable can be made, so a transparent
        // drawable is returned instead.
        if (surfaceControl == null) {
            Logger.error(
                "BlurUtil",
                "getBlurredWindow() error: viewRootImpl:" + savedViewRootImpl.viewRootImpl + ", surfaceControl: " + surfaceControl
            )
            return ColorDrawable(Color.TRANSPARENT)
        }

        // 生成BlurDrawable
        val blurDrawable = BlurDrawable(surfaceControl, context)
        val blurParam = BlurParam()
        // Truncated to Int; progress 0.25 gives 100.
        blurParam.blurRadius = (windowMaxRadius * progress).toInt()
        blurParam.setMaterialParams(
            2,
            ColorBlend.blend(progress * 0.2f, shadowColorLight),
            ColorBlend.blend(progress * 0.2f, shadowColorDark)
        )
        blurDrawable.setBlurParams(blurParam)

        return blurDrawable
    }
}
