/*
 * Plain data holder for a styled text block: title, text, size, count, item list and display
 * flags, plus default color and font-size constants.
 */
package app.core;

import java.util.List;

public class TextStyleModel {
    public static final String DEFAULT_COLOR = "#666666";
    public static final String DEFAULT_FONT_SIZE = "10px";

    public int count;
    public String title;
    public int size;

    public List<StyleItem> items;

    public String text;

    public boolean visible;

    public boolean enabled;

    public boolean dashedLine;
}
