/*
 * Declares one callback that reports an event using two strings and a flag.
 */
package app.core.v100800;

public interface EventReporter {
    void reportEvent(String arg1, String arg2, boolean arg3);
}
