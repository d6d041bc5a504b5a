package app.core.v100800;

/** What the crash handler does with a record: keep it (handle), and later report what was kept (a). */
public interface ExceptionStrategy {
    boolean handle(ExceptionRecord record);

    void a(StoredException exception);
}
