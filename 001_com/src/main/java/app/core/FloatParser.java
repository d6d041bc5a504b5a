/*
 * Singleton parser that reads a number from Lottie's JSON reader through
 * JsonUtils4.valueFromObject and multiplies it by scale.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class FloatParser implements ValueParser<Float> {
  public static final FloatParser INSTANCE = new FloatParser();

  private FloatParser() {}

  @Override public Float parse(JsonReader reader, float scale) throws IOException {
    return JsonUtils4.valueFromObject(reader) * scale;
  }
}
