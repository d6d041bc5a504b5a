package app.core.v100800;

/**
 * Companion of NoOpHolder; the int only selects the constructor.
 */
public final class NoOpHolderCompanion {
    public NoOpHolderCompanion(int marker) {
    }
}
