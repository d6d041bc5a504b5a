package app.core.v100800;

import android.text.Layout;
import android.widget.TextView;

/** Line breaking for the card placeholders' texts (API 23+): simple breaks, no hyphenation (chosen here). */
public final class TextLayoutCompat {
    public static void applyBreakStrategy(TextView view) {
        view.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
    }

    public static void applyHyphenation(TextView view) {
        view.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
    }
}
