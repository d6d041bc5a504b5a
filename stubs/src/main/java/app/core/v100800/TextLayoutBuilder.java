// Stand-in for the card render engine's TextLayoutBuilder, the text component's layout builder (the engine is a renderer and is not rebuilt here): called members only.
// Lays the text out with one paint in the measure width; the last layout is kept until the text, size or width changes, or a full build is asked for.
package app.core.v100800;

import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class TextLayoutBuilder {
    public final MeasureParams measureParams = new MeasureParams();
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public CharSequence text;
    /** True: a kept layout may be reused (a measure); false: the next build lays the text out again. */
    public boolean measureOnly;
    public Layout cachedLayout;

    public void setText(CharSequence text) {
        if (!TextUtils.equals(this.text, text)) {
            this.text = text;
            cachedLayout = null;
        }
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextSize(int size) {
        if (paint.getTextSize() != size) {
            paint.setTextSize(size);
            cachedLayout = null;
        }
    }

    /** The text laid out in the measure width: all of it when exactly (mode 1), else the text's own width, at most the width when at most (2). */
    public Layout build() {
        if (measureOnly && cachedLayout != null) return cachedLayout;
        if (text == null) return null;
        int width = measureParams.width;
        if (measureParams.widthMode != 1) {
            int wanted = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
            width = measureParams.widthMode == 2 ? Math.min(wanted, width) : wanted;
        }
        cachedLayout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 0)).build();
        return cachedLayout;
    }
}
