/*
 * Contract for work that can be cancelled, optionally by interrupting it, and then queried for
 * that state.
 */
package app.core.v100800;

public interface Cancellable {
  boolean cancel(boolean mayInterrupt);
  boolean isCancelled();
}
