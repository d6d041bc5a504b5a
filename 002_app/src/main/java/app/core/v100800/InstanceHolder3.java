/*
 * Stateless singleton; the private constructor means INSTANCE is the only instance.
 */
package app.core.v100800;

public final class InstanceHolder3 {
  public static final InstanceHolder3 INSTANCE = new InstanceHolder3();

  private InstanceHolder3() {
  }
}
