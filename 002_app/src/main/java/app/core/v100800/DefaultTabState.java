/*
 * Defines a keyed element whose key is the shared DEFAULT_CONFIG, with a checked flag that starts
 * false.
 */
package app.core.v100800;

public final class DefaultTabState extends KeyedElement {
    /**
     * Built once with 0 and passed to the superclass by every instance.
     */
    public static final ElementKey DEFAULT_CONFIG = new ElementKey(0);
    public boolean checked;

    public DefaultTabState() {
        super(DEFAULT_CONFIG);
    }
}
