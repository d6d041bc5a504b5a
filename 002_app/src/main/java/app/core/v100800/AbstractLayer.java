/*
 * Abstract base for Kotlin coroutine Flow implementations, adding no members.
 */
package app.core.v100800;

import kotlinx.coroutines.flow.Flow;

public abstract class AbstractLayer implements Flow {
}
