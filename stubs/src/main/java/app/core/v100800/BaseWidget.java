// Stand-in for the card render engine's BaseWidget, its component base (the engine is a renderer and is not rebuilt here): called members only.
// A component of a page's tree, known by its ref.
package app.core.v100800;

public class BaseWidget {
    public int ref = -1;
    /** The components of the RootView the widget is in. */
    public ComponentRegistry holder;
}
