// Stand-in for the card render engine's BaseWidget, its component base (the engine is a renderer and is not rebuilt here): called members only.
// A component of a page's tree, known by its ref.
package app.core.v100800;

import android.net.Uri;
import android.view.View;

public class BaseWidget implements engine.core.common.v100800.Component {
    public int ref = -1;
    /** The components of the RootView the widget is in. */
    public ComponentRegistry holder;
    /** The widget's view; null until the engine creates it. */
    public View hostView;
    /** Whether the widget's colours follow the system colour mode (its forceInspiration attribute). */
    public boolean forceInspiration;
    /** The widget's corner alpha and its radius (its attributes); without the engine they stay 0. */
    public float cornerAlpha;
    public float cornerAlphaRadius;
    /** The widget's transform attributes; null until the engine sets them. */
    public app.core.TransformState transform;

    /** The widget's state flags (checked, focus, active); without the engine they are only kept. */
    public final java.util.Map<String, Object> states = new java.util.HashMap<>();

    /** The widget's style attributes by name; without the engine nothing fills them. */
    public final java.util.Map<String, Object> styles = new java.util.HashMap<>();

    /** The state a style value is picked by: the widget's state flags. */
    public java.util.Map<String, Object> getStyleContext() {
        return states;
    }

    /** The key of a style's value for the widget's states: the first state the value has that is on, else "normal". */
    public static String styleKey(StyleValue value, java.util.Map<String, Object> context) {
        for (String key : value.values.keySet()) {
            if (Boolean.TRUE.equals(context.get(key))) return key;
        }
        return "normal";
    }

    /** The page sizes a style value is read in; without the engine there is none (values read as written). */
    public PageInfo styleScope() {
        return null;
    }

    public View getView() {
        return hostView;
    }

    /** The page sizes of the card the widget is in (its root view's view port); null outside one. */
    public PageInfo getPageInfo() {
        View root = getCardRootView();
        return root instanceof org.brivirel.bridge.HybridView ? ((org.brivirel.bridge.HybridView) root).getViewPortRuler() : null;
    }

    public boolean getBool(String name) {
        return Boolean.TRUE.equals(states.get(name));
    }

    public void setState(java.util.Map<String, Object> changed) {
        states.putAll(changed);
    }

    public boolean isForceInspiration() {
        return forceInspiration;
    }

    /** The RootView the widget is in (its registry's root view); null outside one. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getCardRootView() {
        return holder == null ? null : (T) holder.rootView;
    }

    /** The card the widget renders in. */
    public final RenderContext renderContext = new RenderContext();

    public RenderContext getRenderContext() {
        return renderContext;
    }

    /** A source string as a uri: one with a scheme parses; others (plain names) answer null. */
    public Uri toUri(String source) {
        Uri uri = source == null ? null : Uri.parse(source);
        return uri == null || uri.getScheme() == null ? null : uri;
    }

    /** The context the widget's view is made in, and what it reports its events through. */
    public android.content.Context coreContext;
    public ComponentCallback2 callback;
    /** The page the widget is on; without the engine it is 0. */
    public int pageId;
    /** Whether the card fixes the widget's width / height, and whether the engine lays it out (flex). */
    public boolean widthDefined;
    public boolean heightDefined;
    public final AnimatorWriter layoutNode = new AnimatorWriter();

    public BaseWidget() {
    }

    public BaseWidget(org.brivirel.runtime.HapEngine engine, android.content.Context coreContext, BaseComponent parent, int ref,
            ComponentCallback2 callback, java.util.Map<String, Object> config) {
        this.coreContext = coreContext;
        this.ref = ref;
        this.callback = callback;
    }

    public int getPageId() {
        return pageId;
    }

    public boolean isFlexLayout() {
        return false;
    }

    /** A border width (0 left, 1 top, 2 right, 3 bottom); without the engine none. */
    public float getBorder(int side) {
        return 0f;
    }

    public Uri resolveUri(String source) {
        return toUri(source);
    }

    /** The engine's hooks: the view it makes, commands, options and event flags the base takes (none), lifecycle. */
    public View createView() {
        return null;
    }

    public void handleCommand(String command, android.util.ArrayMap params) {
    }

    public void onViewAttached(android.view.ViewGroup parent) {
    }

    public boolean setOption(Object option, String key) {
        return false;
    }

    public boolean setEventFlag(String eventName) {
        return false;
    }

    public boolean clearEventFlag(String eventName) {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** A card's render settings; without the engine its config is empty. */
    public static class RenderContext {
        public AppConfig appConfig = new AppConfig();
    }
}
