/*
 * Supplies a cover whose content and parameter hooks are both no-ops, so only the frame set up by
 * BaseCover remains.
 */
package com.syvonix.lib.applet.cover;

import android.content.Context;
import android.widget.FrameLayout;

import com.syvonix.lib.applet.page.components.coverview.model.CoverParams;

import org.jetbrains.annotations.NotNull;

/**
 * @desc 不添加内容、也不处理参数的封面
 */
public final class FrameCover extends BaseCover {

    public FrameCover(@NotNull Context context, @NotNull Cover<FrameCover> iCover, @NotNull FrameLayout coverView) {
        super(context, iCover, coverView);
    }

    /**
     * Left empty on purpose, so nothing is placed into the content view.
     */
    @Override
    public void attachContentView(@NotNull FrameLayout contentView) {

    }

    @Override
    public void applyCoverParams(@NotNull CoverParams coverParams) {

    }
}
