// Stand-in for the card render engine's BaseWidget, its component base (the engine is a renderer and is not rebuilt here): called members only.
// A component of a page's tree, known by its ref.
package app.core.v100800;

import android.view.View;

public class BaseWidget {
    public int ref = -1;
    /** The components of the RootView the widget is in. */
    public ComponentRegistry holder;
    /** The widget's view; null until the engine creates it. */
    public View hostView;
    /** Whether the widget's colours follow the system colour mode (its forceInspiration attribute). */
    public boolean forceInspiration;

    public boolean isForceInspiration() {
        return forceInspiration;
    }

    /** The RootView the widget is in (its registry's root view); null outside one. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getCardRootView() {
        return holder == null ? null : (T) holder.rootView;
    }
}
