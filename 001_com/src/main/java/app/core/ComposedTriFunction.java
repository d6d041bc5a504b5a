/*
 * Runs a TriFunction and then a Function on its result, with both applying and further chaining
 * handed to TriFunctionUtils helpers.
 */
package app.core;

import java.util.function.Function;

import org.apache.commons.lang3.function.TriFunction;

/**
 * A {@link TriFunction} followed by a {@link Function}.
 */
public final class ComposedTriFunction implements TriFunction {

    public final TriFunction delegate;
    public final Function afterFunction;

    public ComposedTriFunction(final TriFunction delegate, final Function afterFunction) {
        this.delegate = delegate;
        this.afterFunction = afterFunction;
    }

    @Override
    public TriFunction andThen(final Function function) {
        // Further chaining passes this whole composition to TriFunctionUtils as the first step.
        return TriFunctionUtils.andThen(this, function);
    }

    @Override
    public final Object apply(final Object t, final Object u, final Object v) {
        return TriFunctionUtils.apply(delegate, afterFunction, t, u, v);
    }
}
