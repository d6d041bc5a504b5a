/*
 * Stateless holder whose int constructor ignores marker and calls the private one.
 */
package app.core.v100800;

public final class UtilityHolder {

    private UtilityHolder() {
    }

    public UtilityHolder(int marker) {
        this();
    }
}
