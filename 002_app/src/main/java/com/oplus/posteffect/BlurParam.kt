package com.oplus.posteffect

import android.graphics.Shader

/**
 * Blur parameters of one drawable: radius, zoom, brightness scope, edge wrapping and the
 * background/foreground blend settings. Written from its callers: the fields they set and read.
 */
data class BlurParam(
    var blurRadius: Int = 0,
    var zoomScale: Float = 1f,
    var brightnessMin: Float = 0f,
    var brightnessMax: Float = 1f,
    var wrappingType: WrappingType = WrappingType.MIRROR,
    var blendMode: Int = 0,
    var blendColorA: Int = 0,
    var blendColorB: Int = 0,
    var fgBlendMode: Int = 0,
    var fgBlendColorA: Int = 0,
    var fgBlendColorB: Int = 0,
) {
    // MIRROR first: BlurImage's shader tile mode defaults to MIRROR.
    enum class WrappingType {
        MIRROR, CLAMP, REPEAT;

        fun toShaderTileMode(): Shader.TileMode = Shader.TileMode.valueOf(name)
    }

    fun setBrightnessScope(min: Float, max: Float) {
        brightnessMin = min
        brightnessMax = max
    }

    fun setMaterialParams(mode: Int, colorA: Int, colorB: Int) {
        blendMode = mode
        blendColorA = colorA
        blendColorB = colorB
    }

    fun copyFrom(other: BlurParam) {
        blurRadius = other.blurRadius
        zoomScale = other.zoomScale
        brightnessMin = other.brightnessMin
        brightnessMax = other.brightnessMax
        wrappingType = other.wrappingType
        blendMode = other.blendMode
        blendColorA = other.blendColorA
        blendColorB = other.blendColorB
        fgBlendMode = other.fgBlendMode
        fgBlendColorA = other.fgBlendColorA
        fgBlendColorB = other.fgBlendColorB
    }

    /** The fields the blurred image depends on (the service's input), not zoom or blending. */
    fun isDiffBlur(other: BlurParam): Boolean =
        blurRadius != other.blurRadius || brightnessMin != other.brightnessMin ||
            brightnessMax != other.brightnessMax || wrappingType != other.wrappingType

    fun isDiffBlend(other: BlurParam): Boolean =
        blendMode != other.blendMode || blendColorA != other.blendColorA || blendColorB != other.blendColorB ||
            fgBlendMode != other.fgBlendMode || fgBlendColorA != other.fgBlendColorA || fgBlendColorB != other.fgBlendColorB

    // Order chosen here; the service's layout is not in the tree: the fields in declaration order, then the
    // custom-luminous flag (1 when the drawable blends by its own shader).
    fun toFloatArray(customLuminous: Boolean = false): FloatArray = floatArrayOf(
        blurRadius.toFloat(), zoomScale, brightnessMin, brightnessMax, wrappingType.ordinal.toFloat(),
        blendMode.toFloat(), blendColorA.toFloat(), blendColorB.toFloat(),
        fgBlendMode.toFloat(), fgBlendColorA.toFloat(), fgBlendColorB.toFloat(),
        if (customLuminous) 1f else 0f
    )
}
