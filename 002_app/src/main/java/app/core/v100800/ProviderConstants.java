/*
 * Stateless class; its public constructor ignores the int and delegates to the private one.
 */
package app.core.v100800;

public final class ProviderConstants {

    public ProviderConstants(int i) {
        this();
    }

    private ProviderConstants() {
    }
}
