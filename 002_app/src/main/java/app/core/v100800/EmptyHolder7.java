package app.core.v100800;

/**
 * Singleton with no members; the private constructor makes INSTANCE the only instance.
 */
public final class EmptyHolder7 {
    public static final EmptyHolder7 INSTANCE = new EmptyHolder7();

    private EmptyHolder7() {
    }
}
