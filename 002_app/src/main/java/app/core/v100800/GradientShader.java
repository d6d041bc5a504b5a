/*
 * Builds an Android Shader for a gradient between two circles, using the inherited color stops and
 * scale. Concentric circles become one RadialGradient whose stops are remapped to start at the
 * inner radius. When one circle lies inside the other, nested circles are painted into a 1000 by
 * 1000 bitmap and wrapped in a BitmapShader. Separate circles become two RadialGradients added
 * together. A null result means nothing is drawn.
 */
package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 渐变
 */
public final class GradientShader extends ShaderSource {

        /**
         * 渐变填充对始点的 x 坐标
         */
        public final float centerX;

        /**
         * 渐变填充对始点的 y 坐标
         */
        public final float centerY;

        /**
         * 渐变填充对始点的半径
         */
        public final float startRadius;

        /**
         * 渐变填充对终点的 x 坐标
         */
        public final float endX;

        /**
         * 渐变填充对终点的 y 坐标
         */
        public final float endY;

        /**
         * 渐变填充对终点的半径
         */
        public final float endRadius;

        /**
         * 绘制渐变用的位图
         */
        public Bitmap cachedBitmap;

        public GradientShader(float centerX, float centerY, float startRadius, float endX, float endY,
            float endRadius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.startRadius = startRadius;
            this.endX = endX;
            this.endY = endY;
            this.endRadius = endRadius;
        }

