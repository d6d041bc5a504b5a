/*
 * Static helpers: one keeps a stored ancestor elevation in step with a view's hierarchy, and the
 * other maps a style code to a transform.
 */
package app.core.v100800;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

public final class ViewElevations {
  private ViewElevations() {
  }

  public static void updateElevation(View view, ElevationState state) {
    // Does nothing unless settings exist and are enabled.
    boolean roundShadowEnabled = state.params.settings != null && state.params.settings.enabled;
    if (!roundShadowEnabled) {
      return;
    }
    // Sum the elevations of all ancestor views.
    ViewParent parent = view.getParent();
    float totalElevation = 0.0f;
    // Stops at the first parent that is not a View, such as the root of the view hierarchy.
    while (parent instanceof View) {
      totalElevation += ViewCompat.getElevation((View) parent);
      parent = parent.getParent();
    }
    // Stores the sum and invalidates only when it changes, which avoids redundant redraws; e.g.
    // parents at 2 and 4 give 6.
    if (state.params.elevation != totalElevation) {
      state.params.elevation = totalElevation;
      state.invalidate();
    }
  }

  public static BaseTransform createBehavior(int style) {
    // Style 1 gives the sinusoidal transform; 0 and any other value give a no-op.
    switch (style) {
      case 0:
        return new NoopTransform();
      case 1:
        return new SinusoidalTransform();
      default:
        return new NoopTransform();
    }
  }
}
