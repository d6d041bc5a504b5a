/*
 * Clips, fills and strokes rounded rectangles on an Android Canvas, each corner with its own
 * radius. The array-taking methods unpack radii clockwise (top-left, top-right, bottom-right,
 * bottom-left) and forward to clipRoundRect, fillRoundRect or drawBorderSegments. Those build
 * their geometry in the static tempRect and clipPath shared by every method. Clipping and filling
 * trace one closed path clockwise from the top-left corner. The border is drawn instead as
 * separate straight lines and quarter arcs placed half a border width in from the bounds.
 */
package com.qq.ads.comm.plugin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 工具类：圆角矩形的路径剪切、填充和边框绘制。
 */
public class RoundRectClipper {

    /**
     * Shared scratch objects: each call overwrites tempRect and resets clipPath before building,
     * so nothing carries over between calls.
     */
    private static RectF tempRect = new RectF();
    private static Path clipPath = new Path();

    /**
     * 剪切出圆角矩形。注意：不负责 save 与 restore 的配对。
     *
     * @param canvas                目标Canvas
     * @param width                 圆角矩形宽
     * @param height                圆角矩形高
     * @param src                   未使用
     * @param topLeftRadius         左上角半径
     * @param topRightRadius        右上角半径
     * @param bottomLeftRadius      左下角 半径
     * @param bottomRightRadius     右下角半径
     */
    public static void clipRoundRect(Canvas canvas, int width, int height, int src,
                                     int topLeftRadius, int topRightRadius,
                                     int bottomLeftRadius, int bottomRightRadius) {
        if (canvas == null) {
            return;
        }
        // 路径剪切圆角形状
        if (topLeftRadius < 0) {
            topLeftRadius = 0;
        }
        if (topRightRadius < 0) {
            topRightRadius = 0;
        }
        if (bottomLeftRadius < 0) {
            bottomLeftRadius = 0;
        }
        if (bottomRightRadius < 0) {
            bottomRightRadius = 0;
        }

        // When all four radii are 0, no clip is applied and the canvas keeps its current clip.
        if (topLeftRadius != 0 || topRightRadius != 0 || bottomLeftRadius != 0 || bottomRightRadius != 0) {

            clipPath.reset();
            // top left start at x-axis point ( a half length right)
            clipPath.moveTo(topLeftRadius, 0);
            clipPath.lineTo(width - topRightRadius, 0);
            // A corner with radius 0 skips its arc, so the path meets there at a square corner.
            if (topRightRadius > 0) {
                // Each arc sits in a 2r square at its corner and sweeps 90°. Example: width 100
                // and top-right radius 10 give (80,0,100,20), swept from 270° to end at (100,10),
                // where the right edge starts.
                tempRect.set(width - topRightRadius * 2, 0, width, topRightRadius * 2);
                clipPath.arcTo(tempRect, 270, 90);
            }

            clipPath.lineTo(width, height - bottomRightRadius);

            if (bottomRightRadius > 0) {
                tempRect.set(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height);
                clipPath.arcTo(tempRect, 0, 90);
            }

            clipPath.lineTo(bottomLeftRadius, height);
            if (bottomLeftRadius > 0) {
                tempRect.set(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height);
                clipPath.arcTo(tempRect, 90, 90);
            }

            clipPath.lineTo(0, topLeftRadius);
            if (topLeftRadius > 0) {
                tempRect.set(0, 0, topLeftRadius * 2, topLeftRadius * 2);
                clipPath.arcTo(tempRect, 180, 90);
            }

            canvas.clipPath(clipPath);
        }
    }

    /**
     * 可调用API 剪切圆角矩形
     *
     * @param canvas
     * @param width
     * @param height
     * @param src
     * @param radius 四角半径数组  分别是左上、右上、右下、左下 顺时针四角参数
     */
    public static void clipRoundRectByArray(Canvas canvas, int width, int height, int src,
                                            int[] radius) {
        if (radius == null || radius.length < 4) {   // 没有指定，直接返回。
            return;
        }
        // Array order is TL, TR, BR, BL, while clipRoundRect takes bottom-left before
        // bottom-right, hence index 3 before 2. Fewer than four radii leave the canvas unclipped.
        clipRoundRect(canvas, width, height, src, radius[0], radius[1], radius[3], radius[2]);
    }


