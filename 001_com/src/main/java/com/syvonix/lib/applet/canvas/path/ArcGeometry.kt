package com.syvonix.lib.applet.canvas.path

import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sin
import kotlin.math.tan

/**
 * Computes the arc that rounds the corner between start→corner and corner→end; all scratch objects
 * are reused, so one instance must not be shared across threads.
 */
internal class ArcGeometry {

    private val pointStart = PointF()

    private val pointCorner = PointF()

    private val pointEnd = PointF()

    private val lineIn = VectorF2D()

    private val lineOut = VectorF2D()

    /**
     * arc的中心点
     */
    private val center = PointF()

    /**
     * 角平分线
     */
    private val bisector = VectorF2D()

    private val arcStartLine = VectorF2D()

    private val arcEndLine = VectorF2D()

    val bounds = RectF()

    /**
     * 切点，从start至corn的切点
     */
    val tangentStart = PointF()

    /**
     * 切点， 从corn至end的切点
     */
    private val tangentEnd = PointF()

    /**
     * 弧的开始角度
     */
    var startAngle: Float = 0F
        private set

    /**
     * 扫描角度
     */
    var sweepAngle: Float = 0F
        private set

    /**
     * @param xStart 起始点x
     * @param yStart 起始点y
     * @param xCorner  弧形的顶点x
     * @param yCorner 弧形的顶点y
     * @param xEnd 终点x
     * @param yEnd 终点y
     * @param r arc Radius
     */
    fun computeArc(xStart : Float, yStart : Float, xCorner : Float, yCorner : Float, xEnd : Float, yEnd : Float, r : Float) {

        pointStart.set(xStart, yStart)
        pointCorner.set(xCorner, yCorner)
        pointEnd.set(xEnd, yEnd)

        // 构造第一条线， [lineIn]
        lineIn.setFromPoints(pointCorner, pointStart)

        // 构造第二条线，[lineOut]
        lineOut.setFromPoints(pointCorner, pointEnd)

        // 定义 alph = lineIn, lineOut的夹角
        // 圆心到顶点的距离为 side = r / sin(alph/2)
        val alph = lineIn.angleRadiansTo(lineOut).toDouble()
        // The centre lies on the bisector at distance r / sin(alph/2); for a right angle and r =
        // 10 that is about 14.14. Collinear lines give sin(0) = 0 and an infinite distance.
        val side = r / sin(alph / 2).toFloat()

        // 构造角平分线 linBisector
        lineIn.addInto(lineOut, bisector)
        center.set(
                /* x = */ pointCorner.x + bisector.normalized.x * side,
                /* y = */ pointCorner.y + bisector.normalized.y * side,
        )
        // 确定外包bounds
        bounds.set(
            /* left   = */ center.x - r ,
                /* top    = */ center.y - r ,
                /* right  = */ center.x + r ,
                /* bottom = */ center.y + r,
        )

        // 确定切点
        val offset = r / tan(alph / 2).toFloat()
        // Tangent points lie r / tan(alph/2) from the corner along each line; for a right angle
        // this equals r.
        tangentStart.set( /* x = */pointCorner.x + lineIn.normalized.x * offset, /* y = */pointCorner.y + lineIn.normalized.y * offset)
        tangentEnd.set( /* x = */pointCorner.x + lineOut.normalized.x * offset, /* y = */pointCorner.y + lineOut.normalized.y * offset)

        // 开始角度startAngle

        arcStartLine.setFromPoints(center, tangentStart)
        arcEndLine.setFromPoints(center, tangentEnd)

        val product = arcStartLine.cross(arcEndLine)
        // The sign of the z component of the cross product gives the turn direction; a zero z
        // gives 0/0, a NaN sweep.
        val direction = product[2] / abs(product[2]) // 计算叉乘后的方向需要
        sweepAngle = direction * arcStartLine.angleTo(arcEndLine)
        // Signed screen-space angle, since the Android arc angle grows clockwise with y pointing down.
        startAngle = Math.toDegrees(atan2(arcStartLine.y, arcStartLine.x).toDouble()).toFloat()

    }

    companion object

}
