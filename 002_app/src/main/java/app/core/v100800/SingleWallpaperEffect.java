/*
 * Builds the card background for single-wallpaper mode as a solid color. The color is the
 * configured card background color, blended by the blur level. applyRenderEffect separately sets a
 * render effect on the view. createDrawable uses the default config when a change is pending or
 * isScreenDaeMode is set, and otherwise the active config. In either case it falls back to a
 * freshly built ColorConfig when the chosen config is null. A static counter shared by all
 * instances logs the blended color once every six calls.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.brivirel.render.RootView;

public final class SingleWallpaperEffect extends GrayscaleEffect {
    public final ColorConfigData colorConfig;

    private static final String LOG_TAG = "SingleWallpaperEffectHelper";

    /**
     * Shared by every instance and by both branches of createDrawable; it counts from 1 to 6, logs
     * at 5 and resets at 6.
     */
    public static int logCount;

    public SingleWallpaperEffect(Context context, ColorConfigData colorConfigData) {
        super(context, colorConfigData);
        Intrinsics.f(context, "context");
        Intrinsics.f(colorConfigData, "colorConfigData");
        this.colorConfig = colorConfigData;
    }

    @Override
    public final void applyRenderEffect(View renderView) {
        renderView.setRenderEffect(Defaults2.createRenderEffect(renderView));
    }

    @Override
    public final Drawable createDrawable(RootView renderView, float blurEffectLevel, boolean isScreenDaeMode) {
        Intrinsics.f(renderView, "view");
        // The blur level is converted by ColorBlend.toAlpha and used as the blend factor for the
        // chosen card background color.
        float cachedEffectLevel = ColorBlend.toAlpha(blurEffectLevel);
        GrayscaleEffect.applyMirrorBackground(renderView);
       int color = 0;
        ColorConfigData colorConfigData = this.colorConfig;
        if (colorConfigData.pendingChange || isScreenDaeMode) {
            ColorConfig colorConfig;
            int parsedColor = ColorBlend.blend(
                    cachedEffectLevel,
                    (colorConfig = this.colorConfig.defaultConfig) != null ? colorConfig.cardColorBackground : new ColorConfig(this.colorConfig.context).cardColorBackground
            );
            logCount += 1;
            // e.g. calls 1 to 4 only count, call 5 logs, call 6 resets to 0, and call 7 starts
            // again at 1.
            if (logCount == 5) {
                Logger2.log(LOG_TAG, "getBackground() SingleWallpaperMode logCount="+logCount+" progress=" + blurEffectLevel + "  progressColor=" + Integer.toHexString(parsedColor));
            } else if (logCount == 6) {
                     logCount = 0;
                }
            color = parsedColor;
        } else {
            ColorConfig activeConfig = colorConfigData.getActiveConfig();
            int parsedColor = ColorBlend.blend(
                    cachedEffectLevel,
                    activeConfig != null ? activeConfig.cardColorBackground : new ColorConfig(this.colorConfig.context).cardColorBackground
            );
            logCount += 1;
            if (logCount == 5) {
                Logger2.log(LOG_TAG, "getBackground() SingleWallpaperMode logCount="+logCount+" progress=" + blurEffectLevel + "  progressColor=" + Integer.toHexString(parsedColor));
            } else if (logCount == 6) {
                     logCount = 0;
                }
            color = parsedColor;
        }
        return new ColorDrawable(color);
    }
}
