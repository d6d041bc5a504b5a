// Stand-in for the card render engine's ComponentRegistry (the engine is a renderer and is not rebuilt here): called members only.
// The engine's components of one RootView; without the engine it holds none.
package app.core.v100800;

import android.view.View;

public class ComponentRegistry {
    public final View rootView;

    public ComponentRegistry(View rootView) {
        this.rootView = rootView;
    }
}
