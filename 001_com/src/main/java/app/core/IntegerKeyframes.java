package app.core;

import java.util.List;

public class IntegerKeyframes extends BaseKeyframeAnimation<Integer, Integer> {

  /**
   * Passes 100 to the base animation constructor; this form starts with no keyframes supplied.
   */
  public IntegerKeyframes() {
    super(100);
  }

  @Override
  public Animation2<Integer, Integer> createAnimation() {
    return new IntegerKeyframeAnimation(keyframes);
  }

  public IntegerKeyframes(List<Keyframe<Integer>> keyframes) {
    super(keyframes);
  }
}
