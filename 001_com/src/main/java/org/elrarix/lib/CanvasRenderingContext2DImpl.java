package org.elrarix.lib;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The game canvas's 2D text measures, asked for by the engine through JNI.
 */
public class CanvasRenderingContext2DImpl {

    /**
     * Height of one text line (descent minus ascent) for a CSS-like font: the family by name,
     * "italic"/"oblique" style and "bold" or a weight of 600 and up make the typeface; fontSize is
     * in pixels. The variant does not change the line height.
     */
    public static float getTextLineHeight(String fontFamily, String fontStyle, float fontSize, String fontWeight, String fontVariant) {
        boolean italic = "italic".equals(fontStyle) || "oblique".equals(fontStyle);
        boolean bold = "bold".equals(fontWeight) || "bolder".equals(fontWeight);
        try {
            bold |= Integer.parseInt(fontWeight) >= 600;
        } catch (NumberFormatException e) {
            // a keyword weight
        }
        int style = bold ? (italic ? Typeface.BOLD_ITALIC : Typeface.BOLD) : (italic ? Typeface.ITALIC : Typeface.NORMAL);
        Paint paint = new Paint();
        paint.setTypeface(Typeface.create(fontFamily, style));
        paint.setTextSize(fontSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
