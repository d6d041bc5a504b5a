package app.core;

/**
 * Where formatted log text goes: written with its type, flushed, started and stopped.
 */
public interface TraceApi {
    void flush();

    void log(String logs, int type);

    void start();

    void stop();
}
