package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.brivirel.render.RootView;

/**
 * The colour effect of one colour mode (ColorMaster.getEffectHelper2): it converts a card's
 * bitmaps, renders over a component's view and gives a card's background.
 */
public interface EffectHelper {
    Bitmap convertBitmap(Bitmap bitmap);

    void applyRenderEffect(View view);

    Drawable createDrawable(RootView view, float progress, boolean showMask);
}
