/*
 * Finds the first AnimatableDrawable inside a drawable tree by depth-first search. It returns the
 * drawable itself, the match inside a provider's placeholder, or the first match among layers in
 * index order.
 */
package app.core.v100800;

import android.graphics.drawable.Drawable;

public final class DrawableUtils {
    // Searches wrapped drawables and layers recursively.
    public static AnimatableDrawable findAnimatedDrawable(Drawable paramDrawable) {
        // Also stops the recursion when a placeholder or layer is null.
        if (paramDrawable == null)
            return null;
        if (paramDrawable instanceof AnimatableDrawable)
            return (AnimatableDrawable) paramDrawable;
        if (paramDrawable instanceof DrawableProvider)
            return findAnimatedDrawable(((DrawableProvider) paramDrawable).getPlaceholder());
        if (paramDrawable instanceof LayeredDrawable) {
            LayeredDrawable layered = (LayeredDrawable) paramDrawable;
            int size = layered.layers.length;
            // Layers are visited from index 0 upward, and the first non-null result is returned
            // without looking at later layers.
            for (int i = 0; i < size; i++) {
                AnimatableDrawable found = findAnimatedDrawable(layered.getLayer(i));
                if (found != null)
                    return found;
            }
        }
        // Null for any other drawable type, or when no layer holds a match.
        return null;
    }
}
