/*
 * Stateless final class; the public constructor ignores its int argument and just calls the
 * private no-argument one.
 */
package app.core.v100800;

public final class ConstantsHolderA {

    public ConstantsHolderA(final int i) {
        this();
    }

    private ConstantsHolderA() {
        // do nothing
    }
}
