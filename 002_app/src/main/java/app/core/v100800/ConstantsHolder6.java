/*
 * Holds one shared ConstantsHolderTwo built with 0, exposed as a static default.
 */
package app.core.v100800;

public final class ConstantsHolder6 {

  public static final ConstantsHolderTwo defaults = new ConstantsHolderTwo(0);
}
