package com.syvonix.lib.applet.utils

/** A width and a height in whole units (pixels for a canvas's physical size); equal when both are. */
open class Size(width: Int, height: Int) {

    var width: Int = width
        protected set

    var height: Int = height
        protected set

    override fun equals(other: Any?): Boolean = other is Size && other.width == width && other.height == height

    override fun hashCode(): Int = 31 * width + height
}

/** A [Size] that its owner changes when the canvas is resized. */
class MutableSize(width: Int, height: Int) : Size(width, height) {

    fun set(width: Int, height: Int) {
        this.width = width
        this.height = height
    }
}
