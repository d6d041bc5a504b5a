package app.core;

/**
 * Takes the records that the trace's watchers (activities, network, broadcasts) make.
 */
public interface TraceDataSource {
    void add(TaskRecord record);

    void flush();
}
