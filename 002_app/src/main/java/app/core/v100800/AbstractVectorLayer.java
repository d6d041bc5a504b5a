/*
 * Declares an abstract base that implements the coroutine FlowCollector interface and adds no
 * members.
 */
package app.core.v100800;

import kotlinx.coroutines.flow.FlowCollector;

public abstract class AbstractVectorLayer implements FlowCollector {
}
