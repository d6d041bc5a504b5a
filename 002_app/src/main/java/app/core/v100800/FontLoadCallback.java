/*
 * Font callback that records the outcome on a TextAppearance and forwards it to a FontCallback
 * listener. On success the retrieved typeface is first re-created with the appearance's textStyle,
 * then stored and passed on. On failure the reason code is forwarded unchanged.
 */
package app.core.v100800;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public final class FontLoadCallback extends ResourcesCompat.FontCallback {
    public final FontCallback listener;
    public final TextAppearance target;

    @Override
    public final void onFontRetrievalFailed(int i) {
        this.target.fontLoadFailed = true;
        this.listener.onFailed(i);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        TextAppearance textAppearance = this.target;
        textAppearance.typeface = Typeface.create(typeface, textAppearance.textStyle);
        this.target.fontLoadFailed = true;
        this.listener.onRetrieved(this.target.typeface, false);
    }

    public FontLoadCallback(TextAppearance textAppearance, FontCallback fontCallback) {
        super();
        this.target = textAppearance;
        this.listener = fontCallback;
    }
}
