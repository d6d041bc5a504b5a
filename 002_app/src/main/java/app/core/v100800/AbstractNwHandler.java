/*
 * Abstract base class that implements the coroutine FlowCollector interface without adding any
 * members.
 */
package app.core.v100800;

import kotlinx.coroutines.flow.FlowCollector;

public abstract class AbstractNwHandler implements FlowCollector {
}
