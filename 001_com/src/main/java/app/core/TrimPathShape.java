/*
 * An immutable Lottie trim-path description: a name, animatable start, end and offset values, and
 * a hidden flag, exposed through getters. createContent builds a TrimPathContent bound to the
 * given drawable and layer, passing this shape so the content can read those values.
 */
package app.core;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

public class TrimPathShape implements DrawableContent {

  public final String name;
  public final AnimatableFloat start;
  public final AnimatableFloat end;
  public final AnimatableValue offset;
  public final boolean hidden;

  public TrimPathShape(String name, AnimatableFloat start, AnimatableFloat end, AnimatableValue offset, boolean hidden) {
    this.name = name;
    this.start = start;
    this.end = end;
    this.offset = offset;
    this.hidden = hidden;
  }

  public AnimatableFloat getStart() {
    return start;
  }

  public String getName() {
    return name;
  }

  public AnimatableFloat getEnd() {
    return end;
  }

  public AnimatableValue getOffset() {
    return offset;
  }

  public boolean isHidden() {
    return hidden;
  }

  @Nullable @Override
  public AnimationContent createContent(LottieDrawable lottieDrawable, BaseLayer layer) {
    return new TrimPathContent(lottieDrawable, layer, this);
  }
}
