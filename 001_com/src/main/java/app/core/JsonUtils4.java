package app.core;

import android.graphics.PointF;

import com.airbnb.lottie.parser.FloatParser;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * The number and point readers of lottie's package-private JsonUtils, reached through lottie's public parsers that
 * wrap them.
 */
public final class JsonUtils4 {
    private JsonUtils4() {
    }

    /** A number, or the first number of an array. */
    public static float valueFromObject(JsonReader reader) throws IOException {
        return FloatParser.INSTANCE.parse(reader, 1f);
    }

    /** A point given as two numbers, an array or an x/y object, times scale. */
    public static PointF jsonToPoint(JsonReader reader, float scale) throws IOException {
        return PointFParser.INSTANCE.parse(reader, scale);
    }
}
