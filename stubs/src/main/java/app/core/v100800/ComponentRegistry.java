// Stand-in for the card render engine's ComponentRegistry (the engine is a renderer and is not rebuilt here): called members only.
// The engine's components of one RootView; without the engine it holds only those registered with it.
package app.core.v100800;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.JSEngine;

public class ComponentRegistry implements ComponentCallback2 {
    public final View rootView;

    public final ArrayList<BaseWidget> components = new ArrayList<>();

    public ComponentRegistry(View rootView) {
        this.rootView = rootView;
    }

    public void register(BaseWidget component) {
        components.add(component);
    }

    /** The registered components with the given refs, by ref; refs none has are left out. */
    public Map<Integer, BaseWidget> find(java.util.Collection<Integer> refs) {
        Map<Integer, BaseWidget> found = new java.util.LinkedHashMap<>();
        for (BaseWidget component : components) {
            if (refs.contains(component.ref)) found.put(component.ref, component);
        }
        return found;
    }

    /** Sends a component's event to the card's JS; without the engine nobody hears it. */
    public void fireEvent(int pageId, int ref, String event, Map params, HashMap options) {
    }

    /** Registers the engine's native components with a card's JS engine; without the engine there are none. */
    public static void registerComponents(JSEngine engine) {
    }
}
