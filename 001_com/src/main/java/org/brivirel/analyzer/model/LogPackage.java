/*
 * Plain data holder for a batch of log entries, each with a level, type and message. Fields are
 * public and mutable, and the entry list reference is stored as passed.
 */
package org.brivirel.analyzer.model;

import java.util.List;

public class LogPackage {

    public @interface LogLevel {
    }

    public @interface LogType {
    }

    public static final int LEVEL_DEFAULT = 0;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_INFO = 1;
    public static final int TYPE_ERROR = 2;
    public int level;
    public List<LogEntry> entries;

    public LogPackage(List<LogEntry> entries) {
        // Uses level -1, which differs from LEVEL_DEFAULT (0).
        this(-1, entries);
    }

    public LogPackage(int level,
                      List<LogEntry> entries) {
        this.level = level;
        this.entries = entries;
    }

    public static class LogEntry {
        public
        @LogLevel
        int level;
        public
        @LogType
        int type;
        public String message;

        public LogEntry(@LogLevel int level,
                        @LogType int type, String message) {
            this.level = level;
            this.type = type;
            this.message = message;
        }
    }
}
