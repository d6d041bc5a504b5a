/*
 * Implements EventSink by silently discarding every report it receives.
 */
package app.core;

import java.util.Map;

public class EmptyEventSink implements EventSink {
    @Override
    public void report(String topic, String event, Map<String, String> extras) {
    }
}
