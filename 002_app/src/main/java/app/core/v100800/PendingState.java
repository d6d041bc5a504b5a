/*
 * Pairs pending data with a flag saying whether it is enabled.
 */
package app.core.v100800;

public final class PendingState {

  public PendingData pendingData;

  public boolean enabled;
}
