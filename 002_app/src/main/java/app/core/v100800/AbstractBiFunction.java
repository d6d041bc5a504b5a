/*
 * Abstract base for raw BiFunction implementations that adds no members of its own.
 */
package app.core.v100800;

import java.util.function.BiFunction;

public abstract class AbstractBiFunction implements BiFunction {
}
