// Stand-in for the card render engine's ComponentHost2 (the engine is a renderer and is not rebuilt here): called members only.
// A view that draws one engine component.
package app.core.v100800;

public interface ComponentHost2 {
    BaseWidget getComponent();

    /** The engine hands the view its component; views that keep it override this. */
    default void setComponent(BaseWidget component) {
    }
}
