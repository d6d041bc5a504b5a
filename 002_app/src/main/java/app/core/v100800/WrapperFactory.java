package app.core.v100800;

/**
 * wrap returns a new ResultBox holding the given object, with the fixed first argument 27.
 */
public final class WrapperFactory {

    public static ResultBox wrap(Object e) {
        return new ResultBox(27, e);
    }
}
