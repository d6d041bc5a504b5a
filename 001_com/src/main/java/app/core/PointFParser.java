/*
 * Singleton parser that reads a PointF from Lottie JSON by delegating to JsonUtils4 with the given
 * scale.
 */
package app.core;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {
  public static final PointFParser INSTANCE = new PointFParser();

  /**
   * The private constructor makes INSTANCE the only instance.
   */
  private PointFParser() {}

  @Override
  public PointF parse(JsonReader reader, float scale) throws IOException {
    return JsonUtils4.jsonToPoint(reader, scale);
  }
}
