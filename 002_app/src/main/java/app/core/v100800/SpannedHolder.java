package app.core.v100800;

import android.text.SpannableString;

/**
 * Holder for spanned text content and its source reference.
 */
public final class SpannedHolder {

    /**
     * The spanned text content.
     */
    public SpannableString text;

    public LeakGuard source;

    /**
     * The int argument is ignored. Both fields start null until set by the caller.
     */
    public SpannedHolder(int i) {
        this();
    }

    private SpannedHolder() {
    }
}
