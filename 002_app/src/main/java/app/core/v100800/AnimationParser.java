/*
 * Parses a Lottie position property into a KeyframeSource: either one keyframe list under "k", or
 * separate float values under "x" and "y". String values for x or y are expressions, which are not
 * parsed but cause one warning on the composition.
 */
package app.core.v100800;

import com.airbnb.lottie.parser.moshi.JsonReader$Token;

import java.util.ArrayList;

public final class AnimationParser {

  /**
   * Key order sets the switch cases: "k" is 0, "x" is 1 and "y" is 2. Any other key goes to the
   * default branch.
   */
  public static final ResultSender POSITION_KEYS = ResultSender.of(
              "k", "x", "y");

  private AnimationParser() {
  }

  public static KeyframeSource parseTransform(com.airbnb.lottie.parser.moshi.b reader,
      LottieComposition composition) {
    FloatValue xValue = null, yValue = null;
    PointKeyframeList splitPosition = null;
    boolean anyAnimation = false;

    reader.d();
    while (reader.T() != JsonReader$Token.END_OBJECT) {
      switch (reader.V(POSITION_KEYS)) {
        case 0:
          splitPosition = parseKeyframes(reader, composition);
          break;
        case 1:
          // A string here is an expression: it is not parsed into xValue, only flagged for the
          // warning added after the loop.
          if (reader.T() == JsonReader$Token.STRING) {
            reader.X();
            anyAnimation = true;
          } else {
            xValue = FloatValueParser
                .parseFloat(reader, composition, true);
          }
          break;
        case 2:
          if (reader.T() == JsonReader$Token.STRING) {
            reader.X();
            anyAnimation = true;
          } else {
            yValue = FloatValueParser
                .parseFloat(reader, composition, true);
          }
          break;
        default:
          reader.W();
          reader.X();
      }
    }
    reader.A();

    if (anyAnimation) {
      composition.addWarning("Lottie doesn't support expressions.");
    }

    // When "k" was present it wins, and any x or y values read are dropped.
    if (splitPosition != null) {
      return splitPosition;
    }

    // With neither key present, both halves are null.
    return new SplitPointValue(xValue, yValue);
  }

  public static PointKeyframeList parseKeyframes(com.airbnb.lottie.parser.moshi.b reader,
      LottieComposition composition) {
    ArrayList keyframeList = new ArrayList<>();
    // An array holds animated keyframes, each wrapped in a PathKeyframe, and setEndFrames runs
    // only after the whole list is built. Anything else is a single static value wrapped in one
    // Keyframe.
    if (reader.T() == JsonReader$Token.BEGIN_ARRAY) {
      reader.a();
      while (reader.G()) {
        // hasValue is true only for elements that start as an object.
        boolean hasValue = reader.T() == JsonReader$Token.BEGIN_OBJECT;
        Keyframe keyframe = KeyframeParser.parse(reader, composition, DisplayUtils.dpScale(),
            PointValueParser.INSTANCE, hasValue);
        keyframeList.add(new PathKeyframe(composition, keyframe));
      }
      reader.f();
      KeyframeListUtils.setEndFrames(keyframeList);
    } else {
      keyframeList.add(new Keyframe(JsonValueParser.parse(reader, DisplayUtils.dpScale())));
    }
    return new PointKeyframeList(keyframeList);
  }
}
