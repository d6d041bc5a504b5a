/*
 * Reads a transform from a JsonReader. parseTransform looks for the single slot of NAME_OPTIONS
 * and passes its contents to parseTransformProperties, which fills up to four parts and builds an
 * AnimatableTransform from them. Two parts come from parseAnimatableValue and two from
 * parseAnimatablePoint. Each loop calls c before and e after, and runs F then G for anything
 * unmatched.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class TransformParser {

    private TransformParser() {
    }

    public static JsonReader.Options NAME_OPTIONS = JsonReader.Options.of("");
    public static JsonReader.Options PROPERTY_OPTIONS = JsonReader.Options.of("", "", "", "");

    public static AnimatableTransform parseTransform(JsonReader reader, ResultData2 composition) throws IOException {
        AnimatableTransform animatableTransform = null;

        reader.c();
        while (reader.q()) {
            switch (reader.E(NAME_OPTIONS)) {
                case 0:
                    animatableTransform = parseTransformProperties(reader, composition);
                    break;
                default:
                    reader.F();
                    reader.G();
            }
        }
        reader.e();
        // Never returns null: if slot 0 never matches, the result is a transform whose four parts
        // are all null.
        return animatableTransform == null ? new AnimatableTransform(null, null, null, null) : animatableTransform;
    }

    public static AnimatableTransform parseTransformProperties(JsonReader reader, ResultData2 compEterosion) throws IOException {
        AnimatableValue animatableValue = null;
        AnimatableValue animatableValue2 = null;
        AnimatablePoint animatablePoint = null;
        AnimatablePoint animatablePoint2 = null;

        reader.c();
        while (reader.q()) {
            // Slots 0 and 1 fill the value parts and slots 2 and 3 the point parts, in constructor
            // order. A repeated slot overwrites the earlier result, and a slot never seen stays
            // null.
            switch (reader.E(PROPERTY_OPTIONS)) {
                case 0:
                    animatableValue = ThreadHub.parseAnimatableValue(reader, compEterosion);
                    break;
                case 1:
                    animatableValue2 = ThreadHub.parseAnimatableValue(reader, compEterosion);
                    break;
                case 2:
                    animatablePoint = ThreadHub.parseAnimatablePoint(reader, compEterosion);
                    break;
                case 3:
                    animatablePoint2 = ThreadHub.parseAnimatablePoint(reader, compEterosion);
                    break;
                default:
                    reader.F();
                    reader.G();
            }
        }
        reader.e();
        return new AnimatableTransform(animatableValue, animatableValue2, animatablePoint, animatablePoint2);
    }
}
