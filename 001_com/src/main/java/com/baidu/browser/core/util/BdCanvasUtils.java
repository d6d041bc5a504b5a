/*
 * Builds drawing helpers: a grayscale copy of a bitmap, a baseline for vertically centred text,
 * and rounded-rectangle paths with a per-corner choice of rounding. Most methods build Android
 * color matrices, which are 4x5 and stored row-major in 20 floats. Each row computes one output
 * channel (R, G, B, A) as a weighted sum of the input R, G, B and A plus a constant offset. Some
 * methods return the ColorMatrix so it can be combined; others wrap the same values in a
 * ColorMatrixColorFilter ready for a Paint.
 */
package com.baidu.browser.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

/**
 * 一些基本常用工具类
 * */
public final class BdCanvasUtils {

    /** 夜间模式默认暗度 */
    private static final float DEFUALT_NIGHT_DARK_RATIO = 0.5f;

    private BdCanvasUtils() {

    }

    /** 得到灰度图片 */
    public static Bitmap Convert2Greybm(Bitmap bm) {
        // The result is RGB_565, so the copy has no alpha channel. If BdOOMBitmap returns null,
        // null is returned and nothing is drawn.
        Bitmap result = BdOOMBitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.RGB_565);
        if (result != null) {
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 maps each pixel to its luminance, giving gray.
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            canvas.drawBitmap(bm, 0, 0, paint);
        }
        return result;
    }

    /** 计算Y轴居中情况下的文字Y值 */
    public static float calcYWhenTextAlignCenter(int height, Paint paint) {
        if (paint == null) {
            return 0;
        }
        // Gives the baseline y that centres the font's top-to-bottom box in height. Example:
        // height 100, top -30, bottom 8 gives (100 - 38) / 2 + 30 = 61.
        return (height - (paint.getFontMetrics().bottom - paint.getFontMetrics().top))
                / 2F
                - paint.getFontMetrics().top;
    }

    public static ColorMatrix combinerColorFilterMatrix(ColorMatrix a, ColorMatrix b) {
        ColorMatrix cm = new ColorMatrix();
        // Applying the result equals applying b first and then a.
        cm.setConcat(a, b);
        return cm;
    }

    /** 生成默认的颜色转换矩阵 */
    public static ColorMatrix creatDefaultColorFilterMatrix() {
        // Identity matrix: every channel passes through unchanged.
        float[] floats = {
                1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0
        };
        return new ColorMatrix(floats);
    }

    /** 生成覆盖alpha值色彩 */
    public static ColorMatrix createAlphaColorFilterMatrix(float alpha) {
        // Only the alpha row is scaled. Example: alpha 0.5 turns an opaque pixel half transparent,
        // and RGB is kept.
        float[] floats = {
                1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, alpha, 0
        };
        return new ColorMatrix(floats);
    }

    /** 生产着色颜色过滤器 */
    public static ColorFilter createColorFilterByColor(int rgb) {
        // SRC_ATOP paints rgb only where the source has coverage, so the shape keeps its own
        // transparency.
        return new PorterDuffColorFilter(rgb, PorterDuff.Mode.SRC_ATOP);
    }

    /** 生产着色颜色过滤器 */
    public static ColorMatrix createColorFilterMatrix(int rgb) {
        // The RGB rows have zero weights and the color's bytes as offsets, so every pixel becomes
        // that color and keeps its alpha. Example: 0xFF3366 gives offsets 255, 51 and 102.
        float[] floats = {
                0, 0, 0, 0, (rgb >> 16) & 0xff, 0, 0, 0, 0, (rgb >> 8) & 0xff, 0, 0, 0, 0, (rgb) & 0xff, 0, 0, 0, 1,
                0
        };
        return new ColorMatrix(floats);
    }

    /** 生成颜色亮度的Matrix */
    public static ColorMatrixColorFilter createDarkerColorFilter(float ratio) {
        // Scales R, G and B by ratio and leaves alpha alone. Example: ratio 0.5 turns a channel
        // value of 200 into 100.
        float[] floats = {
                ratio, 0, 0, 0, 0,
                0, ratio, 0, 0, 0,
                0, 0, ratio, 0, 0,
                0, 0, 0, 1, 0
        };
        return new ColorMatrixColorFilter(floats);
    }

    /** 生成颜色亮度的Matrix */
    public static ColorMatrix createDarkerColorFilterMatrix(float ratio) {
        float[] floats = {
                ratio, 0, 0, 0, 0,
                0, ratio, 0, 0, 0,
                0, 0, ratio, 0, 0,
                0, 0, 0, 1, 0
        };
        return new ColorMatrix(floats);
    }

    /** 夜间模式通用滤镜，设置为50%的底色 */
    public static ColorMatrixColorFilter createNightColorFilter() {
        // Halves the brightness of everything drawn through it.
        return createDarkerColorFilter(DEFUALT_NIGHT_DARK_RATIO);
    }

    /** 根据RGB创建一个ColorMatrixColorFilter */
    public static ColorMatrixColorFilter createRGBColorFilter(int r, int g, int b) {
        // Same flat-color layout as createColorFilterMatrix, but takes the channels as separate
        // values.
        float[] floats = {
                0, 0, 0, 0, r, 0, 0, 0, 0, g, 0, 0, 0, 0, b, 0, 0, 0, 1, 0
        };
        return new ColorMatrixColorFilter(floats);
    }

    /** 根据RGB创建一个ColorMatrix */
    public static ColorMatrix createRGBColorFilterMatrix(int r, int g, int b) {
        float[] floats = {
                0, 0, 0, 0, r, 0, 0, 0, 0, g, 0, 0, 0, 0, b, 0, 0, 0, 1, 0
        };
        return new ColorMatrix(floats);
    }

    /**
     * 生成圆角边Path
     * 
     * @param width 总宽度
     * @param height 总高度
     * @param horizontalMargin 距离左右边框的距离
     * @param verticalMargin 距离上下边框的距离
     * @param radius 弧度大小
     */
    public static Path createRoundRectPath(float width, float height, float horizontalMargin,
            float verticalMargin, float radius, boolean isLeftTopCor, boolean isRightTopCor,
            boolean isRightBottomCor, boolean isLeftBottomCor) {
        // Uses one margin for both left and right and one for both top and bottom.
        return createRoundRectPath(
                width, height, horizontalMargin, horizontalMargin, verticalMargin, verticalMargin, radius,
                isLeftTopCor, isRightTopCor, isRightBottomCor, isLeftBottomCor);
    }

    public static ColorMatrixColorFilter matrix2ColorFilter(ColorMatrix colorMatrix) {
        return new ColorMatrixColorFilter(colorMatrix);
    }

    /** 生产着色颜色过滤器 */
    public static ColorMatrixColorFilter createColorFilterByColor(int rgb, float a) {
        // Flat color from rgb's bytes, with the source alpha scaled by a.
        float[] floats = {
                0, 0, 0, 0, (rgb >> 16) & 0xff, 0, 0, 0, 0, (rgb >> 8) & 0xff, 0, 0, 0, 0,
                (rgb) & 0xff, 0, 0, 0, a, 0
        };
        return new ColorMatrixColorFilter(floats);
    }

    /** 根据RGB创建一个ColorMatrixColorFilter */
    public static ColorMatrixColorFilter createRGBColorFilter(int r, int g, int b, float a) {
        // Flat color r, g, b, with the source alpha scaled by a.
        float[] floats = {
                0, 0, 0, 0, r, 0, 0, 0, 0, g, 0, 0, 0, 0, b, 0, 0, 0, a, 0
        };
        return new ColorMatrixColorFilter(floats);
    }

    /**
     * 生成圆角边Path
     * 
     * @param width 总宽度
     * @param height 总高度
     * @param leftMargin 距离左边边框距离
     * @param rightMargin 距离右边边框距离
     * @param topMargin 距离顶部边框距离
     * @param bottomMargin 距离底部边框距离
     * @param radius 弧度大小
     * @param isLeftTopCor 左上是否圆角
     * @param isRightTopCor 右上是否圆角
     * @param isRightBottomCor 右下是否圆角
     * @param isLeftBottomCor 左下是否圆角
     */
    public static Path createRoundRectPath(float width, float height, float leftMargin,
            float rightMargin,
            float topMargin, float bottomMargin, float radius, boolean isLeftTopCor,
            boolean isRightTopCor,
            boolean isRightBottomCor, boolean isLeftBottomCor) {

        // The outline is traced clockwise from the top-left corner. Each rounded corner is a
        // 90-degree arc on a square of side 2 * radius inside the margins; each square corner is a
        // straight line to the corner point.
        Path path = new Path();

        // 左上
        if (isLeftTopCor) {
            path.moveTo(leftMargin, topMargin + radius);
            RectF ovalLeftTop = new RectF(
                    leftMargin,
                    topMargin,
                    leftMargin + radius * 2,
                    topMargin + radius * 2);
            // arcTo joins the arc to the current point with a line. Example: width 100, height 50,
            // no margins, radius 10: start at (0,10), arc to (10,0), line to (90,0), arc to
            // (100,10), and so on around the shape.
            path.arcTo(ovalLeftTop, 180, 90);
        } else {
            path.moveTo(leftMargin, topMargin);
        }
        // 右上
        if (isRightTopCor) {
            path.lineTo(width - rightMargin - radius, topMargin);
            RectF ovalLeftRight = new RectF(
                    width - rightMargin - radius * 2,
                    topMargin,
                    width - rightMargin,
                    topMargin + radius * 2);
            path.arcTo(ovalLeftRight, 270, 90);
        } else {
            path.lineTo(width - rightMargin, topMargin);
        }
        // 右下
        if (isRightBottomCor) {
            path.lineTo(width - rightMargin, height - bottomMargin - radius);
            RectF ovalRightBottom = new RectF(
                    width - rightMargin - radius * 2,
                    height - bottomMargin - radius * 2,
                    width - rightMargin,
                    height - bottomMargin);
            // Angles run clockwise from the positive x axis, so 0 to 90 sweeps the lower-right
            // quarter.
            path.arcTo(ovalRightBottom, 0, 90);
        } else {
            path.lineTo(width - rightMargin, height - bottomMargin);
        }
        // 左下
        if (isLeftBottomCor) {
            path.lineTo(leftMargin + radius, height - bottomMargin);
            RectF ovalLeftBottom = new RectF(
                    leftMargin,
                    height - bottomMargin - radius * 2,
                    leftMargin + radius * 2,
                    height - bottomMargin);
            path.arcTo(ovalLeftBottom, 90, 90);
        } else {
            path.lineTo(leftMargin, height - bottomMargin);
        }
        // 闭合路径
        path.close();
        // close draws the last straight segment back up the left edge to the starting point.
        return path;
    }

}
