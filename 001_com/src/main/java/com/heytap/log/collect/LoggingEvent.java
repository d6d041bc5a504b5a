package com.heytap.log.collect;

import java.util.Map;

/**
 * A collected log event; its extras (device facts such as RAMSize) are what a Layout writes after
 * the message.
 */
public class LoggingEvent {
    private final Map<String, String> extras;

    public LoggingEvent(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
