/*
 * Reads a color from JSON as three or four numbers, optionally wrapped in an array, and returns a
 * packed ARGB int. A missing alpha is taken as 1, which becomes 255 only when the color is
 * normalized.
 */
package app.core;

import android.graphics.Color;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class ColorParser implements ValueParser<Integer> {
  public static final ColorParser INSTANCE = new ColorParser();

  private ColorParser() {}

  @Override
  public Integer parse(JsonReader reader, float scale) throws IOException {
    boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
    if (isArray) {
      reader.beginArray();
    }
    double r = reader.nextDouble();
    double g = reader.nextDouble();
    double b = reader.nextDouble();

    double a = 1;
    if (reader.peek() == JsonReader.Token.NUMBER) {
      a = reader.nextDouble();
    }

    if (isArray) {
      reader.endArray();
    }

    // Color values that are all 1 or less are treated as normalized and scaled to 0-255.
    if (r <= 1 && g <= 1 && b <= 1) {
      r *= 255;
      g *= 255;
      b *= 255;
      // Alpha is scaled only inside this branch, so [1, 0.5, 0, 0.5] gives argb(127, 255, 127, 0).
      if (a <= 1) {
        a *= 255;
      }
    }

    return Color.argb((int) a, (int) r, (int) g, (int) b);
  }
}
