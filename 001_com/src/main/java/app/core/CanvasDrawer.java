package app.core;

import android.graphics.Canvas;

/**
 * Draws its content onto a Canvas that the caller provides.
 */
public interface CanvasDrawer {

  /** @param canvas The {@link Canvas} to use for drawing. */
  void draw(Canvas canvas);
}
