/*
 * Adapts integer keyframes to Lottie by building an IntegerKeyframeAnimation from the inherited
 * keyframes list. The no-arg constructor passes the int 100 to the superclass.
 */
package app.core;

import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class IntegerKeyframes extends BaseKeyframeAnimation<Integer, Integer> {

  public IntegerKeyframes() {
    super(100);
  }

  @Override
  public com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation<Integer, Integer> createAnimation() {
    // A new animation is built on each call, sharing the same keyframes list.
    return new IntegerKeyframeAnimation(keyframes);
  }

  public IntegerKeyframes(List<Keyframe<Integer>> keyframes) {
    super(keyframes);
  }
}
