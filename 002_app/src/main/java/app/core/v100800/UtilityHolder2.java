/*
 * Holds no state; its public constructor ignores the flag and chains to the private one.
 */
package app.core.v100800;

public final class UtilityHolder2 {

    public UtilityHolder2(int flag) {
        this();
    }

    private UtilityHolder2() {}

}
