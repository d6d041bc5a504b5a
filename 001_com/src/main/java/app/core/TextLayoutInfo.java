/*
 * Groups a text, a Layout and a max line count set at construction; getters return them, though
 * the fields stay public and writable.
 */
package app.core;

import android.text.Layout;

public class TextLayoutInfo {
    public CharSequence text;
    public Layout layout;
    public int maxLines;

    public TextLayoutInfo(CharSequence text, Layout layout, int maxLines) {
        this.text = text;
        this.layout = layout;
        this.maxLines = maxLines;
    }

    public Layout getLayout() {
        return this.layout;
    }

    public CharSequence getText() {
        return this.text;
    }

    public int getMaxLines() {
        return this.maxLines;
    }
}
