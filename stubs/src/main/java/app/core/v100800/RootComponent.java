// Stand-in for the card render engine's RootComponent (the engine is a renderer and is not rebuilt here): called members only.
// The root of a page's component tree; without the engine it has no theme overlay.
package app.core.v100800;

import android.content.Context;

import org.brivirel.model.AppInfo;
import org.brivirel.render.DecorLayout;
import android.view.View;
import org.brivirel.runtime.HapEngine;

public class RootComponent {
    public Object themeOverlay;
    public final ComponentRegistry registry;
    private final Context context;
    private DecorLayout innerView;

    public RootComponent(HapEngine engine, Context context, int pageId, ComponentRegistry registry, View view, AppInfo appInfo) {
        this.registry = registry;
        this.context = context;
    }

    /** The page's decor view, made on first use (the engine does not lay it out here). */
    public DecorLayout getInnerView() {
        if (innerView == null) {
            innerView = new DecorLayout(context);
        }
        return innerView;
    }
}
