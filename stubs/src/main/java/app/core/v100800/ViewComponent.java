// Stand-in for the card render engine's ViewComponent, the base of components that build their own view (the engine is a renderer
// and is not rebuilt here): called members only. It keeps what the engine hands in and the colours set on it; attributes it does not
// take itself are refused; its colour is the colour engine's pick between the colour and the theme colour.
package app.core.v100800;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.nearme.instant.colorist.UxColorist;

import java.util.Map;

import org.brivirel.render.RootView;
import org.brivirel.runtime.HapEngine;

public abstract class ViewComponent extends BaseComponent {
    public final Context context;
    public final BaseComponent parent;
    public final ComponentCallback2 componentCallback;
    public final Map<String, Object> attributes;
    /** True while the engine applies a batch of attributes. */
    public boolean batchApplying;
    public final ColorResolver resolver = new ColorResolver();

    public ViewComponent(HapEngine containerContext, Context context, BaseComponent parent, int ref,
            ComponentCallback2 callback, Map<String, Object> attributes) {
        this.context = context;
        this.parent = parent;
        this.ref = ref;
        this.componentCallback = callback;
        this.attributes = attributes;
    }

    public abstract View createView();

    public void onBatchApplyAttrsStart() {
        batchApplying = true;
    }

    public void onBatchApplyAttrsEnd() {
        batchApplying = false;
    }

    public void onViewDestroy() {
    }

    /** Attributes the component does not take itself; none without the engine. */
    public boolean applyAttribute(Object value, String key) {
        return false;
    }

    /** The page's sizes the attribute values are read in. */
    public PageInfo getAttrContext() {
        RootView rootView = getCardRootView();
        return rootView != null ? rootView.getViewPortRuler() : null;
    }

    public Uri resolveUri(String source) {
        return toUri(source);
    }

    public void applyColor(String color) {
        resolver.color = color;
    }

    public void applyThemeColor(String themeColor) {
        resolver.themeColor = themeColor;
    }

    public ColorResolver getResolver() {
        return resolver;
    }

    public class ColorResolver {
        public String color;
        public String themeColor;

        public int resolveColor(int defaultColor) {
            View rootView = getCardRootView();
            return UxColorist.findBestColorForSpecial(color, themeColor, isForceInspiration(), defaultColor,
                    rootView != null ? rootView.hashCode() : 0);
        }
    }
}
