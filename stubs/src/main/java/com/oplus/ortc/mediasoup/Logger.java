// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc.mediasoup;

/** Log levels and the log handler of the media-soup client layer. */
public class Logger {

    public enum LogLevel {
        LOG_NONE,
        LOG_ERROR,
        LOG_WARN,
        LOG_DEBUG,
        LOG_TRACE
    }

    private static LogLevel level = LogLevel.LOG_NONE;
    private static LogHandlerInterface handler;

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void setHandler(LogHandlerInterface logHandler) {
        handler = logHandler;
    }

    public interface LogHandlerInterface {
        void OnLog(LogLevel level, String tag, String message);
    }
}
