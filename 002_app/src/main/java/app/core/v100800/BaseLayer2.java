/*
 * Abstract base for Kotlin coroutine FlowCollector implementations, declaring no members.
 */
package app.core.v100800;

import kotlinx.coroutines.flow.FlowCollector;

public abstract class BaseLayer2 implements FlowCollector {
}
