/*
 * Span on a timeline that adds start and end values to the base id and tag.
 */
package app.core.v100800;

public final class TimedSpan extends SpanBase {
  public final long start;
  public final long end;

  public TimedSpan(Timeline timeline, long id, long tag, long endValue, long value) {
    super(timeline, id, tag);
    // The fourth argument becomes start and the fifth becomes end, whatever the parameter names
    // say.
    this.start = endValue;
    this.end = value;
  }

  /**
   * The default instance has no timeline, id 1, tag 0, and start and end of 0.
   */
  public TimedSpan() {
    this(null, 1L, 0L, 0L, 0L);
  }
}
