/*
 * Logging contract with debug and warning levels, each with or without a throwable, plus an error
 * level that always takes one.
 */
package app.core;

public interface Logger7 {

    void debug(String message);

    void debug(String message, Throwable throwable);

    void warning(String message);

    void warning(String message, Throwable throwable);

    void error(String message, Throwable throwable);
}
