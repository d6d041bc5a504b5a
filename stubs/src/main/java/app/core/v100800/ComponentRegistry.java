// Stand-in for the card render engine's ComponentRegistry (the engine is a renderer and is not rebuilt here): called members only.
// The engine's components of one RootView; without the engine it holds only those registered with it.
package app.core.v100800;

import android.view.View;

import java.util.ArrayList;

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

    /** Registers the engine's native components with a card's JS engine; without the engine there are none. */
    public static void registerComponents(JSEngine engine) {
    }
}
