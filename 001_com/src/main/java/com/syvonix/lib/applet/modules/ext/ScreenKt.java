/*
 * Measures the usable height and width of an Activity's content area or of a Host container,
 * falling back to the display size when the view has not been measured. For a Host in
 * floating-window mode, the configured window size is returned instead.
 */
package com.syvonix.lib.applet.modules.ext;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;

import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.main.host.Host;

import org.jetbrains.annotations.NotNull;

/**
 * 获取当前APP应用的相关尺寸信息
 */
public final class ScreenKt {
    public static final int appScreenHeight(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$appScreenHeight");
        View contentView = activity.findViewById(android.R.id.content);
        // A missing content view, or one not yet laid out, gives 0, which switches to the display
        // metrics height.
        int height = contentView != null ? contentView.getMeasuredHeight() : 0;
        if (height == 0) {
            height = activity.getResources().getDisplayMetrics().heightPixels;
        }
        return height;
    }

    public static final int appScreenWidth(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "$this$appScreenWidth");
        View contentView = activity.findViewById(android.R.id.content);
        int width = contentView != null ? contentView.getMeasuredWidth() : 0;
        if (width == 0) {
            width = activity.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    public static final int floatAppScreenHeight(@NotNull Host host) {
        Intrinsics.checkNotNullParameter(host, "$this$floatAppScreenHeight");
        FinAppConfig.UIConfig config = host.getFinAppConfig().getUiConfig();
        FinAppConfig.UIConfig.FloatWindowConfig uiConfig = config != null ? config.getFloatWindowConfig() : null;
        // In float mode the configured height is returned as is, without looking at the container.
        if (uiConfig != null && uiConfig.floatMode) {
            return uiConfig.height;
        }
        View contentView = host.getContainerLayout();
        // Padding is taken off so only the inner area counts: measured 1000 with 50 top and 30
        // bottom padding gives 920. A result of zero or less falls back to the display height.
        int height = contentView.getMeasuredHeight() - contentView.getPaddingTop() - contentView.getPaddingBottom();
        if (height <= 0) {
            height = host.getActivity().getResources().getDisplayMetrics().heightPixels;
        }
        return height;
    }

    public static final int floatAppScreenWidth(@NotNull Host host) {
        Intrinsics.checkNotNullParameter(host, "$this$floatAppScreenWidth");
        FinAppConfig.UIConfig config = host.getFinAppConfig().getUiConfig();
        FinAppConfig.UIConfig.FloatWindowConfig uiConfig = config != null ? config.getFloatWindowConfig() : null;
        // Width follows the same float-mode rule and returns the configured width.
        if (uiConfig != null && uiConfig.floatMode) {
            return uiConfig.width;
        }
        View contentView = host.getContainerLayout();
        // Same rule as the height: inner width, with the display width when it is not positive.
        int width = contentView.getMeasuredWidth() - contentView.getPaddingLeft() - contentView.getPaddingRight();
        if (width <= 0) {
            width = host.getActivity().getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }
}
