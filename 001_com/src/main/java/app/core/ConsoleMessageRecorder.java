package app.core;

import android.webkit.ConsoleMessage;

/**
 * Records the web container's JS console messages (WebProChromeClient) in the log.
 */
public final class ConsoleMessageRecorder {
    private static final String TAG = "ConsoleMessageRecorder";
    private static final ConsoleMessageRecorder INSTANCE = new ConsoleMessageRecorder();

    private ConsoleMessageRecorder() {
    }

    public static ConsoleMessageRecorder getInstance() {
        return INSTANCE;
    }

    public void record(ConsoleMessage consoleMessage) {
        Logger2.debug(TAG, "%s %s (%s:%d)", consoleMessage.messageLevel(), consoleMessage.message(),
                consoleMessage.sourceId(), consoleMessage.lineNumber());
    }
}
