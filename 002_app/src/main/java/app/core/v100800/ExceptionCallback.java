package app.core.v100800;

/**
 * What a module tells the crash collector: which crashes are its own, its version and extra
 * key-values to keep with a record.
 */
public interface ExceptionCallback {
    EmptyMarker getKvProperties();

    boolean filter(Thread thread, Throwable throwable);

    String getModuleVersion();
}
