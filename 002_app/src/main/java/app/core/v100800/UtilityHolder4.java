package app.core.v100800;

/**
 * Holds no state; the int constructor only delegates to the private one.
 */
public final class UtilityHolder4 {

    // Public entry point; the argument is not used.
    public UtilityHolder4(int ignored) {
        this();
    }

    private UtilityHolder4() { }
}
