/*
 * Paints a view background from a fill color or gradient, corner radii, a border and a shadow.
 * Callers change state through the setters, which return true only when the change should lead to
 * a redraw. draw paints the shadow and fill, drawStroke paints the border, and RoundRectClipper
 * does the rounded-rect geometry. Paints and the gradient shader are created lazily and cached
 * between draws.
 */
package com.qq.ads.comm.plugin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Arrays;

/**
 * 画圆角矩形背景
 */
class RoundRectBackground implements DrawDecorator {
    protected Paint fillPaint;
    protected Paint strokePaint;
    private Shader shader;
    private int shaderWidth, shaderHeight;

    /** 渐变背景色 **/
    protected Object[] shaderColors = null;
    /** 图形面填充色 **/
    protected int color = 0;
    /** 圆角半径 **/
    protected int[] cornerRadii = null;
    /** 边框宽度 **/
    protected int strokeWidth = 0;
    /** 边框色 **/
    protected int strokeColor = Color.BLACK;

    /** 阴影参数：[0]dx、[1]dy、[2]半径、[3]颜色 **/
    private int[] shadowParams;

    /**
     * Set when setShaderColors receives colors that differ from those the current shader was built
     * from; cleared only when draw assigns a shader.
     */
    private boolean shaderDirty = false;

    public RoundRectBackground() {}

    @Override
    public void draw(Canvas c, int width, int height) {
        if (width > 0 && height > 0) {
            // Clipping happens only without a shadow, because the shadow layer reaches past the
            // rect bounds that the clip would cut away.
            if (cornerRadii != null && shadowParams == null) {
                RoundRectClipper.clipRoundRectByArray(c, width, height, strokeWidth, cornerRadii);
            }
            if (shadowParams != null) {
                Paint p = new Paint();
                // Argument order follows shadowParams: radius [2], dx [0], dy [1], color [3]. Only
                // cornerRadii[0] and [1] are used, as the x and y radii of the shadow's rect.
                p.setShadowLayer(shadowParams[2], shadowParams[0], shadowParams[1], shadowParams[3]);
                RectF rect = new RectF(0, 0, width, height);
                if (cornerRadii != null) {
                    c.drawRoundRect(rect, cornerRadii[0], cornerRadii[1], p);
                } else {
                    c.drawRect(rect, p);
                }
            }
            // Nothing is filled when color is 0 and no gradient is set, so a fully transparent
            // fill counts as no fill.
            if (shaderColors != null || color != 0) {
                if (fillPaint == null) {
                    fillPaint = new Paint();
                    fillPaint.setAntiAlias(true);
                }
                if (shaderColors != null) {
                    // The gradient wins over color when both are set; the shader is rebuilt when
                    // the colors changed or when the size differs from the last fill, which keeps
                    // it stretched to the current bounds.
                    if (shader == null || shaderDirty
                            || shaderWidth != width || shaderHeight != height) {
                        shader = GradientHelper.createShader(shaderColors, width, height);
                    }
                    fillPaint.setShader(shader);
                    shaderDirty = false;
                } else {
                    fillPaint.setColor(color);
                }
                shaderWidth = width;
                shaderHeight = height;
                RoundRectClipper.fillRoundRectByArray(c, fillPaint, width, height, strokeWidth, cornerRadii);

            }
        }
    }

    @Override
    public void drawStroke(Canvas c, int width, int height) {
        // No border is drawn for a zero or negative width; the paint is made once, and its width
        // and color are refreshed on every call.
        if (width > 0 && height > 0 && strokeWidth > 0) {
            if (strokePaint == null) {
                strokePaint = new Paint();
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
            }
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            RoundRectClipper.drawRoundRectBorderByArray(c, strokePaint, width, height, strokeWidth, cornerRadii);
        }
    }

    /**
     * A stroke color alone does not count, since it has no effect without a width.
     */
    public boolean hasContent() {
        return (color != 0 || strokeWidth != 0 || cornerRadii != null || shaderColors != null || shadowParams != null);
    }

    /**
     * 设置边框颜色
     *
     * @return 返回true,如果改变了，否则false
     */
    public boolean setStrokeColor(int strokeColor) {
        if (strokeColor == this.strokeColor) {
            return false;
        }
        this.strokeColor = strokeColor;
        return true;
    }

    /**
     * 边框宽度
     *
     * @return 返回true,如果改变了，否则false
     */
    public boolean setStrokeWidth(int strokeWidth) {
        if (strokeWidth == this.strokeWidth) {
            return false;
        }
        this.strokeWidth = strokeWidth;
        return true;
    }

    /**
     * 设置背景色
     *
     * @return 颜色改变且没有渐变色时返回true，否则false
     */
    public boolean setColor(int color) {
        if (color == this.color) {
            return false;
        }
        this.color = color;
        // With a gradient set, the new color is stored but not drawn, so no redraw is requested.
        return shaderColors == null;
    }

    public boolean setShadowParams(int[] params) {
        // Compared by reference, so a new array with the same values still reports a change.
        if (shadowParams == params) {
            return false;
        }
        shadowParams = params;
        return true;
    }

    /**
     * 设置圆角半径
     * @param cornerRadius 至少四个值，小于0的值为不变
     * @return 是否有更改
     */
    public boolean setCornerRadii(int[] cornerRadius) {
        // Null arrays and arrays with fewer than four entries are ignored, so once set, the radii
        // can never be cleared back to null.
        if (cornerRadius != null && cornerRadius.length >= 4 && cornerRadius != cornerRadii) {
            if (cornerRadii == null) {
                // The first array is kept by reference, and later calls write into it, so the
                // caller's array changes too. Example: current {8,8,8,8} with input {-1,4,8,-1}
                // gives {8,4,8,8} and returns true.
                cornerRadii = cornerRadius;
                return true;
            }
            boolean changed = false;
            for (int i = 0; i < 4; ++i) {
                int radius = cornerRadius[i];
                if (radius >= 0 && radius != cornerRadii[i]) {
                    cornerRadii[i] = radius;
                    changed = true;
                }
            }
            return changed;
        }
        return false;
    }

    /**
     * 设置渐变色
     * @return 是否有更改
     */
    public boolean setShaderColors(Object[] colors) {
        // Passing the current instance reports no change and keeps a pending rebuild.
        if (colors == shaderColors) {
            return false;
        }
        // Both arrays must hold at least four entries here; int[] and float[] entries are compared
        // by content, all others by reference.
        if (shaderColors != null && colors != null) {
            boolean dirty = false;
            for (int i = 0; i < 4 && !dirty; ++i) {
                if (shaderColors[i] instanceof int[]) {
                    if (!Arrays.equals((int[])shaderColors[i], (int[])colors[i]))
                        dirty = true;
                } else if (shaderColors[i] instanceof float[]) {
                    if (!Arrays.equals((float[])shaderColors[i], (float[])colors[i]))
                        dirty = true;
                } else if (shaderColors[i] != colors[i]) {
                    dirty = true;
                }
            }
            // Equal content adopts the new array but returns the pending shaderDirty flag, so a
            // change not yet drawn is still reported.
            if (!dirty) {
                shaderColors = colors;
                return shaderDirty;
            }
        }

        // Setting or clearing a gradient (null on either side) always marks it dirty and reports a
        // change.
        shaderDirty = true;
        shaderColors = colors;
        return shaderDirty;
    }
}
