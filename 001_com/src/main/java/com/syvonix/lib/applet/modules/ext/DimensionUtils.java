/*
 * Converts between dp, sp and pixels using a Context's display metrics, with View overloads that
 * delegate through the view's own context. Conversions to pixels multiply by density and truncate,
 * while conversions from pixels divide and keep the float.
 */
package com.syvonix.lib.applet.modules.ext;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class DimensionUtils {
    public static final int dipToPx(@NotNull Context $this$dip, int size) {
        Intrinsics.checkNotNullParameter($this$dip, "$this$dip");
        Resources resources = $this$dip.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // The cast truncates toward zero rather than rounding: 10 dp at density 2.75 is 27.5 and
        // becomes 27.
        return (int) (size * resources.getDisplayMetrics().density);
    }

    public static final float pxToDip(@NotNull Context $this$px2dip, int px) {
        Intrinsics.checkNotNullParameter($this$px2dip, "$this$px2dip");
        Resources resources = $this$px2dip.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // Returns a float, so 27 px at density 2.75 gives about 9.82 dp, not a whole number.
        return px / resources.getDisplayMetrics().density;
    }

    public static final float pxToSp(@NotNull Context $this$px2sp, int px) {
        Intrinsics.checkNotNullParameter($this$px2sp, "$this$px2sp");
        Resources resources = $this$px2sp.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // scaledDensity also carries the user's font size setting, so the same pixels give a
        // smaller sp value when fonts are enlarged.
        return px / resources.getDisplayMetrics().scaledDensity;
    }

    public static final int dipFloatToPx(@NotNull Context $this$dip, float size) {
        Intrinsics.checkNotNullParameter($this$dip, "$this$dip");
        Resources resources = $this$dip.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // Same as dipToPx but accepts fractional dp: 1.5 dp at density 3 gives 4 px, since 4.5 is
        // truncated.
        return (int)(size * resources.getDisplayMetrics().density);
    }

    public static final float viewPxToSp(@NotNull View $this$px2sp, int px) {
        Intrinsics.checkNotNullParameter($this$px2sp, "$this$px2sp");
        Context context = $this$px2sp.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return pxToSp(context, px);
    }

    public static final int viewDipToPx(@NotNull View $this$dip, int size) {
        Intrinsics.checkNotNullParameter($this$dip, "$this$dip");
        Context context = $this$dip.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return dipToPx(context, size);
    }

    public static final int viewDipFloatToPx(@NotNull View $this$dip, float size) {
        Intrinsics.checkNotNullParameter($this$dip, "$this$dip");
        Context context = $this$dip.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return dipFloatToPx(context, size);
    }
}
