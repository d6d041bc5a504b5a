/*
 * Background provider that paints a card root view with a single solid colour from the active
 * colour configuration; detaching a view hands it to ViewUtils.release.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.brivirel.render.RootView;

public final class ColorBackgroundLoader extends BaseBackgroundProvider {
    public final ColorConfigData colorConfig;


    public ColorBackgroundLoader(Context context, ColorConfigData colorConfigData) {
        super(context, colorConfigData);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(colorConfigData, "colorConfigData");
        colorConfig = colorConfigData;
    }

    @Override
    public final void onDetach(View view) {
        ViewUtils.release(view);
    }

    @Override
    public final Drawable createBackground(RootView rootView, float f, boolean z) {
        Intrinsics.checkNotNullParameter(rootView, "view");
        BaseBackgroundProvider.prepareView(rootView);
        ColorConfigData config = colorConfig;
        ColorConfig colorConfigRecord = config.getActiveConfig();
        // With no active configuration, a ColorConfig built from the config's context supplies the
        // default cardColorBackground.
        if (colorConfigRecord == null) {
            colorConfigRecord = new ColorConfig(config.context);
        }
        return new ColorDrawable(colorConfigRecord.cardColorBackground);
    }
}
