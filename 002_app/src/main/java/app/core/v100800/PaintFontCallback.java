/*
 * Wraps a FontCallback so that a retrieved typeface is first applied to the TextPaint through the
 * TextAppearance and then forwarded. Failures pass straight through and leave the paint unchanged.
 */
package app.core.v100800;

import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintFontCallback extends FontCallback {
    public final TextAppearance applier;
    public final TextPaint paint;
    public final FontCallback delegate;

    public PaintFontCallback(TextAppearance applier, TextPaint paint, FontCallback delegate) {
        this.applier = applier;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFontRetrievalFailed(int errorCode) {
        delegate.onFontRetrievalFailed(errorCode);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isFallback) {
        // Applying before forwarding means the delegate already sees the paint using the new
        // typeface.
        applier.applyTypefaceToPaint(paint, typeface);
        delegate.onFontRetrieved(typeface, isFallback);
    }
}
