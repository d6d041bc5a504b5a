/*
 * Creates a PrecomputedText.Params.Builder from a TextPaint; PrecomputedText needs API level 28 or
 * later.
 */
package app.core;

import android.text.PrecomputedText;
import android.text.TextPaint;

public final class TextLayoutUtils {
  public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
    return new PrecomputedText.Params.Builder(paint);
  }
}