        @Override
        public final Shader createShader() {
            if (colorStops.size() <= 0) {
                // 渐变色为空，直接返回
                return null;
            }

            int[] colors = getColors();
            float[] positions = getPositions();

            // Colors and positions must both be non-empty and pair up one to one, because each
            // color needs its own position.
            if (colors.length <= 0 || positions.length <= 0 || positions.length != colors.length) {
                // 渐变色无效
                return null;
            }

            // 缩放后的值
            float centerXV = centerX * scale;
            float centerYV = centerY * scale;
            float startRadiusV = startRadius * scale;
            float endXV = endX * scale;
            float endYV = endY * scale;
            float endRadiusV = endRadius * scale;

            if (FloatUtils.nearlyEquals(centerXV, endXV) && FloatUtils.nearlyEquals(centerYV, endYV)) {
                // 圆心相同，直接返回渐变色
                if (FloatUtils.nearlyEquals(startRadiusV, endRadiusV) && FloatUtils
                    .nearlyEquals(startRadiusV, 0)) {
                    return null;
                }

                if (startRadiusV > endRadiusV) {
                    // 对于同心圆来说，如果起始半径大，需要翻转渐变色
                    ArrayList<Integer> colorStopsList = new ArrayList<>(colorStops.values());
                    Collections.reverse(colorStopsList);

                    // The reversed colors are rebuilt from colorStops values in the map's
                    // iteration order, not from the colors array read above.
                    colors = new int[colorStopsList.size()];

                    for (int i = 0; i < colors.length; i++) {
                        colors[i] = colorStopsList.get(i);
                    }

                    float[] mirroredPositions = new float[positions.length];
                    for (int i = 0; i < positions.length; i++) {
                        // Positions are mirrored around 1 and reversed, so [0, 0.3, 1] becomes [0,
                        // 0.7, 1] and stays ascending for the reversed colors.
                        mirroredPositions[i] = 1 - positions[positions.length - 1 - i];
                    }
                    positions = mirroredPositions;
                }

                // The share of the outer radius covered by the inner circle: radii 20 and 80 give
                // 0.25.
                float radioRatio =
                    Math.min(startRadiusV, endRadiusV) / Math.max(startRadiusV, endRadiusV);

                // 在使用 Android RadialGrident 之前，需要对其进行计算
                int[] androidColors = new int[colors.length + 1];
                float[] androidPositions = new float[positions.length + 1];

                System.arraycopy(colors, 0, androidColors, 1, colors.length);
                System.arraycopy(positions, 0, androidPositions, 1, positions.length);

                // 首值为 0 处，所以需要额外得到
                androidPositions[0] = 0;
                // Every stop was shifted one slot right. The new stop at position 0 repeats the
                // first color, so the disc inside the inner radius is filled solid with that
                // color.
                androidColors[0] = androidColors[1];

                // Positions are squeezed into [ratio, 1]. With a ratio of 0.25, stops 0, 0.5 and 1
                // land at 0.25, 0.625 and 1. The min with 1f keeps every value at most 1.
                for (int i = 1, l = androidPositions.length; i < l; i++) {
                    androidPositions[i] = Math.min(
                        androidPositions[i] * (1 - radioRatio) + radioRatio,
                        1f
                    );
                }

                float maxRadius = Math.max(startRadiusV, endRadiusV);

                // Android's RadialGradient rejects a radius that is not positive, so 0.1 is used
                // instead.
                if (maxRadius <= 0.0f) {
                    // 半径不能为负数
                    maxRadius = 0.1f;
                }

                return new RadialGradient(centerXV, centerYV, maxRadius, androidColors,
                    androidPositions, Shader.TileMode.CLAMP);
            }

            float donePos = (float) Math.sqrt(
                Math.pow(centerXV - endXV, 2) + Math.pow(centerYV - endYV, 2));

            // When the difference between the radii is at least the distance between the centers,
            // one circle lies wholly inside the other. For example, radii 10 and 50 with centers
            // 30 apart fall into this case.
            if (Math.abs(startRadiusV - endRadiusV) >= donePos) {
                if (positions.length == 1) {
                    // 两圆在时刻 | 存在大圆完全包围小圆部分
                    return new RadialGradient(centerXV, centerYV, Math.max(startRadiusV, endRadiusV),
                        colors[0], colors[0], Shader.TileMode.CLAMP);
                }

                // The bitmap is created again on every call and kept in cachedBitmap, replacing
                // any earlier one. Its fixed 1000-pixel size does not depend on scale.
                cachedBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(cachedBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                float bitmapRadius = cachedBitmap.getWidth()/2f;

                // 渐变图圆心位置
                float centerXS = cachedBitmap.getWidth()/2f;
                float centerYS = cachedBitmap.getHeight()/2f;
                float radiusS = cachedBitmap.getWidth()/2f;

                // 等比缩小后的圆心值
                float centerX1 = Math.max(centerXV, endXV) == 0 ? centerXS
                    : centerXS * Math.min(centerXV, endXV) / Math.max(centerXV, endXV);
                // Each inner center coordinate is the bitmap center times the smaller over the
                // larger of the two coordinates. For example, x values 100 and 200 give 500 × 0.5
                // = 250. A zero maximum keeps the bitmap center.
                float centerY1 = Math.max(centerYV, endYV) == 0 ? centerYS
                    : centerYS * Math.min(centerYV, endYV) / Math.max(centerYV, endYV);
                // The inner radius in bitmap pixels: radii 20 and 80 give 500 × 0.25 = 125.
                float radius1 = radiusS * Math.min(startRadiusV, endRadiusV)/ Math.max(startRadiusV, endRadiusV);

                // Circles are painted from the outermost stop inward, each one covering what it
                // overlaps. The last color fills the whole bitmap disc first.
                paint.setColor(colors[colors.length - 1]);
                canvas.drawCircle(centerXS, centerYS, bitmapRadius, paint);

                // Only the middle stops are drawn here, from index length-2 down to 1. With two
                // stops the loop does nothing.
                for (int i = positions.length - 2; i > 0; i--) {
                    paint.setColor(colors[i]);

                    // 扩散半径
                    float diffuseRadius = (bitmapRadius - radius1) * positions[i] + radius1;
                    // 扩散圆心
                    float diffuseX = (centerXS - centerX1) * positions[i] + centerX1;
                    // Each middle circle's radius and x center move from the inner circle toward
                    // the full bitmap circle by the stop's position. The y center comes from
                    // Interpolation.interpolate.
                    float diffuseY = Interpolation.interpolate(centerYS, centerY1, positions[i], centerY1);

                    canvas.drawCircle(diffuseX, diffuseY, diffuseRadius, paint);
                }

                paint.setColor(colors[0]);
                canvas.drawCircle(centerX1, centerY1, radius1, paint);

                return new BitmapShader(cachedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }

            // 两圆相离
            if (colors.length == 1) {
                // RadialGradient needs at least two colors, so a single color is doubled across
                // positions 0 and 1.
                colors = new int[]{colors[0], colors[0]};
                positions = new float[]{0f, 1f};
            }

            // Only the start radius gets the 0.1 fallback; the end circle is given endRadiusV
            // unchanged.
            RadialGradient shader1 =
                new RadialGradient(centerXV, centerYV, startRadiusV > 0 ? startRadiusV : 0.1f,
                    colors, positions, Shader.TileMode.CLAMP);
            RadialGradient shader2 =
                new RadialGradient(endXV, endYV, endRadiusV, colors, positions, Shader.TileMode.CLAMP);

            // 使用多渐变效果
            return new ComposeShader(shader1, shader2, PorterDuff.Mode.ADD);
        }
    }