    /**
     * 可调用API 绘制四角位圆的常见边框区域
     *
     * @param canvas
     * @param paint
     * @param width
     * @param height
     * @param borderWidth
     * @param radius 四角半径数组  分别是左上、右上、右下、左下 顺时针四角参数
     */
    public static void drawRoundRectBorderByArray(Canvas canvas, Paint paint, int width, int height,
                                                  int borderWidth, int[] radius) {
        // With no usable radius array all corners are 0, so only the four straight edges are
        // drawn, at full length.
        if( borderWidth == 0){
            return;
        }

        int topLeftRadius = 0;
        int topRightRadius= 0;
        int bottomRightRadius = 0;
        int bottomLeftRadius = 0;
        if (radius != null && radius.length >= 4) {
            topLeftRadius = radius[0];
            topRightRadius = radius[1];
            bottomRightRadius = radius[2];
            bottomLeftRadius = radius[3];
        }
        drawBorderSegments(canvas, paint, width, height, borderWidth, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * 填充四角位圆的常见边框区域  区域为向内缩进borderWidth的圆角矩形
     *
     * @param canvas
     * @param paint               填充画笔
     * @param width
     * @param height
     * @param borderWidth         边框宽度
     * @param topLeftRadius       四角
     * @param topRightRadius
     * @param bottomLeftRadius
     * @param bottomRightRadius
     */
    public static void fillRoundRect(Canvas canvas, Paint paint, float width, float height,
                                     float borderWidth, float topLeftRadius, float topRightRadius,
                                     float bottomLeftRadius, float bottomRightRadius) {
        if (canvas == null || paint == null) {
            return;
        }

        if (topLeftRadius < 0) {
            topLeftRadius = 0;
        }
        if (topRightRadius < 0) {
            topRightRadius = 0;
        }
        if (bottomLeftRadius < 0) {
            bottomLeftRadius = 0;
        }
        if (bottomRightRadius < 0) {
            bottomRightRadius = 0;
        }

        if (borderWidth > 0) {      // 填充边框的消除锯齿。
            borderWidth -= 1;
        }     // 保守取内缩减1个像素。

        // The path follows the inner edge: straight edges sit borderWidth in from the bounds, and
        // each arc has radius r - borderWidth, its square shifted inward by borderWidth.
        clipPath.reset();
        // top left start at x-axis point ( a half length right)
        clipPath.moveTo(topLeftRadius, borderWidth);
        clipPath.lineTo(width - topRightRadius, borderWidth);
        if (topRightRadius > 0) {
            // Example: width 100, borderWidth 3 (2 after the decrement) and radius 10 give
            // (84,0,100,16), moved by (-2,2) to (82,2,98,18): an arc of radius 8 touching x = 98.
            tempRect.set(width - (topRightRadius - borderWidth) * 2, 0, width, (topRightRadius - borderWidth) * 2);
            tempRect.offset(-borderWidth, borderWidth);
            clipPath.arcTo(tempRect, 270, 90);
        }

        clipPath.lineTo(width - borderWidth, height - bottomRightRadius);

        if (bottomRightRadius > 0) {
            tempRect.set(width - (bottomRightRadius - borderWidth) * 2, height - (bottomRightRadius - borderWidth) * 2, width, height);
            tempRect.offset(-borderWidth, -borderWidth);
            clipPath.arcTo(tempRect, 0, 90);
        }

        clipPath.lineTo(bottomLeftRadius, height - borderWidth);
        if (bottomLeftRadius > 0) {
            tempRect.set(0, height - (bottomLeftRadius - borderWidth) * 2, (bottomLeftRadius - borderWidth) * 2, height);
            tempRect.offset(borderWidth, -borderWidth);
            clipPath.arcTo(tempRect, 90, 90);
        }

        clipPath.lineTo(borderWidth, topLeftRadius);
        if (topLeftRadius > 0) {
            tempRect.set(0, 0, (topLeftRadius - borderWidth) * 2, (topLeftRadius - borderWidth) * 2);
            tempRect.offset(borderWidth, borderWidth);
            clipPath.arcTo(tempRect, 180, 90);
        }

        // Unlike clipRoundRect, the path is drawn even when every radius is 0.
        canvas.drawPath(clipPath, paint);
    }


    /**
     * 可调用API 填充四角位圆的常见边框区域
     *
     * @param canvas
     * @param paint
     * @param width
     * @param height
     * @param borderWidth
     * @param radius 四角半径数组  分别是左上、右上、右下、左下 顺时针四角参数
     */
    public static void fillRoundRectByArray(Canvas canvas, Paint paint, int width, int height,
                                            int borderWidth, int[] radius) {
        if (canvas == null || paint == null) {
            return;
        }
        if(borderWidth == 0 && (radius == null || radius.length < 4 )) { //无边框且无圆角时直接填充整个画布
            canvas.drawPaint(paint);
            return;
        }
        float topLeftRadius = 0;
        float topRightRadius= 0;
        float bottomRightRadius = 0;
        float bottomLeftRadius = 0;
        // Otherwise radii default to 0 and the fill still goes through fillRoundRect with the
        // border inset.
        if (radius != null && radius.length >= 4) {
            topLeftRadius = radius[0];
            topRightRadius = radius[1];
            bottomRightRadius = radius[2];
            bottomLeftRadius = radius[3];
        }

        fillRoundRect(canvas, paint, width, height, borderWidth, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    private static void drawBorderSegments(Canvas canvas, Paint paint, float width,
        float height, float borderWidth, float topLeftRadius, float topRightRadius,
        float bottomLeftRadius, float bottomRightRadius) {
        if (canvas == null || paint == null) {
            return;
        }

        // Lines are drawn half a border width in from the bounds: borderWidth 4 puts the left edge
        // at x = 2.
        float borderExtend = borderWidth / 2;

        //左边线
        if (topLeftRadius + bottomLeftRadius < height) {
            // A side line spans only between its two corners. Example: height 50 with radii 10 and
            // 10 runs the left line from y 10 to 40.
            canvas.drawLine(borderExtend, topLeftRadius, borderExtend, height - bottomLeftRadius, paint);
        } else if (topLeftRadius + bottomLeftRadius > height) { //出现重叠，左边线需要内缩一定画笔像素
            // Overlapping corners shrink both radii by 0.45 to pull the arcs in; when the sum
            // equals the length, neither a line nor a change happens.
            topLeftRadius -= 0.45f;
            bottomLeftRadius -= 0.45f;
        }
        //右边线
        if (topRightRadius + bottomRightRadius < height) {
            canvas.drawLine(width - borderExtend, topRightRadius, width - borderExtend, height - bottomRightRadius, paint);
        } else if (topRightRadius + bottomRightRadius > height) {
            topRightRadius -= 0.45f;
            bottomRightRadius -= 0.45f;
        }

        //上边线
        if (topLeftRadius + topRightRadius < width) {
            canvas.drawLine(topLeftRadius, borderExtend, width - topRightRadius, borderExtend, paint);
        } else if (topLeftRadius + topRightRadius > width) {
            // Only whole-number radii shrink here, so a radius already cut by 0.45 for its side is
            // not cut again; drawRoundRectBorderByArray always passes whole numbers.
            if(topLeftRadius == (int)topLeftRadius){
                topLeftRadius -= 0.45f;
            }
            if(topRightRadius == (int)topRightRadius){
                topRightRadius -= 0.45f;
            }
        }
        //下边线
        if (bottomLeftRadius + bottomRightRadius < width) {
            canvas.drawLine(bottomLeftRadius, height - borderExtend, width - bottomRightRadius, height - borderExtend, paint);
        } else if (bottomLeftRadius + bottomRightRadius > width) {
            if(bottomRightRadius == (int)bottomRightRadius){
                bottomRightRadius -= 0.45f;
            }

            if(bottomLeftRadius == (int)bottomLeftRadius) {
                bottomLeftRadius -= 0.45f;

            }
        }


        //top left corner  draw a quarter round
        if (topLeftRadius > 0) {
            float end;
            float start;
            // For a radius of at least borderWidth, the square runs from borderWidth/2 to 2r -
            // borderWidth/2; for a smaller one, from r/2 to 1.5r. With borderWidth 4, r 10 gives
            // (2,2,18,18) and r 2 gives (1,1,3,3).
            if (topLeftRadius >= borderWidth) {
                end = topLeftRadius * 2 - borderExtend;
                start = borderExtend;
            } else {
                start = topLeftRadius / 2;
                end = topLeftRadius + start;
            }
            tempRect.set(start, start, end, end);
            canvas.drawArc(tempRect, 180, 90, false, paint);
        }
        //top right corner
        if (topRightRadius > 0) {
            float end;
            float start;
            if (topRightRadius >= borderWidth) {
                end = topRightRadius * 2 - borderExtend;
                start = borderExtend;
            } else {
                start = topRightRadius/2;
                end = topRightRadius + start;
            }

            // The other corners mirror the top-left square against the right and bottom edges,
            // each sweeping its own 90° quadrant.
            tempRect.set(width - end, start, width - start, end);
            canvas.drawArc(tempRect, 270, 90, false, paint);
        }
        //bottom right
        if (bottomRightRadius > 0) {
            float end;
            float start;
            if (bottomRightRadius >= borderWidth) {
                end = bottomRightRadius * 2 - borderExtend;
                start = borderExtend;
            } else {
                start = bottomRightRadius / 2;
                end = bottomRightRadius + start;
            }
            tempRect.set(width - end, height - end, width - start, height - start);
            canvas.drawArc(tempRect, 0, 90, false, paint);
        }

        //bottom left
        if (bottomLeftRadius > 0) {
            float end;
            float start;
            if (bottomLeftRadius >= borderWidth) {
                end = bottomLeftRadius * 2 - borderExtend;
                start = borderExtend;
            } else {
                start = bottomLeftRadius / 2;
                end = bottomLeftRadius + start;
            }
            tempRect.set(start, height - end, end, height - start);
            canvas.drawArc(tempRect, 90, 90, false, paint);
        }
    }

}
