/*
 * Provides a FrameLayout tied to a PageCore, created with that page's context and exposing the
 * page through a getter.
 */
package com.syvonix.lib.applet.page.embedded;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

import com.syvonix.lib.applet.apppage.PageCore;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public final class EmbeddedPageLayout extends FrameLayout {
    @NotNull
    private final PageCore pageCore;

    public EmbeddedPageLayout(@NotNull PageCore pageCore) {
        super(pageCore.getContext());
        this.pageCore = pageCore;
    }

    /**
     * Passing true makes the layout fully transparent. Passing false does nothing, so it never
     * restores an alpha value set earlier.
     */
    public final void setEmbedded(boolean embedded) {
        if (embedded) {
            setAlpha(0.0f);
        }
    }

    @NotNull
    public final PageCore getPageCore() {
        return pageCore;
    }
}
