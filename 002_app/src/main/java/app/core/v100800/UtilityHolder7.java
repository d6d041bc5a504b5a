/*
 * Final class with no state; its public int constructor ignores its argument.
 */
package app.core.v100800;

public final class UtilityHolder7 {
    public UtilityHolder7(int i) {
        this();
    }

    private UtilityHolder7() {
    }
}
