/*
 * Extends n and adds increment, which reads the newest buffered number and emits it plus delta.
 */
package app.core.v100800;

import kotlinx.coroutines.channels.BufferOverflow;

public final class SharedFlowBuffer extends kotlinx.coroutines.flow.n implements CountStateFlow {
    public SharedFlowBuffer(BufferOverflow bufferOverflow) {
        super(bufferOverflow);
    }

    // Emits the last buffered value plus delta.
    public final void increment(int delta) {
        // Reading and emitting under this object's lock keeps concurrent increments from
        // interleaving between the two steps.
        synchronized (this) {
            Object[] buffer = n;
            NullChecks.checkNotNull(buffer);
            // ANDing with buffer.length - 1 wraps the index into the array; for a length of 8 and
            // an index of 9 it picks slot 1.
            int index = (int) (o + (int) (p() + q - o) - 1L);
            c(((Number) buffer[buffer.length - 1 & index]).intValue() + delta);
        }
    }
}
