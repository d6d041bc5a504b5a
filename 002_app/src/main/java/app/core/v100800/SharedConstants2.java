/*
 * Holds one shared SharedConstantsValue built with argument 0; cannot be instantiated.
 */
package app.core.v100800;

public final class SharedConstants2 {
    public static final SharedConstantsValue instance = new SharedConstantsValue(0);

    private SharedConstants2() {
    }
}
