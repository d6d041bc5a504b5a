/*
 * Empty class whose only public constructor discards the int it receives.
 */
package app.core.v100800;

public final class UtilityStubTwo {
    private UtilityStubTwo() { }
    public UtilityStubTwo(int unused) { }
}
