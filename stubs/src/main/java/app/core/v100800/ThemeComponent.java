// Stand-in for the card render engine's ThemeComponent (the engine is a renderer and is not rebuilt here): called members only.
// A component whose colours follow its card's colour mode: it keeps what the engine hands in and the colours set on it; theming
// is its force-inspiration flag and its mode key is its card's root view (UxColorist keys modes by that view's hashCode).
package app.core.v100800;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;

import java.util.Map;

import org.brivirel.render.RootView;
import org.brivirel.runtime.HapEngine;

public abstract class ThemeComponent extends BaseComponent {
    public final Context viewContext;
    public final BaseComponent parent;
    public final ComponentCallback2 componentCallback;
    public final Map<String, Object> attributes;
    /** The engine's default stroke width; 0 without it. */
    public int defaultStrokeWidth;
    public final ThemeStyle themeStyle = new ThemeStyle();
    public String color;

    public ThemeComponent(HapEngine containerContext, Context context, BaseComponent parent, int ref,
            ComponentCallback2 callback, Map<String, Object> attributes) {
        this.viewContext = context;
        this.parent = parent;
        this.ref = ref;
        this.componentCallback = callback;
        this.attributes = attributes;
    }

    public void invokeMethod(String methodName, ArrayMap args) {
    }

    /** Attributes the component does not take itself; none without the engine. */
    public boolean setAttribute(Object attribute, String key) {
        return false;
    }

    public PageInfo getPageInfo() {
        RootView rootView = getCardRootView();
        return rootView != null ? rootView.getViewPortRuler() : null;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setThemeColor(String themeColor) {
        this.themeStyle.themeColor = themeColor;
    }

    public boolean isThemeEnabled() {
        return isForceInspiration();
    }

    public int getThemeMode() {
        View rootView = getCardRootView();
        return rootView != null ? rootView.hashCode() : 0;
    }

    public abstract void onThemeChanged();

    public abstract boolean needsThemeUpdate();

    public abstract View createViewImpl();

    public static class ThemeStyle {
        public String themeColor;
    }
}
