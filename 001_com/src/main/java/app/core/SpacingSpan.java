package app.core;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** Spaces the letters of the text it spans by the given number of pixels. */
public class SpacingSpan extends MetricAffectingSpan {
    private final int spacing;

    public SpacingSpan(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        // The paint's letter spacing is in ems: pixels over the text size.
        float textSize = paint.getTextSize();
        if (textSize > 0) {
            paint.setLetterSpacing(spacing / textSize);
        }
    }
}
