package app.core.v100800;

/**
 * Holds no members; the constructors only allow instances.
 */
public final class PlayerConstants {
    // The argument is unused; this only delegates to the private constructor.
    public PlayerConstants(int marker) {
        this();
    }

    private PlayerConstants() {
    }
}
