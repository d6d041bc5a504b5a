/*
 * Mutable holder for a text style's layout and color values: size, gravity, margins, background
 * and color array, a parent, a child list, a start and end index range and a selected index. All
 * fields are public; the getters only return size and range values.
 */
package app.core;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class TextStyle2 {

    public static final int NONE = 0;
    public static final int INVALID = -1;

    public int gravity;
    public int height;
    public int width;
    /**
     * The reference is final, so children are added to or removed from this same list.
     */
    public final List<TextStyleItem> children = new ArrayList<>();
    @ColorInt
    public int backgroundColor;
    @ColorInt
    public int[] colors = null;
    public TextStyleItem parentStyle;
    public int startIndex = 0;
    public int endIndex = 0;

    /**
     * Starts at INVALID (-1) until an index is assigned.
     */
    public int selectedIndex = INVALID;
    public int marginLeft;
    public int marginTop;
    public boolean visible;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }
}
