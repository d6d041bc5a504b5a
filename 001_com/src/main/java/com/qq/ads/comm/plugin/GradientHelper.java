/*
 * Builds an Android Shader from a packed parameter array sized to a layout. Types 1 to 3 and any
 * other value give fixed linear directions, type 4 derives start and end points from an angle, and
 * type 5 builds a radial gradient. For angles, computeAngleGradientStops splits the angle into
 * quadrant and remainder, handing exact multiples of 90 to computeCornerPoints and the rest to
 * computeAnglePoints. Both return fractions of a unit square that are pushed outward when stops
 * fall outside [0,1]; createShader scales them by the shorter side and stretches the shader to the
 * full layout with a matrix.
 */
package com.qq.ads.comm.plugin;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class GradientHelper {
    public static Shader createShader(Object[] params, int layoutWidth, int layoutHeight) {
        // Expected order is colors, gradient type, stops, then angle or radial data; the type must
        // be a boxed Integer for the int cast.
        int[] colors = (int[]) params[0];
        int gradientType = (int) params[1];
        float[] stops = (float[]) params[2];
        float[] angleOrRadius = (float[]) params[3];

        float x0 = 0;
        float y0 = 0;
        float x1 = 0;
        float y1 = 0;

        // 1~3: 固定方向的线性渐变，4: 按角度的线性渐变，5: 径向渐变，其他: 纵向线性渐变
        switch (gradientType) {
            // Case 1 runs left to right along the top edge, case 2 from top-left to bottom-right,
            // case 3 from top-right to bottom-left, and the default from top to bottom.
            case 1:
                x1 = layoutWidth;
                break;
            case 2:
                x1 = layoutWidth;
                y1 = layoutHeight;
                break;
            case 3:
                x0 = layoutWidth;
                y1 = layoutHeight;
                break;
            case 4:
                // Without angle data all four coordinates stay 0.
                if (angleOrRadius != null) {
                    float[] point = computeAngleGradientStops(angleOrRadius, stops);
                    // Points are placed in a square of the shorter side and the matrix below
                    // stretches the longer axis; for a 200x100 layout the square side is 100 and x
                    // is scaled by 2.0.
                    float width = Math.min(layoutWidth, layoutHeight);
                    x0 = width * point[0];
                    y0 = width * point[1];
                    x1 = width * point[2];
                    y1 = width * point[3];
                }
                break;
            case 5:
                // Center is the first two values times width and height, radius is the third times
                // width; with fewer than three values everything stays 0.
                if (angleOrRadius != null && angleOrRadius.length >= 3) {
                    x0 = layoutWidth * angleOrRadius[0];
                    y0 = layoutHeight * angleOrRadius[1];
                    x1 = layoutWidth * angleOrRadius[2];
                }
                break;
            default:
                y1 = layoutHeight;
                break;
        }

        Shader shader;
        // create gradient shader
        if (5 == gradientType) {
            shader = new RadialGradient(x0, y0, x1, colors, stops, Shader.TileMode.CLAMP);
        } else if (4 == gradientType) {
            // Only the angle path normalizes stops, matching the start and end points that were
            // pushed out for stops outside [0,1]; radial and fixed linear gradients use the stops
            // as given.
            shader = new LinearGradient(x0, y0, x1, y1, colors, normalizeStops(stops), Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            if (layoutWidth < layoutHeight) {
                matrix.setScale(1.0f, layoutHeight * 1.0f / layoutWidth);
            } else {
                matrix.setScale(layoutWidth * 1.0f / layoutHeight, 1.0f);
            }
            shader.setLocalMatrix(matrix);
        } else {
            shader = new LinearGradient(x0, y0, x1, y1, colors, stops, Shader.TileMode.CLAMP);
        }

        return shader;
    }

    /**
     * 将首尾值限定在[0,1]
     */
    private static float[] normalizeStops(float[] stops) {
        // When the first or last stop lies outside [0,1], every stop is remapped linearly from
        // [min(first, last, 0), max(first, last, 1)] onto [0,1]. For stops {-0.5, 0.25, 1} the
        // range is -0.5 to 1 with distance 1.5, giving {0, 0.5, 1}.
        if (stops == null || stops.length < 2) {
            return stops;
        }
        int length = stops.length;
        float min = stops[0];
        float max = stops[length - 1];
        if (min < 0 || min > 1 || max < 0 || max > 1) {
            min = Math.min(min, max);
            min = Math.min(min, 0);
            max = Math.max(stops[0], stops[length - 1]);
            max = Math.max(max, 1);
            float distance = max - min;
            if (distance <= 0) {
                return stops;
            }
            float[] stops2 = new float[length];
            for (int i = 0; i < length; i++) {
                stops2[i] = (stops[i] - min) / distance;
            }
            return stops2;
        }
        return stops;
    }

    /**
     * 根据角度计算线性渐变的起始点
     *
     * @param params 渐变参数
     * @param stops  渐变关键点
     * @return 渐变起始点
     * res[0] 起始点x坐标 占全图宽度的百分比
     * res[1] 起始点y坐标 占全图高度的百分比
     * res[2] 结束点x坐标 占全图宽度的百分比
     * res[3] 结束点y坐标 占全图高度的百分比
     */
    private static float[] computeAngleGradientStops(float[] params, float[] stops) {
        float[] res = new float[4];
        float angle = params[0];
        // Example: 135 gives quadrant 1 and remainder 45, going to computeAnglePoints; 180 gives
        // quadrant 2 and remainder 0, going to computeCornerPoints.
        angle = angle % 360;

        // 占用象限
        int quadrant = (int) (angle / 90);
        angle = angle % 90;
        if (angle == 0) {
            return computeCornerPoints(stops, res, quadrant);
        }
        return computeAnglePoints(stops, res, angle, quadrant);
    }

    private static float[] computeAnglePoints(float[] stops, float[] res, float angle, int quadrant) {
        // Odd quadrants mirror the remainder to 90 minus it, so the sine and cosine below line up
        // with the axis each quadrant measures from.
        angle = quadrant % 4 == 1 || quadrant % 4 == 3 ? 90 - angle : angle;
        // 转换为弧度
        double theta = (float) ((double) angle / 180 * Math.PI);
        double interceptX0 = Math.sin(theta);
        double interceptX1 = Math.cos(theta);
        // 斜率
        double slope = Math.tan(theta);
        // 与x轴交点
        double interceptY0 = 0.5f - (float) (0.5f * slope);

        // xDis is the half-length of the gradient line through the square's center, split into x
        // and y offsets with sine and cosine. Example 45 in quadrant 0: sine and cosine are about
        // 0.7071, slope 1, interceptY0 0, xDis about 0.7071, so both offsets are 0.5 and the
        // points are (0,1) to (1,0).
        double xDis = (float) (0.5f / interceptX1) + (float) (interceptY0 * interceptX0);
        float xDistance = (float) ((xDis * interceptX0) / 1f);
        float yDistance = (float) ((xDis * interceptX1) / 1f);

        // The quadrant picks the signs of the offsets from the center (0.5, 0.5), with y growing
        // downward: 0 runs lower-left to upper-right, 1 upper-left to lower-right, 2 upper-right
        // to lower-left, and the rest lower-right to upper-left.
        if (quadrant == 0) {
            res[0] = 0.5f - xDistance;
            res[1] = 0.5f + yDistance;
            res[2] = 0.5f + xDistance;
            res[3] = 0.5f - yDistance;
        } else if (quadrant == 1) {
            res[0] = 0.5f - xDistance;
            res[1] = 0.5f - yDistance;
            res[2] = 0.5f + xDistance;
            res[3] = 0.5f + yDistance;
        } else if (quadrant == 2) {
            res[0] = 0.5f + xDistance;
            res[1] = 0.5f - yDistance;
            res[2] = 0.5f - xDistance;
            res[3] = 0.5f + yDistance;
        } else {
            res[0] = 0.5f + xDistance;
            res[1] = 0.5f + yDistance;
            res[2] = 0.5f - xDistance;
            res[3] = 0.5f - yDistance;
        }

        if (stops == null || stops.length < 2) {
            return res;
        }
        float startStop = stops[0];
        float endStop = stops[stops.length - 1];
        // 渐变范围，【min, max】
        float min = Math.min(startStop, endStop);
        float max = Math.max(startStop, endStop);
        // 渐变在x方向的投影长度
        double grdWidth = 1f * Math.abs(res[0] - res[2]);
        // 渐变实际长度（未扩展）
        float grdDWidth = (float) (grdWidth / interceptX0);
        float widthFixXWidth;
        float widthFixYWidth;
        // A negative first-or-last stop moves the start back along the line by its size times the
        // length, and a stop above 1 moves the end forward by the excess; the quadrant sets the
        // signs. Example 45 in quadrant 0 with stops {-0.5, 1}: 0.5 times 1.414 gives 0.5 on each
        // axis, so the start moves from (0,1) to (-0.5, 1.5).
        switch (quadrant) {
            case 0:
                // 扩展上顶点
                if (min < 0) {
                    double grdFixWidth = Math.abs(min) * grdDWidth;
                    widthFixXWidth = (float) (grdFixWidth * interceptX0) / 1;
                    widthFixYWidth = (float) (grdFixWidth * interceptX1) / 1;
                    res[0] -= widthFixXWidth;
                    res[1] += widthFixYWidth;
                }
                // 扩展下顶点
                if (max > 1) {
                    double grdFixWidth = grdDWidth * (max - 1);
                    widthFixXWidth = (float) (grdFixWidth * interceptX0) / 1;
                    widthFixYWidth = (float) (grdFixWidth * interceptX1) / 1;
                    res[2] += widthFixXWidth;
                    res[3] -= widthFixYWidth;
                }
                break;
            case 1:
                // 扩展右顶点
                if (max > 1) {
                    double grdFixWidth = grdDWidth * (max - 1);
                    widthFixXWidth = (float) (grdFixWidth * interceptX0) / 1;
                    widthFixYWidth = (float) (grdFixWidth * interceptX1) / 1;
                    res[2] += widthFixXWidth;
                    res[3] += widthFixYWidth;
                }
                // 扩展左顶点
                if (min < 0) {
                    double grdFixWidth = Math.abs(min) * grdDWidth;
                    widthFixXWidth = (float) (grdFixWidth * interceptX0) / 1;
                    widthFixYWidth = (float) (grdFixWidth * interceptX1) / 1;
                    res[0] -= widthFixXWidth;
                    res[1] -= widthFixYWidth;
                }
                break;
            case 2:
                // 扩展右顶点
                if (max > 1) {
                    double grdFixWidth = grdDWidth * (max - 1);
                    widthFixXWidth = (float) (grdFixWidth * interceptX0) / 1;
                    widthFixYWidth = (float) (grdFixWidth * interceptX1) / 1;
                    res[2] -= widthFixXWidth;
                    res[3] += widthFixYWidth;
                }
                // 扩展左顶点
                if (min < 0) {
                    double grdFixWidth = Math.abs(min) * grdDWidth;
                    widthFixXWidth = (float) (grdFixWidth * interceptX0) / 1;
                    widthFixYWidth = (float) (grdFixWidth * interceptX1) / 1;
                    res[0] += widthFixXWidth;
                    res[1] -= widthFixYWidth;
                }
                break;
            case 3:
                // 扩展上顶点
                if (min < 0) {
                    double grdFixWidth = Math.abs(min) * grdDWidth;
                    widthFixXWidth = (float) (grdFixWidth * interceptX0) / 1;
                    widthFixYWidth = (float) (grdFixWidth * interceptX1) / 1;
                    res[0] += widthFixXWidth;
                    res[1] += widthFixYWidth;
                }
                // 扩展下顶点
                if (max > 1) {
                    double grdFixWidth = grdDWidth * (max - 1);
                    widthFixXWidth = (float) (grdFixWidth * interceptX0) / 1;
                    widthFixYWidth = (float) (grdFixWidth * interceptX1) / 1;
                    res[2] -= widthFixXWidth;
                    res[3] -= widthFixYWidth;
                }
                break;
        }

        return res;
    }

    private static float[] computeCornerPoints(float[] stops, float[] res, int quadrant) {
        // Exact multiples of 90: quadrant 0 runs bottom to top at x 0, 1 left to right at y 0, 2
        // top to bottom, and 3 right to left.
        switch (quadrant % 4) {
            case 0:
                res[0] = 0;
                res[1] = 1;
                res[2] = 0;
                res[3] = 0;
                break;
            case 1:
                res[0] = 0;
                res[1] = 0;
                res[2] = 1;
                res[3] = 0;
                break;
            case 2:
                res[0] = 0;
                res[1] = 0;
                res[2] = 0;
                res[3] = 1;
                break;
            case 3:
                res[0] = 1;
                res[1] = 0;
                res[2] = 0;
                res[3] = 0;
                break;
        }

        if (stops == null || stops.length < 2) {
            return res;
        }
        float startStop = stops[0];
        float endStop = stops[stops.length - 1];
        float min = Math.min(startStop, endStop);
        float max = Math.max(startStop, endStop);
        // 扩展[min, max]
        if (min < 0) {
            float fix = Math.abs(min);
            switch (quadrant % 4) {
                case 0:
                    res[1] += fix;
                    break;
                case 1:
                    res[0] -= fix;
                    break;
                case 2:
                    res[1] -= fix;
                    break;
                case 3:
                    res[0] += fix;
                    break;
            }
        }
        if (max > 1) {
            float fix = max - 1;
            switch (quadrant % 4) {
                case 0:
                    res[3] -= fix;
                    break;
                case 1:
                    res[2] += fix;
                    break;
                case 2:
                    res[3] += fix;
                    break;
                case 3:
                    res[2] -= fix;
                    break;
            }
        }

        return res;
    }
}
