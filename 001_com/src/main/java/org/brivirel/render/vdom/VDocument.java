package org.brivirel.render.vdom;

import org.brivirel.component.Component;
import org.brivirel.component.Container;

/**
 * A page's document: the tree of its components under the root (a DocComponent). An element's id
 * is its component's ref.
 */
public class VDocument {
    protected DocComponent mComponent;

    public VDocument(DocComponent component) {
        mComponent = component;
    }

    /** The element whose component has that ref; null when none has it. */
    public VElement getElementById(int id) {
        Component component = findComponent(mComponent, id);
        return component == null ? null : new VElement(component);
    }

    private static Component findComponent(Component component, int ref) {
        if (component == null || component.getRef() == ref) {
            return component;
        }
        if (component instanceof Container) {
            for (Object child : ((Container) component).getChildren()) {
                Component found = findComponent((Component) child, ref);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Destroys the document's components. */
    public void destroy() {
        if (mComponent != null) {
            mComponent.destroy();
            mComponent = null;
        }
    }
}
