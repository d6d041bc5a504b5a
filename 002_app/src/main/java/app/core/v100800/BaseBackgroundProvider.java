package app.core.v100800;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.oplus.view.OplusViewBackgroundRenderEffect;

import org.brivirel.render.RootView;

/**
 * A card background of one colour state (ColorConfigData.gradientHelper): the drawable it gives a
 * root view, and what it takes back from a view it leaves.
 */
public abstract class BaseBackgroundProvider {
    public BaseBackgroundProvider(Context context, ColorConfigData colorConfigData) {
    }

    public abstract void onDetach(View view);

    public abstract Drawable createBackground(RootView rootView, float progress, boolean showMask);

    /** Drops a background render effect left by a gray mode, so the new background shows as it is. */
    public static void prepareView(RootView rootView) {
        OplusViewBackgroundRenderEffect.setBackgroundRenderEffect(null, rootView);
    }
}
