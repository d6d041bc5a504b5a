/*
 * Holds a text style, turns it into spans covering a whole string, and applies them to a
 * SpannableString. Most setters maintain a sticky changed flag: it becomes true when a new value
 * differs and stays true until setChanged(false). The font-related setters create the font from a
 * default through initFont before changing it. buildSpans reads only color, fontSize, spacing,
 * font and decoration; lineHeight, fontFamily and extraSpan are stored but not turned into spans
 * here.
 */
package app.core;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.brivirel.common.utils.ColorUtil;
import org.brivirel.common.utils.FloatUtil;
import org.brivirel.widgets.text.CustomTypefaceSpan;

public class TextStyle {

    /**
     * Once true, setters never reset it; only setChanged clears it.
     */
    public boolean changed;

    public String color; // 颜色字符串

    public int fontSize; // 单位px

    public String fontFamily;

    public FontSettings font;

    public float lineHeight;

    public int spacing;

    /**
     * 1 selects underline and 2 strikethrough. Any other value adds no decoration span.
     */
    public int decoration = 0;

    public org.brivirel.widgets.text.ExtraSpan extraSpan;

    public TextStyle() {
    }

    /**
     * Entries are added in the order color, size, spacing, typeface, decoration, and each covers 0
     * to textLen. A negative length yields an empty list; zero still yields entries.
     */
    public final List<SpanEntry> buildSpans(int textLen) {
        List<SpanEntry> spans = new LinkedList<>();
        if (textLen < 0) {
            return spans;
        }

        if (!TextUtils.isEmpty(color)) {
            spans.add(new SpanEntry(0, textLen, new ForegroundColorSpan(ColorUtil.getColor(color))));
        }
        if (fontSize > 0) {
            spans.add(new SpanEntry(0, textLen, new AbsoluteSizeSpan(fontSize)));
        }
        if (spacing > 0) {
            spans.add(new SpanEntry(0, textLen, new SpacingSpan(spacing)));
        }
        if (font != null) {
            spans.add(
                    new SpanEntry(
                            0, textLen, new CustomTypefaceSpan(font.buildTypeface())));
        }
        if (decoration == 1) {
            spans.add(new SpanEntry(0, textLen, new UnderlineSpan()));
        } else if (decoration == 2) {
            spans.add(new SpanEntry(0, textLen, new StrikethroughSpan()));
        }
        return spans;
    }

    public Spannable toSpannable(String text) {
        if (!TextUtils.isEmpty(text)) {
            Spannable spannable = new SpannableString(text);
            List<SpanEntry> spanEntries = buildSpans(spannable.length());
            // Spans are applied in reverse build order, so the decoration span is set first and
            // the color span last.
            Collections.reverse(spanEntries);
            for (SpanEntry entry : spanEntries) {
                entry.apply(spannable);
            }
            return spannable;
        }
        // Null or empty text gets a fresh empty SpannableString with no spans.
        return new SpannableString("");
    }

    public final void initFont(FontSettings defaultFont) {
        // The default is copied only when no font exists yet. Repeated calls keep the first copy
        // and any edits made to it.
        if (font == null) {
            font = new FontSettings(defaultFont);
        }
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public int getFontSize() {
        return fontSize;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getDecoration() {
        return decoration;
    }

    public FontSettings getFont() {
        return font;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setColor(String color) {
        if (!changed) {
            // color.equals is called on the argument, so a null color throws NullPointerException.
            // Setting "#fff" twice leaves changed as it was.
            changed = !color.equals(this.color);
        }
        this.color = color;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setFontFamily(String fontFamily) {
        // This setter never touches changed, so a new family alone does not mark the style
        // changed.
        if (TextUtils.equals(fontFamily, this.fontFamily)) {
            return;
        }
        this.fontFamily = fontFamily;
    }

    public void setFontSize(int fontSize) {
        if (!changed) {
            changed = fontSize != this.fontSize;
        }
        this.fontSize = fontSize;
    }

    public void setFontWeight(int fontWeight, FontSettings defaultFont) {
        initFont(defaultFont);
        if (!changed) {
            changed = fontWeight != font.getFontWeight();
        }
        font.setFontWeight(fontWeight);
    }

    public void setTypeface(Typeface typeface, FontSettings defaultFont) {
        initFont(defaultFont);
        if (!changed) {
            // A null typeface always counts as a change, even when the font's typeface is already
            // null.
            changed = typeface == null || !typeface.equals(font.getTypeface());
        }
        font.setTypeface(typeface);
    }

    public void setFontStyle(int fontStyle, FontSettings defaultFont) {
        initFont(defaultFont);
        if (!changed) {
            changed = fontStyle != font.getFontStyle();
        }
        font.setFontStyle(fontStyle);
    }

    public void setLineHeight(float lineHeightPx) {
        if (!changed) {
            // Equality is decided by FloatUtil.floatsEqual rather than by ==.
            changed = !FloatUtil.floatsEqual(lineHeightPx, this.lineHeight);
        }
        this.lineHeight = lineHeightPx;
    }

    public void setSpacing(int spacing) {
        if (!changed) {
            changed = spacing != this.spacing;
        }
        this.spacing = spacing;
    }

    public void setDecoration(int decoration) {
        if (!changed) {
            changed = decoration != this.decoration;
        }
        this.decoration = decoration;
    }

    public static class SpanEntry {
        public int start, end;
        public Object span;

        public SpanEntry(int start, int end, Object span) {
            this.start = start;
            this.end = end;
            this.span = span;
        }

        public void apply(Spannable spannable) {
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start is covered by the
            // span, while text inserted at its end is not.
            spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
