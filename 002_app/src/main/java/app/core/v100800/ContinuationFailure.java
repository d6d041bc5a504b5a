/*
 * An exceptional result carrying a throwable and a flag, plus a volatile _resumed int starting at
 * 0 that RESUMED_UPDATER can change atomically.
 */
package app.core.v100800;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ContinuationFailure extends ExceptionalResult 
{

    public static final AtomicIntegerFieldUpdater RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ContinuationFailure.class, "_resumed");
    private volatile int _resumed;

    public ContinuationFailure(SuspendedCall continuation, Throwable throwable, boolean flag)
    {
        super(flag, throwable);
        _resumed = 0;
    }
}
