package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.brivirel.render.RootView;

/**
 * Colour mode 0 (no effect, ColorMaster.getEffectHelper2): bitmaps and views stay as they are; the
 * background is the active config's card background.
 */
public final class NoneEffect implements EffectHelper {
    public final ColorConfigData colorConfig;

    public NoneEffect(ColorConfigData colorConfig) {
        this.colorConfig = colorConfig;
    }

    @Override
    public Bitmap convertBitmap(Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public void applyRenderEffect(View view) {
        view.setRenderEffect(null);
    }

    @Override
    public Drawable createDrawable(RootView view, float progress, boolean showMask) {
        ColorConfig config = colorConfig.getActiveConfig();
        return new ColorDrawable(config != null ? config.cardColorBackground : new ColorConfig(colorConfig.context).cardColorBackground);
    }
}
