/*
 * Has no state or behavior; the public constructor ignores its int argument.
 */
package app.core.v100800;

public final class UtilityStub {
    private UtilityStub() { }
    public UtilityStub(int unused) { }
}
