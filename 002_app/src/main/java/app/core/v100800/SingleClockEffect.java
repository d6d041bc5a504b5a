/*
 * A grayscale effect variant that paints a root view's background as a single color faded by a
 * progress value. The color is the card background from the default configuration when the
 * override flag is true or a mask is requested, and from the active configuration otherwise. When
 * the chosen configuration is null, a fresh ColorConfig built from the context supplies the color.
 * A static counter limits logging of the chosen color.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.brivirel.render.RootView;

public final class SingleClockEffect extends GrayscaleEffect {
    public static int logCount;
    public final ColorConfigData colorConfig;
    private static final String TAG = "SingleClockEffectHelper";

    @Override
    public final void applyRenderEffect(final View v) {
        // View.setRenderEffect exists only on API level 31 and later; the effect is built from the
        // view itself.
        v.setRenderEffect(Defaults2.createRenderEffect(v));
    }

    public SingleClockEffect(Context context, ColorConfigData colorConfigData) {
        super(context, colorConfigData);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(colorConfigData, "colorConfigData");
        this.colorConfig = colorConfigData;
    }

    @Override
    public final Drawable createDrawable(RootView view, float progress, boolean showMask) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The progress is turned into an alpha before it is blended with the base color.
        float alpha = ColorBlend.toAlpha(progress);
        GrayscaleEffect.applyMirrorBackground(view);
        ColorConfigData colorConfigData = this.colorConfig;
        Context context = colorConfigData.context;
        int color;
        // Comparing with Boolean.TRUE means a null or false flag selects the active configuration,
        // unless showMask is set.
        if (Intrinsics.areEqual(colorConfigData.overrideFlag, Boolean.TRUE) || showMask) {
            ColorConfig defaultConfig = colorConfigData.defaultConfig;
            color = ColorBlend.blend(alpha, defaultConfig != null ? defaultConfig.cardColorBackground : new ColorConfig(context).cardColorBackground);
        } else {
            ColorConfig activeConfig = colorConfigData.getActiveConfig();
            color = ColorBlend.blend(alpha, activeConfig != null ? activeConfig.cardColorBackground : new ColorConfig(context).cardColorBackground);
        }
        // The counter is static, so all instances share it. Starting from 0, the fifth call logs
        // and the sixth resets to 0, so one log is written for every six calls.
        int i = logCount + 1;
        logCount = i;
        if (i == 5) {
            String str = "getBackground() SingleClockMode logCount=" + logCount + " progress=" + progress + " progressColor=" + Integer.toHexString(color);
            Logger2.log(TAG, str);
        } else if (i == 6) {
            logCount = 0;
        }
        return new ColorDrawable(color);
    }
}
