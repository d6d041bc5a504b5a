/*
 * Models a 2D vector built from components or from two points, and caches its length (module) and
 * unit direction each time set runs. Angle, sign and arithmetic helpers read the components, and
 * arithmetic returns new vectors.
 */
package com.syvonix.lib.applet.page.components.canvas.vector

import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.pow
import kotlin.math.sqrt

// 矢量计算线段的类
class VectorLineF(x: Float, y: Float) {

    /**
     * For a zero vector both components become NaN, since set divides 0 by 0.
     */
    val unit = PointF()

    var x = 0f
        private set

    var y = 0f
        private set

    var module = 0f
        private set

    init {
        set(x, y)
    }

    constructor() : this(0f, 0f)

    /**
     * Points from the first point to the second, e.g. (1,1) to (4,5) gives (3,4), module 5, unit
     * (0.6, 0.8).
     */
    constructor(from: PointF, to: PointF) : this(to.x - from.x, to.y - from.y)

    private fun module(): Float {
        return sqrt(x.pow(2) + y.pow(2))
    }

    fun set(x: Float, y: Float) {
        this.x = x
        this.y = y
        this.module = this.module()
        this.unit.set(this.x / this.module, this.y / this.module)
    }

    fun set(from: PointF, to: PointF) {
        set(to.x - from.x, to.y - from.y)
    }

    fun set(vector: VectorLineF) = set(vector.x, vector.y)

    fun innerProduct(line: VectorLineF): Float {
        return x * line.x + y * line.y
    }

    fun radianWith(line: VectorLineF): Float {
        // Clamping stops rounding from pushing the cosine just past ±1, where acos returns NaN.
        return acos((innerProduct(line) / (module() * line.module())).coerceIn(-1f, 1f))
    }

    fun degreesWith(line: VectorLineF): Float {
        return Math.toDegrees(radianWith(line).toDouble()).toFloat()
    }

    fun plus(other: VectorLineF) : VectorLineF {
        return VectorLineF(x + other.x, y + other.y)
    }

    fun symbolOfX() : Int {
        // Gives -1, 0 or 1, e.g. x = -3 gives -1.
        return if (x == 0f) 0 else (x / abs(x)).toInt()
    }

    fun symbolOfY() : Int {
        return if (y == 0f) 0 else (y / abs(y)).toInt()
    }

    fun reverseVectorLineF(): VectorLineF {
        return VectorLineF(-x, -y)
    }

    operator fun times(number: Number) = VectorLineF(x * number.toFloat(), y * number.toFloat())
    operator fun div(number: Number) = VectorLineF(x / number.toFloat(), y / number.toFloat())

    override fun toString() = "VectorLineF(x=$x, y=$y)"
}
