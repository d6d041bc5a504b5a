/*
 * Declares an abstract base that implements the coroutine Flow interface and adds no members of
 * its own.
 */
package app.core.v100800;

import kotlinx.coroutines.flow.Flow;

public abstract class AbstractCompositeTask implements Flow {
}
