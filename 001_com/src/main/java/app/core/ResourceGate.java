/*
 * Declares state queries, a focus request and a release operation.
 */
package app.core;

public interface ResourceGate {
   boolean isOpen();

   boolean isClosed();

   boolean isRunning();

   boolean isPaused();

   boolean requestFocus(boolean enabled);

   void release();
}
