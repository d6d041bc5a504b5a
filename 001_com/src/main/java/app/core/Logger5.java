/*
 * Logging contract with debug, info and warn levels, each taking a component, a message and a
 * forceToFile flag.
 */
package app.core;

public interface Logger5 {
    void debug(String component, String message, boolean forceToFile);
    void info(String component, String message, boolean forceToFile);
    void warn(String component, String message, boolean forceToFile);
}
