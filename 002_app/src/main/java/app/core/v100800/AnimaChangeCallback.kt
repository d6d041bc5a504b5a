package app.core.v100800

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.brivirel.common.utils.ColorUtil

/**
 * ColoristAnimator's listener on its colour identifier (ColorMasterAnimator.executeAnima tells it): each colour change
 * becomes the animator's parameters, with the caller's timing, colours and layer switches read from [params] under the
 * animator's keys (its defaults where absent), and starts the animator on the main thread.
 */
class AnimaChangeCallback(val animator: ColoristAnimator) : ColorListener {

    override fun onColorChanged(identifier: Int, from: ColorConfig, to: ColorConfig, fromLightToDark: Boolean, params: Bundle?) {
        val a = animator
        val parameters = AnimatorParameters()
        parameters.primary = from
        parameters.secondary = to
        parameters.hightLight = fromLightToDark
        if (params != null) {
            a.lightToDarkTime = params.getLong(a.KEY_LIGHT_TO_DARK_TIME, a.defaultLightToDarkTime)
            a.darkToLightTime = params.getLong(a.KEY_DARK_TO_LIGHT_TIME, a.defaultDarkToLightTime)
            a.foregroundColor = ColorUtil.getColor(params.getString(a.KEY_FOREGROUND_COLOR, a.defaultForeground))
            a.backgroundColor = ColorUtil.getColor(params.getString(a.KEY_BACKGROUND_COLOR, a.defaultBackground))
            a.interpolatorResponse = params.getDouble(a.KEY_INTERPOLATOR_RESPONSE, a.defaultInterpolatorResponse)
            a.interpolatorBounce = params.getDouble(a.KEY_INTERPOLATOR_BOUNCE, 0.0)
            a.contentLayerEnabled = params.getBoolean(a.KEY_CONTENT_LAYER_CHANGING, true)
            a.foregroundEnabled = params.getBoolean(a.KEY_FOREGROUND_CHANGING, true)
            a.backgroundEnabled = params.getBoolean(a.KEY_BACKGROUND_CHANGING, true)
        }
        Handler(Looper.getMainLooper()).post {
            if (!a.destroyed) {
                a.colorConfig = parameters
                a.setInterpolator(SpringInterpolator(a.interpolatorResponse, a.interpolatorBounce))
                a.setDuration(if (fromLightToDark) a.lightToDarkTime else a.darkToLightTime)
                a.start()
            }
        }
    }
}
