/*
 * Abstract base type that makes its subclasses coroutine Flow implementations.
 */
package app.core.v100800;

import kotlinx.coroutines.flow.Flow;

public abstract class BaseTextMatcher implements Flow {
}
