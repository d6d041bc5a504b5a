package app.core.v100800;

import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TonalPalette;
import com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm.Variant;

public abstract class ToneCurve {

  public final Hct source;
  public final Variant variant;
  public final boolean isDark;
  public final double contrast;
  public final TonalPalette tone1;
  public final TonalPalette tone2;
  public final TonalPalette tone3;

  public ToneCurve(Hct source, Variant variant, boolean isDark, double contrast, TonalPalette tone1,
      TonalPalette tone2,
      TonalPalette tone3) {
    source.getClass();
    this.source = source;
    this.variant = variant;
    this.isDark = isDark;
    this.contrast = contrast;
    this.tone1 = tone1;
    this.tone2 = tone2;
    this.tone3 = tone3;
    TonalPalette.fromHueAndChroma(25.0, 84.0);
  }

  /**
   * Adds to the hue the shift of the range in from that holds it; to[i] belongs to the range
   * from[i]..from[i+1].
   */
  public static double interpolate(Hct color, double[] from, double[] to) {
    double a = color.getHue();
    // A single shift applies to every hue.
    if (to.length == 1) {
      return GeometryMath.normalizeAngle(a + to[0]);
    }

    // Bounds are exclusive, so a hue exactly on a boundary matches no range.
    for (int i = 0; i <= from.length - 2; i++) {
      double b = from[i];
      double c = from[i + 1];

      // Use the shift of the range that strictly contains the hue.
      if (b < a && a < c) {
        return GeometryMath.normalizeAngle(a + to[i]);
      }
    }

    // The hue lies in none of the ranges: unchanged.
    return a;
  }
}
