package app.core.v100800;

/** Tests one stored value. */
public interface ValueFilter {
    boolean matches(Object value);
}
