// Stand-in for the card render engine's DocumentNode (the engine is a renderer and is not rebuilt here): called members only.
// A node of a page's document, holding the component rendered for it.
package engine.core.common.v100800;

public class DocumentNode {
    public final Component component;

    public DocumentNode(Component component) {
        this.component = component;
    }
}
