package com.heytap.tbl.webkit;

/**
 * A message the page wrote to its JavaScript console.
 */
public class ConsoleMessage extends android.webkit.ConsoleMessage {
    public ConsoleMessage(String message, String sourceId, int lineNumber, MessageLevel messageLevel) {
        super(message, sourceId, lineNumber, messageLevel);
    }
}
