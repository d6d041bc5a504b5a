package com.ixtavio.mob.template.dynamic.engine.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A layout that resizes its child to match a specified aspect ratio.
 */
public final class AspectRatioFrameLayout extends FrameLayout {

  /** The resize mode to use. */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ResizeMode {}

  private float aspectRatio;
  private int resizeMode;

  public AspectRatioFrameLayout(Context context) {
    this(context, null);
  }

  public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    resizeMode = 0;
  }

  /**
   * Set the aspect ratio that this {@link AspectRatioFrameLayout} should enforce on its children.
   *
   * @param widthHeightRatio The width to height ratio.
   */
  public void setAspectRatio(float widthHeightRatio) {
    // Only a changed ratio triggers a new layout pass.
    if (aspectRatio != widthHeightRatio) {
      aspectRatio = widthHeightRatio;
      requestLayout();
    }
  }

  /**
   * Sets the resize mode.
   *
   * @param resizeMode The resize mode.
   */
  public void setResizeMode(@ResizeMode int resizeMode) {
    if (this.resizeMode != resizeMode) {
      this.resizeMode = resizeMode;
      requestLayout();
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Mode 3, or a ratio of 0 or less, keeps the size from the first measure.
    if (resizeMode == 3 || aspectRatio <= 0) {
      // Resizing disabled or aspect ratio not set.
      return;
    }

    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    float viewAspectRatio = (float) width / height;
    // Positive when the target is wider than the view, e.g. ratio 16/9 in a 1080x1080 view: 1.778
    // / 1 - 1 = 0.778.
    float aspectDeformation = aspectRatio / viewAspectRatio - 1;
    // Differences of 1% or less are left alone.
    if (Math.abs(aspectDeformation) <= 0.01f) {
      // We're within the allowed tolerance.
      return;
    }

    switch (resizeMode) {
      case 1:
        // The width is fixed.
        height = (int) (width / aspectRatio);
        break;
      case 2:
        // The height is fixed.
        width = (int) (height * aspectRatio);
        break;
      case 4:
        // Either the width or height is increased.
        if (aspectDeformation > 0) {
          width = (int) (height * aspectRatio);
        } else {
          height = (int) (width / aspectRatio);
        }
        break;
      // Any other mode shrinks one side; in the example above the height becomes 1080 / 1.778 =
      // 607.
      default:
        // Either the width or height is decreased.
        if (aspectDeformation > 0) {
          height = (int) (width / aspectRatio);
        } else {
          width = (int) (height * aspectRatio);
        }
        break;
    }

    // Measures again with exact specs so the children get the corrected size.
    super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }
}
