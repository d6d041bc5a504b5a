// Stand-in for the card render engine's layout node (the engine's flex layout is a renderer and is not rebuilt here): called members only.
// Holds the size the engine laid the widget out at, and the size a widget asks for.
package app.core.v100800;

public class AnimatorWriter {
    public float width;
    public float height;

    /** The laid-out height (read as the layout's first size). */
    public float getLayoutX() {
        return height;
    }

    /** The laid-out width. */
    public float getLayoutY() {
        return width;
    }

    /** Asks for a width. */
    public void setPositionTop(float width) {
        this.width = width;
    }

    /** Marks the node for a new measure; without the engine there is no laid-out size to drop. */
    public void reset() {
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
