/*
 * The public constructor ignores its int and only runs the private one.
 */
package app.core.v100800;

public final class Constants5 {
    private Constants5() {
    }

    public Constants5(int marker) {
        this();
    }
}
