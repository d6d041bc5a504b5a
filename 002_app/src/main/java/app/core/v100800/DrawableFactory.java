/*
 * Builds a VectorStateDrawable from a VectorDrawableState's source. canCreate accepts only that
 * state type, and createDrawable fails its cast on any other state.
 */
package app.core.v100800;

import android.graphics.drawable.Drawable;

public final class DrawableFactory implements StateDrawableFactory {

    @Override
    public final Drawable createDrawable(DrawableState state) {
        return new VectorStateDrawable(((VectorDrawableState) state).source);
    }

    @Override
    public final boolean canCreate(DrawableState state) {
        return state instanceof VectorDrawableState;
    }
}
