// Stand-in for the card render engine's BaseComponent (the engine is a renderer and is not rebuilt here): called members only.
// A component of a page's tree that other components hang under.
package app.core.v100800;

public class BaseComponent extends BaseWidget {
}
