package app.core;

/** A 2D point represented by double 'x' and 'y'. */
public class DoublePoint {

  /** The X coordinate. */
  public double x;
  /** The Y coordinate. */
  public double y;
}
