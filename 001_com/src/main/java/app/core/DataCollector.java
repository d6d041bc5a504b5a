package app.core;

/**
 * Formats each record like a log line (its name as tag, its payload and extras as message, its
 * type as level) and hands it to the trace.
 */
public class DataCollector implements TraceDataSource {
    public final TraceApi trace;
    public final LogFormatter formatter = new DefaultLogFormatter();

    public DataCollector(TraceApi trace) {
        this.trace = trace;
    }

    @Override
    public void add(TaskRecord record) {
        if (trace != null && record != null) {
            String msg = DeviceInfoFormatter.buildDeviceInfo(record) + record.getPayload();
            trace.log(formatter.format(record.getName(), msg, record.getType()), record.getType());
        }
    }

    @Override
    public void flush() {
        if (trace != null) {
            trace.flush();
        }
    }
}
