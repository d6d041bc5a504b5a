package app.core.v100800;

import android.util.Log;

/** Keeps each record in the ExceptionStore; reporting one logs it (no crash server here). */
public final class DefaultExceptionStrategy implements ExceptionStrategy {
    @Override
    public boolean handle(ExceptionRecord record) {
        ExceptionStoreHolder.INSTANCE.add(new StoredException(record));
        return true;
    }

    @Override
    public void a(StoredException exception) {
        ExceptionRecord record = exception.record;
        Log.w("TrackException", "module " + record.moduleId + " crashed on " + record.threadName, record.throwable);
    }
}
