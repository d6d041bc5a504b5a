/*
 * Empty Logger3 implementation whose public constructor ignores its int and delegates to the
 * private one.
 */
package app.core.v100800;

public final class NoArgHolder implements Logger3 {
  public NoArgHolder(int marker) {
    this();
  }

  private NoArgHolder() {
  }
}
