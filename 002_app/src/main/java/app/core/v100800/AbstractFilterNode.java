/*
 * Abstract base type that implements FlowCollector and declares nothing of its own.
 */
package app.core.v100800;

import kotlinx.coroutines.flow.FlowCollector;

public abstract class AbstractFilterNode implements FlowCollector {
}
