/*
 * Disposable handle for one value that a suspended emitter has placed in a SharedFlowImpl buffer;
 * dispose takes the value back out. The handle keeps the flow, the slot's absolute index, the
 * value and the continuation.
 */
package app.core.v100800;

import kotlinx.coroutines.flow.SharedFlowImpl;

public final class SharedFlowSlot implements Disposable {
	public final Continuation2 continuation;
	public final SharedFlowImpl flow;
	public final Object value;

	public final long index;

	public SharedFlowSlot(SharedFlowImpl flow, long index, Object value, CancellableContinuation2 cont) {
		super();
		this.flow = flow;
		this.index = index;
		this.value = value;
		this.continuation = cont;
	}

	@Override
	public void dispose() {
		SharedFlowImpl lock = flow;
		synchronized (lock) {
			SharedFlowImpl owner = flow;
			// Indices below the flow's head have already left the buffer, so there is nothing to
			// clear.
			if (this.index >= owner.getHead()) {
				owner = flow;
				Object[] buffer = owner.buffer;
				long slotIndex = this.index;
				// The index is masked with length minus one to find its buffer position; with
				// length 8, index 9 maps to position 1.
				int position = (int) slotIndex;
				// only clear the slot if it still holds this emitter
				if (buffer[position & buffer.length - 1] == this) {
					SharedFlowImpl target = this.flow;
					// Marks the slot empty with NO_VALUE, then asks the flow to clean up its tail,
					// all while holding the flow's lock.
					SharedFlowBuffers.setBufferAt(buffer, this.index, SharedFlowBuffers.NO_VALUE);
					target.cleanupTailLocked();
					UnitValue unit = UnitValue.INSTANCE;
				}
			}
		}
	}
}
