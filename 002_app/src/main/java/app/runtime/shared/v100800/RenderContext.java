package app.runtime.shared.v100800;

import android.content.Context;

import org.brivirel.bridge.HybridView;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;

/**
 * What a lite card page renders in: the view that shows it (its viewport ruler converts the page's design units).
 */
public final class RenderContext {
    public final HybridView view;

    public RenderContext(HapEngine engine, Context themeContext, int pageId, Object componentCallback, HybridView view,
            AppInfo appInfo) {
        this.view = view;
    }
}
