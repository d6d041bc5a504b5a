/*
 * Collects caption text along with style records, and turns both into a SpannableString. Each
 * SpanRecord holds a text position, a style code and an underline flag. build reads the records in
 * list order and keeps open underline, italic and colour ranges. It closes a range at the position
 * of the first later record that changes it, and closes any range still open at the end of the
 * text. backspace removes the last character and pulls records at the old end back with it. The
 * row, indent, tabOffset, rowCount, mode and links fields are set here, but build does not read
 * them.
 */
package app.core.v100800;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class RichTextBuilder {
    /**
     * Holds SpanRecord entries; build and backspace rely on their list order.
     */
    public final ArrayList spans = new ArrayList<>();
    public final ArrayList links = new ArrayList<>();
    public final StringBuilder text = new StringBuilder();
    public int mode;
    public int row;
    public int indent;
    public int tabOffset;
    public int rowCount;

    public RichTextBuilder(int mode, int rowCount) {
        this.mode = mode;
        spans.clear();
        links.clear();
        text.setLength(0);
        row = 15;
        indent = 0;
        tabOffset = 0;
        this.rowCount = rowCount;
    }

    public final void appendChar(char c) {
        this.text.append(c);
    }

    public final void backspace() {
        StringBuilder text = this.text;
        int length = text.length();
        if (length > 0) {
            text.delete(length - 1, length);
            ArrayList spans = this.spans;
            // Records that started at the removed position move back by one.
            for (int i = spans.size() - 1; i >= 0; i--) {
                SpanRecord span = (SpanRecord) spans.get(i);
                int position = span.position;
                // The loop stops at the first record, counted from the end, that is not at the old
                // end. For example, with text "ab" and records at 0 and 2, the record at 2 moves
                // to 1 and the record at 0 stays put.
                if (position != length) {
                    return;
                }
                position--;
                span.position = position;
            }
        }
    }

    public final SpannableString build() {
        SpannableStringBuilder builder = new SpannableStringBuilder(this.text);
        int length = builder.length();
        int index = 0;
        int underlineStart = -1;
        int italicStart = -1;
        // A color of -1 means no colour range is open.
        int colorStart = 0;
        int color = -1;
        int nextColor = -1;
        int italic = 0;
        while (true) {
            ArrayList spans = this.spans;
            if (index >= spans.size()) {
                break;
            }
            SpanRecord span = (SpanRecord) spans.get(index);
            boolean underlined = span.underlined;
            int style = span.style;
            // Style 8 keeps the current italic flag and colour. Style 7 turns italic on and keeps
            // the colour. Any other style turns italic off and picks its colour from STYLE_COLORS.
            if (style != 8) {
                italic = style == 7 ? 1 : 0;
                if (style != 7) {
                    nextColor = CaptionDecoder.STYLE_COLORS[style];
                }
            }
            int position = span.position;
            index++;
            // Only the last record for a given position takes effect.
            if (position == (index < spans.size() ? ((SpanRecord) spans.get(index)).position : length)) {
                continue;
            }
            // Underline opens at the first underlined record and closes at the first later record
            // that is not underlined; 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            if (underlineStart != -1 && !underlined) {
                builder.setSpan(new UnderlineSpan(), underlineStart, position, 33);
                underlineStart = -1;
            } else if (underlineStart == -1 && underlined) {
                underlineStart = position;
            }
            // StyleSpan(2) is italic, and it is opened and closed like the underline.
            if (italicStart != -1 && italic == 0) {
                builder.setSpan(new StyleSpan(2), italicStart, position, 33);
                italicStart = -1;
            } else if (italicStart == -1 && italic != 0) {
                italicStart = position;
            }
            // A colour change closes the previous colour range at this position and opens the new
            // one. For example, colour A at 0 and colour B at 5 in ten characters give A over 0 to
            // 5 here and B over 5 to 10 at the end.
            if (nextColor != color) {
                if (color != -1) {
                    builder.setSpan(new ForegroundColorSpan(color), colorStart, position, 33);
                }
                color = nextColor;
                colorStart = position;
            }
        }
        // Ranges still open are closed at the end of the text, and ranges that would be empty are
        // skipped.
        if (underlineStart != -1 && underlineStart != length) {
            builder.setSpan(new UnderlineSpan(), underlineStart, length, 33);
        }
        if (italicStart != -1 && italicStart != length) {
            builder.setSpan(new StyleSpan(2), italicStart, length, 33);
        }
        if (colorStart != length && color != -1) {
            builder.setSpan(new ForegroundColorSpan(color), colorStart, length, 33);
        }
        return new SpannableString(builder);
    }

    public final boolean isEmpty() {
        // The builder counts as empty only when it has no records, no links and no text.
        return spans.isEmpty() && links.isEmpty() && text.length() == 0;
    }

    @Override
    public final String toString() {
        return text.toString();
    }
}
