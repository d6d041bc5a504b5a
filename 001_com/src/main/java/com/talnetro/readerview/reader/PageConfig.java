package com.talnetro.readerview.reader;

import android.content.Context;

/**
 * The reader page's top and bottom padding (px). The reader's settings for them are not in the
 * tree; chosen here: 16dp each.
 */
public final class PageConfig {
    private static final float PADDING_DP = 16f;

    private PageConfig() {
    }

    public static int getPaddingTop(Context context) {
        return (int) (PADDING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getPaddingBottom(Context context) {
        return (int) (PADDING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
