package app.core;

import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.function.TriFunction;

/**
 * Body of TriFunction's default andThen.
 */
public final class TriFunctionUtils {

    public static TriFunction andThen(TriFunction function, Function after) {
        Objects.requireNonNull(after);
        return new ComposedTriFunction(function, after);
    }

    /**
     * Applies function to the three arguments, then after to its result.
     */
    public static Object apply(TriFunction function, Function after, Object t, Object u, Object v) {
        return after.apply(function.apply(t, u, v));
    }
}
