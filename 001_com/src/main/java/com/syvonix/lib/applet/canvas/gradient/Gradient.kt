/*
 * Keeps color stops in the order they were added and exposes them as parallel colors and offsets
 * arrays, where index i in both describes one stop; subclasses turn these arrays into an Android
 * Shader.
 */
package com.syvonix.lib.applet.canvas.gradient

import android.graphics.Shader
import java.util.UUID

internal abstract class Gradient {

    private val colorStops: MutableList<ColorStop> = mutableListOf()

    /**
     * Builds a new array on every read; offsets are neither sorted nor range-checked.
     */
    val colors: IntArray
        get() {
            val size = colorStops.size
            val colors = IntArray(size)
            for (index in 0 until size) {
                colors[index] = colorStops[index].color
            }
            return colors
        }
    val offsets: FloatArray
        get() {
            val size = colorStops.size
            val offsets = FloatArray(size)
            for (index in 0 until size) {
                offsets[index] = colorStops[index].offset
            }
            return offsets
        }

    private val id = UUID.randomUUID().toString()

    abstract fun createShader(): Shader

    fun addColorStop(offset: Float, color: Int) {
        colorStops.add(ColorStop(offset, color))
    }

    class ColorStop(val offset: Float, val color: Int) {
    }

    companion object GradientFactory {

        /**
         * Placeholder whose createShader always throws IllegalArgumentException.
         */
        val SINGLETON_GRADIENT = object : Gradient() {
            override fun createShader(): Shader {
                throw IllegalArgumentException("DO NOT USE THIS, REPLACE THIS WITH OTHER CanvasGradient")
            }
        }
    }

}
