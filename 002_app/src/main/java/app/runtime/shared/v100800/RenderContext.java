package app.runtime.shared.v100800;

import android.content.Context;
import android.view.View;

import app.core.v100800.ComponentRegistry;
import app.core.v100800.RootComponent;

import org.brivirel.bridge.HybridView;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;

/**
 * A lite card page's root component (RootView builds a RootComponent for its other pages) and what it renders in: the view that shows it (its viewport ruler converts the page's design units).
 */
public final class RenderContext extends RootComponent {
    public final HybridView view;

    public RenderContext(HapEngine engine, Context themeContext, int pageId, ComponentRegistry componentCallback, HybridView view,
            AppInfo appInfo) {
        super(engine, themeContext, pageId, componentCallback, (View) view, appInfo);
        this.view = view;
    }
}
