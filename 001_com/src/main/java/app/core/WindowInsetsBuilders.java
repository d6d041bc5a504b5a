package app.core;

import android.view.WindowInsets;

// Returns a WindowInsets.Builder seeded with a copy of the given WindowInsets.
public final class WindowInsetsBuilders {

    /**
     * The builder starts from the given insets, so unset fields keep their values.
     */
    public static WindowInsets.Builder newBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
