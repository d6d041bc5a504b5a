/*
 * Holds an immutable triple of a component, a boolean flag and an integer position.
 */
package app.core;

import org.brivirel.component.Component;

public class ComponentRef {

    public final Component component;
    public final boolean flag;
    public final int position;

    public ComponentRef(Component c, boolean f, int p) {
        this.component = c;
        this.flag = f;
        this.position = p;
    }
}
