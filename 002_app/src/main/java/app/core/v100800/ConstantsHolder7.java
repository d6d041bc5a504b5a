/*
 * Empty class whose public constructor ignores its int and delegates to the private one.
 */
package app.core.v100800;

public final class ConstantsHolder7 {
  public ConstantsHolder7(int marker) {
    this();
  }

  private ConstantsHolder7() {
  }
}
