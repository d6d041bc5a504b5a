/*
 * Text state in which text and subtitle both start as the given string; null or empty input is
 * stored as an empty string, and config is NoOpHolder.DEFAULT.
 */
package app.core.v100800;

import android.text.TextUtils;

public final class TextState {
    public String extra;
    public boolean expanded;
    public boolean dirty;

    public String subtitle;

    public String text;

    public final NoOpHolder config;

    public TextState(String rawText) {
        this.text = "";
        this.subtitle = "";
        NoOpHolder.Companion.getClass();
        this.config = NoOpHolder.DEFAULT;
        this.extra = "";
        this.text = TextUtils.isEmpty(rawText) ? "" : rawText;
        this.subtitle = TextUtils.isEmpty(rawText) ? "" : rawText;
    }
}
