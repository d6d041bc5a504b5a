package app.core.v100800;

/** One crash a module's collector claimed: the module, the thread and the throwable, and when. */
public final class ExceptionRecord {
    public final long moduleId;
    public final String threadName;
    public final Throwable throwable;
    public final long time = System.currentTimeMillis();

    public ExceptionRecord(long moduleId, String threadName, Throwable throwable) {
        this.moduleId = moduleId;
        this.threadName = threadName;
        this.throwable = throwable;
    }
}
