/*
 * Declares a receiver that takes Event2 objects through dispatch and is torn down by destroy.
 */
package app.core;

public interface EventHandler {
    void dispatch(Event2 event);

    void destroy();
}
