package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one value of an animation file at the given scale (lottie's own ValueParser is package-private).
 */
public interface ValueParser<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}
