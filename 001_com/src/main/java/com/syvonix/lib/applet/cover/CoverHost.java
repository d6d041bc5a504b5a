/*
 * Hosts child covers inside a single frame-based cover view, and hands out its own CoverAdapter
 * and callback to whatever drives it. The public constructor first builds the adapter through the
 * private one, then attaches the host to the parent. Covers added later inherit the host's
 * in-scroll flag.
 */
package com.syvonix.lib.applet.cover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvonix.lib.applet.apppage.PageCore;
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @desc 承载子封面的封面容器
 */
@SuppressLint("ViewConstructor")
public final class CoverHost extends AbstractCoverView<CoverAdapter> {

    @NotNull
    private final CoverAdapter coverAdapter;
    @Nullable
    private final Cover.CoverCallback callback;

    /**
     * The delegation order matters: the adapter and callback are set by the private constructor
     * before attachTo runs, so attachTo can already reach them through getCoverAdapter and
     * getCallback.
     */
    public CoverHost(@NotNull Context context, @NotNull FrameLayout parent, @NotNull final CoverParams coverParams, @Nullable PageCore pageCore,
                     @Nullable Cover.CoverCallback callback) {
        this(context, callback);
        attachTo(parent, coverParams, pageCore);
    }

    private CoverHost(@NotNull Context context, @Nullable Cover.CoverCallback callback) {
        super(context);
        this.callback = callback;
        // The host is passed twice, so the adapter is bound back to this same instance in both
        // roles.
        this.coverAdapter = new CoverAdapter(context, this, this);
    }

    @NotNull
    @Override
    public CoverAdapter getCoverAdapter() {
        return coverAdapter;
    }

    /**
     * Covers that are not Views are silently ignored. A View cover first copies the host's
     * in-scroll setting into its own params, so a child in a scrolling host is marked the same
     * way, and is then added at wrap-content size.
     */
    @Override
    public void addCover(@NotNull final Cover<? extends BaseCover> cover) {
        if (cover instanceof View) {
            cover.getCoverParams().setInScrollCoverView(getCoverParams().getInScrollCoverView());
            addView((View) cover, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public Cover.CoverCallback getCallback() {
        return callback;
    }

}
