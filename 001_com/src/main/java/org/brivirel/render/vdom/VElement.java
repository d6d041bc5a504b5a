package org.brivirel.render.vdom;

import org.brivirel.component.Component;

/** An element of a page's document: the component rendered for it. */
public class VElement {
    protected final Component mComponent;

    public VElement(Component component) {
        mComponent = component;
    }

    public Component getComponent() {
        return mComponent;
    }
}
