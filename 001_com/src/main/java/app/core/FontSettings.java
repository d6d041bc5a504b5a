package app.core;

/** A text's font settings; parseFontWeight reads a CSS font-weight (a number, normal or bold). */
public class FontSettings {
    public static final int WEIGHT_NORMAL = 400;
    public static final int WEIGHT_BOLD = 700;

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
}
