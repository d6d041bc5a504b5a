/*
 * Describes one blend step as a mode constant plus a packed ARGB colour, and turns a list of steps
 * into the flat float array that BlurDrawableShader uploads as shader uniforms. Each step takes
 * FLOAT_DATA_SIZE floats, and getModeString and toString produce readable text for logging.
 */
package com.oplus.posteffect.agsl

import android.graphics.Color

data class ShaderBlendParam (
    var mode: Int,
    var color: Int,
) {
    companion object {
        /**
         * Floats per step: mode, then red, green, blue and alpha.
         */
        const val FLOAT_DATA_SIZE = 5
        const val MODE_NONE = 0
        /**
         * Modes 1 to 10 correspond to mask bits 0x1 to 0x200 in BlurDrawableShader.
         */
        const val MODE_MIX = 1
        const val MODE_OVERLAY = 2
        const val MODE_DODGE_BG = 3
        const val MODE_DODGE = 4
        const val MODE_LUMINOSITY = 5
        const val MODE_LIGHTEN = 6
        const val MODE_SATURATION = 7
        const val MODE_SOFT_LIGHT = 8
        const val MODE_PLUS_DARKER = 9
        const val MODE_PLUS_LIGHTER = 10

        /**
         * Values not listed return MODE_UNKNOWN instead of throwing.
         */
        fun getModeString(mode: Int): String {
            return when (mode) {
                MODE_MIX -> "MIX"
                MODE_OVERLAY -> "OVERLAY"
                MODE_DODGE_BG -> "DODGE_BG"
                MODE_DODGE -> "DODGE"
                MODE_LUMINOSITY -> "LUMINOSITY"
                MODE_LIGHTEN -> "LIGHTEN"
                MODE_SATURATION -> "SATURATION"
                MODE_SOFT_LIGHT -> "SOFT_LIGHT"
                MODE_PLUS_DARKER -> "PLUS_DARKER"
                MODE_PLUS_LIGHTER -> "PLUS_LIGHTER"
                MODE_NONE -> "NONE"
                else -> "MODE_UNKNOWN"
            }
        }

        /**
         * Step i fills indices 5i to 5i+4; e.g. mode 3 with colour 0x80FF0000 gives 3.0, 1.0, 0.0,
         * 0.0 and about 0.502 (128/255). An empty list gives an empty array.
         */
        fun ArrayList<ShaderBlendParam>.toFloatArray(): FloatArray {
            val blendParam = FloatArray(size * FLOAT_DATA_SIZE)
            val iterator = indices.iterator()
            while (iterator.hasNext()) {
                val index = iterator.next()
                val interval = index * FLOAT_DATA_SIZE

                blendParam[interval] = this[index].mode * 1.0f

                blendParam[interval + 1] = Color.red(this[index].color).toFloat() / 255.0f
                blendParam[interval + 2] = Color.green(this[index].color).toFloat() / 255.0f
                blendParam[interval + 3] = Color.blue(this[index].color).toFloat() / 255.0f
                blendParam[interval + 4] = Color.alpha(this[index].color).toFloat() / 255.0f
            }
            return blendParam
        }
    }

    /**
     * Prints channels as 0 to 1 fractions, matching the values that toFloatArray produces.
     */
    override fun toString(): String =
        StringBuilder()
            .append("ShaderBlendParam{")
            .append("Mode: ").append(getModeString(mode))
            .append(", RGBA=(")
            .append((Color.red(color).toFloat() / 255.0f)).append(",")
            .append((Color.green(color).toFloat() / 255.0f)).append(",")
            .append((Color.blue(color).toFloat() / 255.0f)).append(",")
            .append((Color.alpha(color).toFloat() / 255.0f))
            .append(")}")
            .toString()

    /**
     * Two params are equal when both mode and color match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShaderBlendParam) return false
        if (mode != other.mode) return false
        return color == other.color
    }

    /**
     * Combines the same two fields as equals, e.g. mode 1 with colour 0 hashes to 31.
     */
    override fun hashCode(): Int {
        var result = mode
        result = 31 * result + color
        return result
    }
}
