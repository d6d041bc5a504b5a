/*
 * Builds a closed android.graphics.Path outlining a rectangle whose corners can each be rounded
 * with smooth curves instead of circular arcs. The caller's Path is reset, drawn into and
 * returned, so one Path object can be reused. The outline starts at the middle of the top edge and
 * runs clockwise through the top-right, bottom-right, bottom-left and top-left corners before
 * closing. Each rounded corner is a straight line to where the curve begins, then three cubic
 * Béziers whose control points are fixed coefficients scaled by radius/100. Corners left unrounded
 * become plain lines to the rectangle's vertex.
 */
package com.ixtavio.cmn.module.ui.cmn;

import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * 圆角矩形路径工具类
 */
public class ShapePathUtilities {

    @NonNull
    /**
     * 画圆角矩形
     * topLeft                是否画左上圆角
     * topRight               是否画右上圆角
     * bottomLeft             是否画左下圆角
     * bottomRight            是否画右下圆角
     */
    public static Path getRoundRectPath(@NonNull Path path, RectF bounds, float radius,boolean topLeft,boolean topRight,boolean bottomLeft,boolean bottomRight) {
        // A negative radius is treated as 0, which makes every scaled coefficient 0, so each
        // rounded corner collapses onto its vertex.
        if (radius < 0) {
            radius = 0f;
        }

        // Clears any earlier contours so a reused Path holds only this outline.
        path.reset();
        float L = bounds.left;
        float R = bounds.right;
        float B = bounds.bottom;
        float T = bounds.top;
        float width = R - L;
        float height = B - T;
        float width2 =  width / 2;
        float height2 = height / 2;
        float a = 1;
        float a2 = 1;
        // Compares the radius with the half of the shorter side; for bounds of 100×60 and radius
        // 20 this is 20/30 ≈ 0.667. A zero-sized side makes this Infinity, or NaN when the radius
        // is also 0; NaN fails both checks below.
        float value1 = radius/ Math.min(width2, height2);

        // 根据传进来的 rect 的 w 和 h，定制缩放比例
        if(value1 > 0.5){
            // Shrinks the corner extent by up to about 13.9% as the ratio rises from 0.5 to 0.9;
            // at 0.667 the fraction is 0.417, giving a2 ≈ 0.942.
            a2 = 1.0f - Math.min(1.0f, (value1 - 0.5f) / 0.4f) * 0.13877845f;
        }

        // 根据传进来的 rect 的 w 和 h，定制缩放比例
        if(value1 > 0.6f){
            // Lengthens the first and last control handles by up to about 4.2% as the ratio rises
            // from 0.6 to 0.9; at 0.667 this gives a ≈ 1.0094.
            a = 1.0f + Math.min(1.0f, (value1 - 0.6f) / 0.3f) * 0.042454004f;
        }

        // 1.获取起点 "M"（moveTo）
        path.moveTo(L + width2, T);

        // 2.顺时针画出圆角矩形 “L” 、“C”
        // 右上圆角
        if(topRight){
            float scale = radius / 100.0f;
            // This is the distance from the vertex where the curve starts along each edge; radius
            // 20 with a2 0.942 gives about 24.15.
            float extent = scale * 128.19f * a2;
            // The max keeps the curve's start from crossing the top edge's midpoint, so opposite
            // corners cannot overlap along that edge.
            path.lineTo(Math.max(width2, width - extent) + L, T);
            float x = L + width;
            float tangent = scale * 83.62f * a;
            float along1 = scale * 67.45f;
            float across1 = scale * 4.64f;
            float along2 = scale * 51.16f;
            float across2 = scale * 13.36f;
            path.cubicTo(x - tangent, T, x - along1, T + across1, x - along2, T + across2);
            float along3 = scale * 34.86f;
            float across3 = scale * 22.07f;
            // The middle segment swaps the along and across offsets, which makes each corner
            // symmetric about its diagonal.
            path.cubicTo(x - along3, T + across3, x - across3, T + along3, x - across2, T + along2);
            // Ends on the right edge no lower than its midpoint, matching the clamp used at the
            // curve's start.
            path.cubicTo(x - across1, T + along1, x, T + tangent, x, T + Math.min(height2, extent));
        }else {
            path.lineTo(L + width, T);
        }

        // 右下角圆角
        if(bottomRight){
            float x = L + width;
            float scale = radius / 100.0f;
            float extent = scale * 128.19f * a2;
            path.lineTo(x, Math.max(height2, height - extent) + T);
            float y = T + height;
            float tangent = scale * 83.62f * a;
            float across1 = scale * 4.64f;
            float along1 = scale * 67.45f;
            float across2 = scale * 13.36f;
            float along2 = scale * 51.16f;
            path.cubicTo(x, y - tangent, x - across1, y - along1, x - across2, y - along2);
            float across3 = scale * 22.07f;
            float along3 = scale * 34.86f;
            path.cubicTo(x - across3, y - along3, x - along3, y - across3, x - along2, y - across2);
            // The curve ends on the bottom edge no further left than its midpoint.
            path.cubicTo(x - along1, y - across1, x - tangent, y, L + Math.max(width2, width - extent), y);
        }else {
            path.lineTo(L + width, T + height);
        }

        // 左下圆角
        if(bottomLeft){
            float scale = radius / 100.0f;
            float extent = scale * 128.19f * a2;
            float startX = Math.min(width2, extent) + L;
            float y = T + height;
            path.lineTo(startX, y);
            float tangent = scale * 83.62f * a;
            float along1 = scale * 67.45f;
            float across1 = scale * 4.64f;
            float along2 = scale * 51.16f;
            float across2 = scale * 13.36f;
            path.cubicTo(L + tangent, y, L + along1, y - across1, L + along2, y - across2);
            float along3 = scale * 34.86f;
            float across3 = scale * 22.07f;
            path.cubicTo(L + along3, y - across3, L + across3, y - along3, L + across2, y - along2);
            // The curve ends on the left edge no higher than its midpoint.
            path.cubicTo(L + across1, y - along1, L, y - tangent, L, T + Math.max(height2, height - extent));
        }else {
            path.lineTo(L, T + height);
        }

        // 左上圆角
        if(topLeft){
            float scale = radius / 100.0f;
            float extent = 128.19f * scale * a2;
            path.lineTo(L, Math.min(height2, extent) + T);
            float tangent = 83.62f * scale * a;
            float across1 = 4.64f * scale;
            float along1 = 67.45f * scale;
            float across2 = 13.36f * scale;
            float along2 = 51.16f * scale;
            path.cubicTo(L, T + tangent, L + across1, T + along1, L + across2, T + along2);
            float across3 = 22.07f * scale;
            float along3 = scale * 34.86f;
            path.cubicTo(L + across3, T + along3, L + along3, T + across3, L + along2, T + across2);
            // Ends on the top edge no further right than its midpoint; close() then joins this
            // point to the starting point.
            path.cubicTo(L + along1, T + across1, L + tangent, T, L + Math.min(width2, extent), T);
        }else {
            path.lineTo(L, T);
        }

        path.close();
        return path;
    }

    /**
     * Convenience overload that rounds all four corners with the same radius.
     */
    @NonNull
    public static Path getRoundRectPath(@NonNull Path path, RectF bounds, float radius) {
        return getRoundRectPath(path, bounds, radius, true, true, true, true);
    }
}
