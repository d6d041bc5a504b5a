/*
 * The public constructor ignores its int argument and delegates to the private empty one.
 */
package app.core.v100800;

public final class ReservedHolder3 {
    public ReservedHolder3(int i) {
        this();
    }

    private ReservedHolder3() {
    }
}
