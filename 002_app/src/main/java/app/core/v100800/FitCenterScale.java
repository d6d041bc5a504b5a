/*
 * Scale type that scales content uniformly and centres it in a target rectangle, snapping the
 * offset to whole pixels; toString names it "fit_center".
 */
package app.core.v100800;

import android.graphics.Matrix;
import android.graphics.Rect;

public final class FitCenterScale extends ScaleType2 {
  public static final FitCenterScale INSTANCE = new FitCenterScale();

  private FitCenterScale() {
  }

  @Override
  public void computeMatrix(Matrix matrix, Rect rect, int width, int height, float offsetX, float offsetY, float contentWidth, float contentHeight) {
    // The scale is the smaller of the last two arguments, so the content fits in both directions;
    // e.g. 0.5 and 0.8 give 0.5.
    final float scaleRatio = Math.min(contentWidth, contentHeight);
    final float translateX = rect.left + (rect.width() - width * scaleRatio) * 0.5f;
    final float translateY = rect.top + (rect.height() - height * scaleRatio) * 0.5f;
    matrix.setScale(scaleRatio, scaleRatio);
    // Adding 0.5 before the int cast rounds positive offsets to the nearest pixel, e.g. 12.6
    // becomes 13.
    matrix.postTranslate((int) (translateX + 0.5f), (int) (translateY + 0.5f));
  }

  @Override
  public String toString() {
    return "fit_center";
  }
}
