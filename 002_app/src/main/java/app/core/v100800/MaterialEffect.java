package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.brivirel.render.RootView;

/**
 * Colour mode 1 (material, ColorMaster.getEffectHelper2): bitmaps and views keep their colours; the
 * card background fades in with the progress, from the default config while masked or overridden.
 */
public class MaterialEffect implements EffectHelper {
    public final ColorConfigData colorConfig;

    public MaterialEffect(ColorConfigData colorConfig) {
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
        ColorConfig config = Boolean.TRUE.equals(colorConfig.overrideFlag) || showMask
                ? colorConfig.defaultConfig : colorConfig.getActiveConfig();
        int color = config != null ? config.cardColorBackground : new ColorConfig(colorConfig.context).cardColorBackground;
        return new ColorDrawable(ColorBlend.blend(ColorBlend.toAlpha(progress), color));
    }
}
