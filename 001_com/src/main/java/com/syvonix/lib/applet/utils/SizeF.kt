package com.syvonix.lib.applet.utils

/** A width and a height in floating-point units (dp for a canvas's logical size). */
open class SizeF(width: Float, height: Float) {

    var width: Float = width
        protected set

    var height: Float = height
        protected set
}

/** A [SizeF] that its owner changes when the canvas is resized. */
class MutableSizeF(width: Float, height: Float) : SizeF(width, height) {

    fun set(width: Float, height: Float) {
        this.width = width
        this.height = height
    }

    fun update(width: Float, height: Float) = set(width, height)
}
