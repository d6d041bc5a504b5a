package app.core.v100800;

/**
 * Companion that AppConstants creates once when it loads; the int only selects the constructor.
 */
public final class AppConstantsCompanion {
    public AppConstantsCompanion(int marker) {
    }
}
