/*
 * Supplies a placeholder drawable and applies a tint to a given drawable.
 */
package app.core.v100800;

import android.graphics.drawable.Drawable;

public interface DrawableProvider {
    Drawable applyTint(Drawable drawable);

    Drawable getPlaceholder();
}
