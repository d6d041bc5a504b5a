/*
 * Converts Lottie JsonReader values into Android types: points scaled by a factor, lists of
 * points, opaque colors built from 0–1 components, and single floats. A float is taken either from
 * a plain number or from the first element of an array. parsePoint and parseFloat reject any other
 * token type with IllegalArgumentException.
 */
package app.core.v100800;

import android.graphics.Color;
import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.parser.moshi.JsonReader$Token;

import java.util.ArrayList;

public final class JsonValueParser {
    /**
     * Name table for the object form of a point: index 0 matches "x" and index 1 matches "y".
     */
    public static final ResultSender POINT_NAMES = ResultSender.of("x", "y");

    private JsonValueParser() {
    }

    // Accepts a flat pair of numbers, an array [x, y, ...] or an object {"x": .., "y": ..}.
    public static PointF parsePoint(JsonReader jsonReader, float scale) {
        switch (jsonReader.T()) {
            case NUMBER: {
                float x = (float) jsonReader.N();
                float y = (float) jsonReader.N();
                while (jsonReader.G()) {
                    jsonReader.X();
                }
                // Both coordinates are multiplied by scale, so 0.5 and 1.5 with scale 2 give (1.0,
                // 3.0).
                return new PointF(x * scale, y * scale);
            }
            case BEGIN_ARRAY: {
                jsonReader.a();
                float x = (float) jsonReader.N();
                float y = (float) jsonReader.N();
                while (jsonReader.T() != JsonReader$Token.END_ARRAY) {
                    jsonReader.X();
                }
                jsonReader.f();
                return new PointF(x * scale, y * scale);
            }
            case BEGIN_OBJECT: {
                jsonReader.d();
                // Absent keys keep 0, so {"y": 3} with scale 2 gives (0, 6), and a repeated key
                // keeps its last value.
                float x = 0.0f;
                float y = 0.0f;
                while (jsonReader.G()) {
                    int index = jsonReader.V(POINT_NAMES);
                    // Names other than x and y are passed over without changing either coordinate.
                    if (index != 0) {
                        if (index != 1) {
                            jsonReader.W();
                            jsonReader.X();
                            continue;
                        }
                        y = parseFloat(jsonReader);
                        continue;
                    }
                    x = parseFloat(jsonReader);
                }
                jsonReader.A();
                return new PointF(x * scale, y * scale);
            }
            default:
                throw new IllegalArgumentException("Unknown point starts with " + jsonReader.T());
        }
    }

    public static ArrayList parsePointList(JsonReader jsonReader, float f) {
        ArrayList arrayList = new ArrayList();
        jsonReader.a();
        // The loop runs only while the reader reports BEGIN_ARRAY, so each point in the list must
        // itself be written as an array.
        while (jsonReader.T() == JsonReader$Token.BEGIN_ARRAY) {
            jsonReader.a();
            arrayList.add(parsePoint(jsonReader, f));
            jsonReader.f();
        }
        jsonReader.f();
        return arrayList;
    }

    public static int parseColor(JsonReader jsonReader) {
        jsonReader.a();
        // Components are 0–1 values scaled to 0–255 and truncated, so 0.5 becomes 127.
        int red = (int) (jsonReader.N() * 255.0d);
        int green = (int) (jsonReader.N() * 255.0d);
        int blue = (int) (jsonReader.N() * 255.0d);
        while (jsonReader.G()) {
            jsonReader.X();
        }
        jsonReader.f();
        // Alpha is always 255, and only the first three components feed into the color.
        return Color.argb(255, red, green, blue);
    }

    public static float parseFloat(JsonReader jsonReader) {
        JsonReader$Token token = jsonReader.T();
        switch (token) {
            case NUMBER:
                return (float) jsonReader.N();
            case BEGIN_ARRAY: {
                jsonReader.a();
                float value = (float) jsonReader.N();
                while (jsonReader.G()) {
                    jsonReader.X();
                }
                jsonReader.f();
                return value;
            }
            default:
                throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
    }
}
