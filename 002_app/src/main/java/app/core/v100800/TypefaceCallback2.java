/*
 * Font request callback that sets the collapsed typeface of the CollapsingTextHelper held in
 * holder.value on success or failure, falling back to the typeface given at construction when
 * retrieval fails.
 */
package app.core.v100800;

import android.graphics.Typeface;

public final class TypefaceCallback2 extends FontRequestCallback {

    public final Typeface typeface;
    public final ValueHolder holder;
    /**
     * Either callback sets this on whatever font callback the helper currently holds, after which
     * that callback ignores further results.
     */
    public boolean cancelled;

    public TypefaceCallback2(ValueHolder holder, Typeface typeface) {
        this.typeface = typeface;
        this.holder = holder;
    }

    @Override
    public final void onFontRetrievalFailed(final int reason) {
        if (this.cancelled) return;
        CollapsingTextHelper h = (CollapsingTextHelper) this.holder.value;
        TypefaceCallback2 fontHelper = h.fontHelper;
        if (fontHelper != null) {
            fontHelper.cancelled = true;
        }
        // The helper recalculates only when the typeface actually changes.
        if (h.collapsedTypeface != this.typeface) {
            h.collapsedTypeface = this.typeface;
            h.calculate();
        }
    }

    @Override
    public final void onFontRetrieved(final Typeface typeface, final boolean cancel) {
        if (this.cancelled) return;
        CollapsingTextHelper h = (CollapsingTextHelper) this.holder.value;
        TypefaceCallback2 fontHelper = h.fontHelper;
        if (fontHelper != null) {
            fontHelper.cancelled = true;
        }
        if (h.collapsedTypeface != typeface) {
            h.collapsedTypeface = typeface;
            h.calculate();
        }
    }
}
