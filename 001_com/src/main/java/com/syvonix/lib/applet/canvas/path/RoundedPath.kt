/*
 * A Path that remembers the end point of each moveTo, lineTo, quadTo and cubicTo so that
 * addRoundCorner can start from it. ArcGeometry turns that point, a corner and the next end point
 * into a tangent point and an arc, which are drawn as a line and an arcTo. addRectCycled
 * alternates the rectangle direction, and reset or close restarts the alternation.
 */
package com.syvonix.lib.applet.canvas.path

import android.graphics.Path
import android.graphics.PointF
import kotlin.math.cos
import kotlin.math.sin

/**
 * @see RoundedPath.addRoundCorner
 */
internal class RoundedPath : Path() {

    /**
     * Updated only by the overridden calls and by addRoundCorner; inherited methods such as
     * addRect and arcTo leave it as it was.
     */
    private val lastPoint = PointF()
    private val arcGeometry = ArcGeometry()

    /**
     * 方向序列
     */
    private var directionIndex : Int = 0

    override fun cubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        super.cubicTo(x1, y1, x2, y2, x3, y3)
        lastPoint.set(x3, y3)
    }

    override fun lineTo(x: Float, y: Float) {
        super.lineTo(x, y)
        lastPoint.set(x, y)
    }

    override fun moveTo(x: Float, y: Float) {
        super.moveTo(x, y)
        lastPoint.set(x, y)
    }

    override fun quadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        super.quadTo(x1, y1, x2, y2)
        lastPoint.set(x2, y2)
    }

    override fun reset() {
        super.reset()
        // 重置方向序号
        directionIndex = 0
    }

    override fun close() {
        super.close()
        // 重置方向序号
        directionIndex = 0
    }

    /**
     * 添加矩形，每次交替使用顺时针与逆时针方向 @see [Path.addRect]
     */
    fun addRectCycled(left: Float, top: Float, width: Float, height: Float) {
        // Index 0 adds clockwise and index 1 counter-clockwise, then the index wraps: the first
        // call is CW and the second CCW. Under the default winding fill, overlapping rectangles
        // drawn in opposite directions cancel.
        super.addRect(left, top, left + width, top + height, DIRECTIONS[directionIndex])
        directionIndex = (directionIndex + 1) % DIRECTIONS.size
    }

    /**
     * 给上一个点到当前点的线加圆角
     *
     * @param xCorner 绘线的转折点x
     * @param yCorner 绘线的转折点y
     * @param xEnd    后续线段终点x
     * @param yEnd    后续线段终点y
     * @param radius  圆角半径
     */
    fun addRoundCorner(xCorner: Float, yCorner: Float, xEnd: Float, yEnd: Float, radius: Float) {

        // 所有参数都是0的时候，只连线到原点
        if (xCorner == 0f && yCorner == 0f && xEnd == 0f && yEnd == 0f && radius == 0f) {
            // With every argument at zero, no arc is computed; the path just draws a line to the
            // origin.
            lineTo(0f, 0f)
            return
        }

        // The arc starts from the tracked last point, so the previous segment must have been added
        // through a tracking call.
        arcGeometry.computeArc(lastPoint.x, lastPoint.y, xCorner, yCorner, xEnd, yEnd, radius)

        lineTo(arcGeometry.tangentStart.x, arcGeometry.tangentStart.y)
        arcTo(arcGeometry.bounds, arcGeometry.startAngle, arcGeometry.sweepAngle, false)
        // Puts the tracked point at the arc's end on the circle. bounds is a square of side 2r, so
        // with startAngle 270 and sweep 90 the end angle is 0 and the point is (centerX + r,
        // centerY).
        val endAngle = Math.toRadians((arcGeometry.startAngle + arcGeometry.sweepAngle).toDouble())
        lastPoint.set(
            arcGeometry.bounds.centerX() + arcGeometry.bounds.width() / 2f * cos(endAngle).toFloat(),
            arcGeometry.bounds.centerY() + arcGeometry.bounds.height() / 2f * sin(endAngle).toFloat()
        )
    }

    companion object {
        private val DIRECTIONS = arrayOf(Direction.CW, Direction.CCW)
    }
}
