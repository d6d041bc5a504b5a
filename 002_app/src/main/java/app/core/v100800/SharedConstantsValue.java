package app.core.v100800;

/**
 * The instance SharedConstants2 holds; the int only selects the constructor.
 */
public final class SharedConstantsValue {
    public SharedConstantsValue(int marker) {
    }
}
