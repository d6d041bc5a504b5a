/*
 * Bean holding one required list of computed style items; the int constructor ignores its
 * argument.
 */
package app.core.v100800;

import java.util.List;

public final class ComputedStyleHolder implements Bean {

    @BeanField(required = true)
    public List<ComputedStyleItem> computedStyle;

    public ComputedStyleHolder(int i) {
        this();
    }

    private ComputedStyleHolder() {
    }
}
