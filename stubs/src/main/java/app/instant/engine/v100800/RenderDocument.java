// Stand-in for the card render engine's RenderDocument (the engine is a renderer and is not rebuilt here): called members only.
// Holds the page's root component and the listener RootView sets; destroy drops both. It is the page's VDocument (RootView.getDocument).
package app.instant.engine.v100800;

import app.core.v100800.BaseWidget;
import app.core.v100800.ComponentRegistry;
import app.core.v100800.ConvertCallback;
import app.core.v100800.RootComponent;

import engine.core.common.v100800.DocumentNode;

import org.brivirel.render.vdom.VDocument;

public class RenderDocument extends VDocument {
    public RootComponent rootComponent;
    public ConvertCallback listener;

    public RenderDocument(RootComponent rootComponent) {
        // The card engine's components are no org.brivirel.component tree: the page document it
        // is has no element of that DOM.
        super(null);
        this.rootComponent = rootComponent;
    }

    /** The page's root component. */
    public RootComponent getComponent() {
        return rootComponent;
    }

    /** The page's components by ref: those of its root's registry. */
    public ComponentRegistry getComponentIndex() {
        return rootComponent.registry;
    }

    /** The node of the component with that ref among the page's components; null when none has it. */
    public DocumentNode getNodeByRef(int ref) {
        for (BaseWidget component : rootComponent.registry.components) {
            if (component.ref == ref) {
                return new DocumentNode(component);
            }
        }
        return null;
    }

    public void setListener(ConvertCallback listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        rootComponent = null;
    }
}
