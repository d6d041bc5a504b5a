/*
 * Stateless final class; the public constructor ignores its int argument and just calls the
 * private no-argument one.
 */
package app.core.v100800;

public final class ConstantsHolderB {

    public ConstantsHolderB(final int i) {
        this();
    }

    private ConstantsHolderB() {
        // do nothing
    }
}
