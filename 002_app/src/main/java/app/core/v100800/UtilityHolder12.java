package app.core.v100800;

/**
 * Class with no members; its public int constructor ignores the argument.
 */
public final class UtilityHolder12 {
    public UtilityHolder12(int i) {
        this();
    }

    private UtilityHolder12() {
    }
}
