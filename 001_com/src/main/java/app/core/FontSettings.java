package app.core;

import android.graphics.Typeface;

/** A text's font settings; parseFontWeight reads a CSS font-weight (a number, normal or bold). */
public class FontSettings {
    public static final int WEIGHT_NORMAL = 400;
    public static final int WEIGHT_BOLD = 700;

    private int fontWeight = WEIGHT_NORMAL;
    // The style takes Typeface's NORMAL/ITALIC bits: chosen here (the tree sets no style value).
    private int fontStyle = Typeface.NORMAL;
    private Typeface typeface;

    public FontSettings() {
    }

    public FontSettings(FontSettings other) {
        if (other != null) {
            fontWeight = other.fontWeight;
            fontStyle = other.fontStyle;
            typeface = other.typeface;
        }
    }

    /** A value that is neither a number nor normal/bold is the normal weight. */
    public static int parseFontWeight(String value) {
        if ("bold".equals(value)) {
            return WEIGHT_BOLD;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return WEIGHT_NORMAL;
        }
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** The typeface (the default one when none is set) at this weight, italic when the style is. */
    public Typeface buildTypeface() {
        Typeface base = typeface != null ? typeface : Typeface.DEFAULT;
        return Typeface.create(base, fontWeight, (fontStyle & Typeface.ITALIC) != 0);
    }
}
