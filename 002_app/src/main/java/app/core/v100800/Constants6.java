/*
 * Empty class whose public constructor ignores its int and calls the private one.
 */
package app.core.v100800;

public final class Constants6 {
    public Constants6(int i) {
        this();
    }

    private Constants6() {}
}
