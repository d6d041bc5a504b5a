/*
 * Immutable value object holding a text width together with ascent and descent extents, using the
 * names of the canvas TextMetrics fields. It can be built from explicit values or from a Paint's
 * current font metrics. equals and hashCode compare all five floats bit for bit, so instances
 * behave consistently as map keys.
 */
package com.syvonix.lib.applet.canvas.paint;

import android.graphics.Paint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextMetrics {

    /**
     * 字符串宽度
     */
    private final float width;

    /**
     * All four extents are stored as non-negative distances from the baseline when built from a
     * Paint.
     */
    private final float fontBoundingBoxAscent;

    private final float fontBoundingBoxDescent;

    /**
     * When built from a Paint, this comes from the font's ascent rather than from measured glyph
     * bounds. The "actual" values therefore depend only on the font, not on the specific text.
     */
    private final float actualBoundingBoxAscent;

    private final float actualBoundingBoxDescent;

    public TextMetrics(float width,
                       float fontBoundingBoxAscent,
                       float fontBoundingBoxDescent,
                       float actualBoundingBoxAscent,
                       float actualBoundingBoxDescent) {
        this.width = width;
        this.fontBoundingBoxAscent = fontBoundingBoxAscent;
        this.fontBoundingBoxDescent = fontBoundingBoxDescent;
        this.actualBoundingBoxAscent = actualBoundingBoxAscent;
        this.actualBoundingBoxDescent = actualBoundingBoxDescent;
    }

    /**
     * Android reports top and ascent as negative values above the baseline. Math.abs turns them
     * into distances, so a top of -12.5 becomes 12.5. top and bottom fill the font box, while
     * ascent and descent fill the "actual" box. The width has to be measured separately by the
     * caller.
     */
    public TextMetrics(float width, @NotNull Paint paint) {
        this(width,
                Math.abs(paint.getFontMetrics().top),
                Math.abs(paint.getFontMetrics().bottom),
                Math.abs(paint.getFontMetrics().ascent),
                Math.abs(paint.getFontMetrics().descent));
    }

    public float getWidth() {
        return width;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof TextMetrics)) {
            return false;
        }

        TextMetrics textMetrics = (TextMetrics) other;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f. This
        // matches the floatToIntBits hashing below.
        return Float.compare(width, textMetrics.width) == 0 &&
               Float.compare(fontBoundingBoxAscent, textMetrics.fontBoundingBoxAscent) == 0 &&
               Float.compare(fontBoundingBoxDescent, textMetrics.fontBoundingBoxDescent) == 0 &&
               Float.compare(actualBoundingBoxAscent, textMetrics.actualBoundingBoxAscent) == 0 &&
               Float.compare(actualBoundingBoxDescent, textMetrics.actualBoundingBoxDescent) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the raw bits of all five fields with the usual multiply-by-31 scheme, keeping
        // equal objects on equal hashes.
        int result = Float.floatToIntBits(width);
        result = 31 * result + Float.floatToIntBits(fontBoundingBoxAscent);
        result = 31 * result + Float.floatToIntBits(fontBoundingBoxDescent);
        result = 31 * result + Float.floatToIntBits(actualBoundingBoxAscent);
        result = 31 * result + Float.floatToIntBits(actualBoundingBoxDescent);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "TextMetrics(" +
                "width=" + width + ", " +
                "fontBoundingBoxAscent=" + fontBoundingBoxAscent + ", " +
                "fontBoundingBoxDescent=" + fontBoundingBoxDescent + ", " +
                "actualBoundingBoxAscent=" + actualBoundingBoxAscent + ", " +
                "actualBoundingBoxDescent=" + actualBoundingBoxDescent + ")";
    }
}
