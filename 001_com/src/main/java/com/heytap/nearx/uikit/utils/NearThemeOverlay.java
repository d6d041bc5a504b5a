package com.heytap.nearx.uikit.utils;

import android.content.Context;

/**
 * Applies the UI kit's theme overlays to a context. This app ships no overlay, so applying keeps the
 * context's own theme.
 */
public class NearThemeOverlay {
    private static final NearThemeOverlay INSTANCE = new NearThemeOverlay();

    private NearThemeOverlay() {
    }

    public static NearThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Context context) {
        // no overlay is configured: the context keeps its theme
    }
}
