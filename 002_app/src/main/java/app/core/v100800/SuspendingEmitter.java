/*
 * Abstract contract for emitting one value or every value of an iterator, with each call taking a
 * continuation.
 */
package app.core.v100800;

import java.util.Iterator;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class SuspendingEmitter {
    public abstract CoroutineSingletons tryEmit(Object obj, SuspendContinuation continuation);

    public abstract Object emitAll(Iterator it, SuspendContinuation continuation);
}
