/*
 * A flow whose collection runs the stored two-argument block with the collector and continuation.
 * The method e passes the coroutine suspension marker through unchanged when the block suspends,
 * and otherwise returns TrackPlaceholder.INSTANCE as the completed result.
 */
package app.core.v100800;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.internal.SafeCollector;

public final class BlockFlow extends kotlinx.coroutines.flow.a_2 {
    public final Function2 block;

    public BlockFlow(Function2 block) {
        this.block = block;
    }

    @Override
    public final Object e(SafeCollector collector, Continuation continuation) {
        Object result = block.invoke(collector, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return TrackPlaceholder.INSTANCE;
    }
}
