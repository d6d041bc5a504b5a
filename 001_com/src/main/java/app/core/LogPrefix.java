package app.core;

/**
 * The prefix that names the process part (for example "platform:") of this process's log lines.
 */
public class LogPrefix {
    public static volatile String prefix = "";

    public static void set(String value) {
        prefix = value == null ? "" : value;
    }

    public static String get() {
        return prefix;
    }
}
