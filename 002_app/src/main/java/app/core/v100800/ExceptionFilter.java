package app.core.v100800;

/**
 * Decides whether an uncaught exception on a thread is filtered out.
 */
public interface ExceptionFilter {
    /**
     * @param thread    当前线程
     * @param exception 异常
     * @return 是否过滤
     */
    boolean filter(Thread thread, Throwable exception);

    EmptyMarker getKvProperties();

    String getModuleVersion();
}
