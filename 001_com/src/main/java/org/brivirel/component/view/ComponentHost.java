package org.brivirel.component.view;

import org.brivirel.component.Component;

/** A view that draws a component and knows which. */
public interface ComponentHost {
    Component getComponent();

    void setComponent(Component component);
}
