/*
 * Stateless class whose public int constructor ignores its argument and delegates to the private
 * no-argument constructor.
 */
package app.core.v100800;

public final class StubHolder {
    public StubHolder(int i) {
        this();
    }

    private StubHolder() {
    }
}
