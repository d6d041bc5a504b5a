/*
 * Singleton parser that turns the next JSON value into a PointF scaled by the given factor. It
 * accepts an array, an object or a bare number.
 */
package app.core.v100800;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader$Token;

public final class PointValueParser implements ValueParser {
    public static final PointValueParser INSTANCE = new PointValueParser();

    private PointValueParser() {
    }

    @Override
    public final Object parse(com.airbnb.lottie.parser.moshi.a_2 reader, float scale) {
        PointF point;
        JsonReader$Token token = reader.T();
        if (token == JsonReader$Token.BEGIN_ARRAY) {
            point = JsonValues.readPoint(reader, scale);
        } else if (token == JsonReader$Token.BEGIN_OBJECT) {
            point = JsonValues.readPoint(reader, scale);
        } else if (token == JsonReader$Token.NUMBER) {
            // A bare number builds the point from two successive N calls, each multiplied by
            // scale. It then keeps calling X while G returns true.
            point = new PointF(((float) reader.N()) * scale, ((float) reader.N()) * scale);
            while (reader.G()) {
                reader.X();
            }
        } else {
            // Any other token is rejected with an exception that names it.
            throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
        }
        return point;
    }
}
