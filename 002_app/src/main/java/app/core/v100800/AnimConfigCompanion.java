package app.core.v100800;

/**
 * The companion of AnimConfig: created when it loads; it calls nothing on it.
 */
public final class AnimConfigCompanion {
    public AnimConfigCompanion(int marker) {
    }
}
