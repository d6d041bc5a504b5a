package app.core;

import java.util.Map;

/** Where the runtime's analyzer statistics ("analyzer_statistics") are reported: an event of a topic with its extras. */
public interface EventSink {
    void report(String topic, String event, Map<String, String> extras);
}
